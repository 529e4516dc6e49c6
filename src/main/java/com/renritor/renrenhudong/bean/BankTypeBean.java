/*
 * Reply with an int code and a msg object that gives classify, bank_zm, bank_name and a data
 * string.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class BankTypeBean implements Serializable {

    private int code;
    /**
     * Null until filled, so check it before reading the bank fields.
     */
    private MsgBean msg;

    public int getCode() {
        return code;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {

        private int classify;
        private String bank_zm;
        private String bank_name;
        private String data;

        public int getClassify() {
            return classify;
        }

        public String getBank_zm() {
            return bank_zm;
        }

        public String getBank_name() {
            return bank_name;
        }

        public String getData() {
            return data;
        }
    }
}
