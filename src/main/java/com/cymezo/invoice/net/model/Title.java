/*
 * Reply listing invoice titles; each entry is Serializable so it can travel as an Intent extra,
 * which the title form reads back to edit it.
 */
package com.cymezo.invoice.net.model;

import java.io.Serializable;
import java.util.List;

public class Title extends BaseResponse {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * rise_type 0 is a company, otherwise personal; state 1 marks the default title.
     */
    public static class DataBean implements Serializable {
        /**
         * Passed back as the id to update when the form saves an edited title.
         */
        private int rise_id;
        private String rise_name;
        private int rise_type;
        /**
         * The tax number, shown in the form only for companies.
         */
        private String rise_key;
        /**
         * 1 ticks the form's default box; any other value leaves it clear.
         */
        private int state;
        private String bank_name;
        /**
         * The bank account number entered in the form.
         */
        private String bank_id;
        private String company_phone;
        private String address;
        private String email;

        public int getRise_id() {
            return rise_id;
        }

        public String getRise_name() {
            return rise_name;
        }

        public int getRise_type() {
            return rise_type;
        }

        public String getRise_key() {
            return rise_key;
        }

        public int getState() {
            return state;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_id() {
            return bank_id;
        }

        public String getCompany_phone() {
            return company_phone;
        }

        public String getAddress() {
            return address;
        }

        public String getEmail() {
            return email;
        }
    }
}
