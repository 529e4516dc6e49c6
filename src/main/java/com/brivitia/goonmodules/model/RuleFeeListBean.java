/*
 * A name and value pair, both strings, so the fee is shown as text rather than computed.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * A fee of a rule.
 */
public class RuleFeeListBean implements Serializable {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
