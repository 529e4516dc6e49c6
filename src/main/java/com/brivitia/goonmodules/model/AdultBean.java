/*
 * Holds the three float amounts of one adult fare. The fields have no setters, so their values
 * come from how the object is built.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * Adult fare of an international flight.
 */
public class AdultBean implements Serializable {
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
