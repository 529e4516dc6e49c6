/*
 * Serializable price result holding a rebackPrice amount, a cancelTime string and a price, with
 * plain accessors.
 */
package com.brivitia.winshop.model;

import java.io.Serializable;

public class OrderPriceModel implements Serializable {
    private double rebackPrice;

    public double getRebackPrice() {
        return rebackPrice;
    }

    public void setRebackPrice(double rebackPrice) {
        this.rebackPrice = rebackPrice;
    }

    /**
     * cancelTime is kept as a raw string; nothing here parses it.
     */
    private String cancelTime;
    private double price;

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
