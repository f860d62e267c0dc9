/*
 * Reply to adding a title, carrying the new title's rise_id.
 */
package com.cymezo.invoice.net.model;

public class AddTitleResult extends BaseResponse {

    private int rise_id;

    public int getRise_id() {
        return rise_id;
    }
}
