/*
 * Wraps a single shop label string; the field is package-private, not private.
 */
package com.brivitia.catering.model;

import java.io.Serializable;

public class ShopLabelModel implements Serializable {
    String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
