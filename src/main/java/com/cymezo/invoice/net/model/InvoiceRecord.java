/*
 * Reply listing invoices, each in the same shape as a single invoice.
 */
package com.cymezo.invoice.net.model;

import java.util.List;

public class InvoiceRecord extends BaseResponse {

    private List<Invoice.DataBean> data;

    public List<Invoice.DataBean> getData() {
        return data;
    }
}
