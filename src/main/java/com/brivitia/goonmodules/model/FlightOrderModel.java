package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * The id and number of an order, handed to the detail screens.
 */
public class FlightOrderModel implements Serializable {
    private int orderid;
    private String ordernumber;

    public int getOrderid() {
        return orderid;
    }

    public void setOrderid(int orderid) {
        this.orderid = orderid;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public void setOrdernumber(String ordernumber) {
        this.ordernumber = ordernumber;
    }
}
