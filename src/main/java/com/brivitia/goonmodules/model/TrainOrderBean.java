/*
 * Holds the summary of one train order shown in an order list, read through getters only. Prices
 * and times are kept as strings, while orderstatus is an int. Status checks therefore compare
 * numbers, but payprice must be parsed before any arithmetic.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * A train order of the list.
 */
public class TrainOrderBean implements Serializable {
    private String id;
    private String ordernumber;
    private int orderstatus;
    private String fromstation;
    private String tostation;
    private String trainno;
    private String departtime;
    private String payprice;

    public String getId() {
        return id;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public int getOrderstatus() {
        return orderstatus;
    }

    public String getFromstation() {
        return fromstation;
    }

    public String getTostation() {
        return tostation;
    }

    public String getTrainno() {
        return trainno;
    }

    public String getDeparttime() {
        return departtime;
    }

    public String getPayprice() {
        return payprice;
    }
}
