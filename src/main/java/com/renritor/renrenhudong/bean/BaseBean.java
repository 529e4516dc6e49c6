/*
 * Shared reply shape with an int code, data and msg as Strings, an int id and an int show; any
 * field the reply lacks stays 0 or null.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class BaseBean implements Serializable {

    private int code;
    private String data;
    private String msg;
    private int id;
    private int show;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public int getId() {
        return id;
    }

    public int getShow() {
        return show;
    }
}
