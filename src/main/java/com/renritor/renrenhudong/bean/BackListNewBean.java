/*
 * Reply with an int code and a msg object that holds an int status and a receipt with an image and
 * remarks.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class BackListNewBean implements Serializable {

    private int code;
    private MsgBean msg;

    public int getCode() {
        return code;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {

        private int status;
        /**
         * Null until filled, so check it before reading the image or remarks.
         */
        private ReceiptBean receipt;

        public int getStatus() {
            return status;
        }

        public ReceiptBean getReceipt() {
            return receipt;
        }
    }

    /**
     * Declared beside MsgBean, not inside it, so it is named BackListNewBean.ReceiptBean.
     */
    public static class ReceiptBean implements Serializable {

        private String receipt_img;
        private String remarks;

        public String getReceipt_img() {
            return receipt_img;
        }

        public String getRemarks() {
            return remarks;
        }
    }
}
