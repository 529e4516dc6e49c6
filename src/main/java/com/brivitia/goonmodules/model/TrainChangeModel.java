package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * The id and number of a train change order.
 */
public class TrainChangeModel implements Serializable {
    private String orderId;
    private String orderNo;

    public String getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }
}
