package com.brivitia.winshop.model;

import java.io.Serializable;

/**
 * A payment method offered for hotel orders: its name and value (1 Alipay, 2 WeChat).
 */
public class PayItem implements Serializable {
    private String name;
    private int value;

    public String getName() {
        return name;
    }

    public int getValue() {
        return value;
    }
}
