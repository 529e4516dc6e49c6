package com.brivitia.winshop.base;

import java.io.Serializable;

/**
 * Envelope of every hotel API reply: code 200 means success, msg explains any other code, data
 * carries the result.
 */
public class BaseModel<T> implements Serializable {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public T getData() {
        return data;
    }
}
