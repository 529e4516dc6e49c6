/*
 * Reply with an int code and a MsgBean that carries data, pay_order and sms_token as text.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class FastPayGetSmsBean implements Serializable {

    private int code;
    private MsgBean msg;

    public int getCode() {
        return code;
    }

    public MsgBean getMsg() {
        return msg;
    }

    /**
     * Serializable like its outer class, because Java serialization of the outer object fails on a
     * non-serializable msg.
     */
    public static class MsgBean implements Serializable {

        private String data;
        private String pay_order;
        private String sms_token;

        public String getData() {
            return data;
        }

        public String getPay_order() {
            return pay_order;
        }

        public String getSms_token() {
            return sms_token;
        }
    }
}
