package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * A seat class of a train; seatNum is the count left.
 */
public class SeatsBean implements Serializable {
    private String seatName;
    private String seatType;
    private String seatNum;
    private float price;

    public String getSeatName() {
        return seatName;
    }

    public String getSeatType() {
        return seatType;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public float getPrice() {
        return price;
    }
}
