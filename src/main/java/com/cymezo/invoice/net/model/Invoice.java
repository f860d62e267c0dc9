/*
 * Reply holding one invoice; its fields are filled from the JSON keys of the same names.
 */
package com.cymezo.invoice.net.model;

public class Invoice extends BaseResponse {

    /**
     * Null when the reply has no data, which the details screen treats as a failure.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * fee is in cents, create_time in seconds; state 0 issuing, 1 issued, 2 failed (reason in remark).
     */
    public static class DataBean {
        private String invoice_id;
        /**
         * For example 1250 is shown as 12.5.
         */
        private int fee;
        private String rise_name;
        /**
         * Multiplied by 1000 into milliseconds before formatting.
         */
        private long create_time;
        private int state;
        private String email;
        private String remark;

        public String getInvoice_id() {
            return invoice_id;
        }

        public int getFee() {
            return fee;
        }

        public String getRise_name() {
            return rise_name;
        }

        public long getCreate_time() {
            return create_time;
        }

        public int getState() {
            return state;
        }

        public String getEmail() {
            return email;
        }

        public String getRemark() {
            return remark;
        }
    }
}
