/*
 * Pairs a text status with an order_id string instead of a parameters object; both read null until
 * set.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class PaymentCashierYuEBean implements Serializable {

    private String status;
    private String order_id;

    public String getStatus() {
        return status;
    }

    public String getOrder_id() {
        return order_id;
    }
}
