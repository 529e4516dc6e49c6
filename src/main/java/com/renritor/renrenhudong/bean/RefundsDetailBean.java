/*
 * Holds an int code, a notice string and a DataBean; it has the same outer fields as
 * RefundsDetailOthersBean but does not extend it, so the two outer types are not interchangeable.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class RefundsDetailBean implements Serializable {

    private int code;
    private String notice;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getNotice() {
        return notice;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * A refund of the newer kind: the fields of the older one and the account it is paid back to.
     */
    public static class DataBean extends RefundsDetailOthersBean.DataBean {

        /**
         * The parent DataBean's fields are private, so this subclass reaches type, status,
         * order_sn and the rest only through the inherited getters; id exists only at this level,
         * and an instance can be passed wherever the parent DataBean is expected.
         */
        private int id;
        private int bank;
        private String real_name;
        private String id_card;
        private String card_no;
        private String bank_name;
        private String bank_address;

        public int getId() {
            return id;
        }

        public int getBank() {
            return bank;
        }

        public String getReal_name() {
            return real_name;
        }

        public String getId_card() {
            return id_card;
        }

        public String getCard_no() {
            return card_no;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getBank_address() {
            return bank_address;
        }
    }
}
