/*
 * A reply with a String code and one ListBean record, not a collection despite the field name.
 * getList() returns a single object with a status, a frozen flag, amounts, a time and bank
 * details.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class TiXianDetailsBean implements Serializable {

    private String code;
    private ListBean list;

    public String getCode() {
        return code;
    }

    public ListBean getList() {
        return list;
    }

    public static class ListBean implements Serializable {

        /**
         * Every field here, amounts and flags included, is a String, so comparisons and sums need
         * parsing first; "10" and "9" compared as strings put "10" first.
         */
        private String status;
        private String is_frozen;
        private String money;
        private String create_time;
        private String bank_name;
        private String payment_account;
        private String account_money;

        public String getStatus() {
            return status;
        }

        public String getIs_frozen() {
            return is_frozen;
        }

        public String getMoney() {
            return money;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getPayment_account() {
            return payment_account;
        }

        public String getAccount_money() {
            return account_money;
        }
    }
}
