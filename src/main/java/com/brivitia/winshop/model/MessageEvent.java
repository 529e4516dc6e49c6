package com.brivitia.winshop.model;

import java.io.Serializable;

/**
 * EventBus message from the keyword screen: code 101 carries a keyword, 102 clears it.
 */
public class MessageEvent implements Serializable {
    private String code;
    private String message;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
