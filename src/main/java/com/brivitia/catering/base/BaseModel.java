package com.brivitia.catering.base;

import java.io.Serializable;

/**
 * Every catering answer: code 200 is success, msg the server's message, data the payload.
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

    public T getData() {
        return data;
    }
}
