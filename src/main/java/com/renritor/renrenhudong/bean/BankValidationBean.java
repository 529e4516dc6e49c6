/*
 * Reply with an int code and a plain data String, with no nested object.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class BankValidationBean implements Serializable {

    private int code;
    private String data;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }
}
