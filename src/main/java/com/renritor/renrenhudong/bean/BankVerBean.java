/*
 * Reply with an int code and a msg object whose only field is the bank_yz String.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class BankVerBean implements Serializable {

    private int code;
    private MsgBean msg;

    public int getCode() {
        return code;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {

        private String bank_yz;

        public String getBank_yz() {
            return bank_yz;
        }
    }
}
