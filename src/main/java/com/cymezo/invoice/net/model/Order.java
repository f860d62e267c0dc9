/*
 * Reply listing orders, each carrying its id, time, fee and a flag for the list's own selection.
 */
package com.cymezo.invoice.net.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Order extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * fee is in cents, create_time in seconds; isChecked is the local selection.
     */
    public static class DataBean {
        private String order_id;
        /**
         * Maps the JSON key create_time onto the camel-case field.
         */
        @SerializedName("create_time")
        private long createTime;
        private int fee;
        /**
         * transient keeps Gson from reading or writing it, so each parsed order starts unchecked.
         */
        private transient boolean isChecked;

        public String getOrder_id() {
            return order_id;
        }

        public long getCreateTime() {
            return createTime;
        }

        public int getFee() {
            return fee;
        }

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }
    }
}
