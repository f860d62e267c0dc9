package com.cymezo.invoice.net.model;

/**
 * Reply of the invoice API: code 200 is success, any other code comes with the reason in error.
 */
public class BaseResponse {

    private int code;
    private String error;

    public boolean isSuccess() {
        return code == 200;
    }

    public String getError() {
        return error;
    }
}
