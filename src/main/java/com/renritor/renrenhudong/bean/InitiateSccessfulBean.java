/*
 * An int code, a msg and a DataBean holding an int dinner_id.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class InitiateSccessfulBean implements Serializable {

    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int dinner_id;

        /**
         * Reads 0 when unset, and getData itself returns null until set.
         */
        public int getDinner_id() {
            return dinner_id;
        }
    }
}
