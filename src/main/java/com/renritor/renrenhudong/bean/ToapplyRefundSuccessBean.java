/*
 * Reply with an int code and a msg text, readable only through getters.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class ToapplyRefundSuccessBean implements Serializable {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
