/*
 * An int code and an int data value; both read 0 when never set.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class EvaluationNumberBean implements Serializable {

    private int code;
    private int data;

    public int getCode() {
        return code;
    }

    public int getData() {
        return data;
    }
}
