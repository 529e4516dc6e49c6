/*
 * One entry of the discount list that HomePresenter.discount passes to the view. It names a store
 * and a dish with its image, and adds the store's discount, a distance and a coupon string. It has
 * plain fields with getters and setters.
 */
package com.brivitia.catering.model;

import java.io.Serializable;

public class RecordModel implements Serializable {
    private String storeId;
    private String dishId;
    private String storeName;
    private String dishImg;
    /**
     * storeDiscount and distance are doubles with no unit or range fixed here, and a value missing
     * from the response reads as 0.0.
     */
    private double storeDiscount;
    private double distance;
    /**
     * The coupon is kept as a String rather than a number, so its format is whatever the response
     * sends.
     */
    private String coupon;

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public String getDishId() {
        return dishId;
    }

    public void setDishId(String dishId) {
        this.dishId = dishId;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getDishImg() {
        return dishImg;
    }

    public void setDishImg(String dishImg) {
        this.dishImg = dishImg;
    }

    public double getStoreDiscount() {
        return storeDiscount;
    }

    public void setStoreDiscount(double storeDiscount) {
        this.storeDiscount = storeDiscount;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }
}
