package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * The id and number of a new international flight order.
 */
public class FlightInterOrderModel implements Serializable {
    private int orderId;
    private String orderNo;

    public int getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
