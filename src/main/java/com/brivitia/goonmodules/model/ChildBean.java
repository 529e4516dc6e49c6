/*
 * Holds the same three float amounts as the adult fare, for a child, and exposes them through
 * getters only.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * Child fare of a flight.
 */
public class ChildBean implements Serializable {
    private float price;
    private float tax;
    private float fuel;

    public float getPrice() {
        return price;
    }

    public float getTax() {
        return tax;
    }

    public float getFuel() {
        return fuel;
    }
}
