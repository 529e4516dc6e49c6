/*
 * A payment order's total_price, order_sn and notify_url, all as text, so the price must be parsed
 * before any sum.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class FastPayBean implements Serializable {

    private String total_price;
    private String order_sn;
    private String notify_url;

    public String getTotal_price() {
        return total_price;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getNotify_url() {
        return notify_url;
    }
}
