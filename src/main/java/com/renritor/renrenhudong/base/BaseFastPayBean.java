package com.renritor.renrenhudong.base;

import java.io.Serializable;

/**
 * The answer to a bank-card (Kuaiqian fast pay) payment, index.php/Paybank/pay_order: code 200
 * when paid, else msg.data says why.
 */
public class BaseFastPayBean implements Serializable {
    private int code;
    private MsgBean msg;

    public int getCode() {
        return code;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {
        private String data;

        public String getData() {
            return data;
        }
    }
}
