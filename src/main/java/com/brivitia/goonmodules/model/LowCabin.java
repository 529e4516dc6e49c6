/*
 * Holds the name, whole-number price and float discount of a flight's cheapest cabin, read through
 * getters only. CabinListBean holds the same three values among more fields.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * The cheapest cabin of a flight.
 */
public class LowCabin implements Serializable {
    private String cabinName;
    private int cabinPrice;
    private float discount;

    public String getCabinName() {
        return cabinName;
    }

    public int getCabinPrice() {
        return cabinPrice;
    }

    public float getDiscount() {
        return discount;
    }
}
