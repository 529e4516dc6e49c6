/*
 * An int code and a boxed Double money, which stays null when unset, so unboxing it then throws
 * NullPointerException.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class HongBaoBean implements Serializable {

    private int code;
    private Double money;

    public int getCode() {
        return code;
    }

    public Double getMoney() {
        return money;
    }
}
