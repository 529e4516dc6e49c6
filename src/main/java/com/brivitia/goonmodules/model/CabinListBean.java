/*
 * Describes one bookable cabin with its name, class, whole-number price, discount and seats, plus
 * a nested PriceInfoBean holding adult and child fares. The session id ties the cabin to the
 * search that produced it. The date and the two city names have setters, so the flight's context
 * can be attached to the cabin before it is passed on.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * A cabin of a domestic flight, with its price and the flight it belongs to.
 */
public class CabinListBean implements Serializable {
    private String sessionId;
    private String cabinName;
    private String cabinClassName;
    /**
     * Whole-number price, unlike the float amounts in PriceInfoBean.
     */
    private int cabinPrice;
    private float discount;
    /**
     * Seat count is held as a String, so it must be parsed before any arithmetic.
     */
    private String seatNum;
    private PriceInfoBean priceInfo;
    private String depatDate;
    private String depatCityName;
    private String arriveCityName;

    public String getSessionId() {
        return sessionId;
    }

    public String getCabinName() {
        return cabinName;
    }

    public String getCabinClassName() {
        return cabinClassName;
    }

    public int getCabinPrice() {
        return cabinPrice;
    }

    public float getDiscount() {
        return discount;
    }

    public String getSeatNum() {
        return seatNum;
    }

    public PriceInfoBean getPriceInfo() {
        return priceInfo;
    }

    public String getDepatDate() {
        return depatDate;
    }

    public void setDepatDate(String depatDate) {
        this.depatDate = depatDate;
    }

    public String getDepatCityName() {
        return depatCityName;
    }

    public void setDepatCityName(String depatCityName) {
        this.depatCityName = depatCityName;
    }

    public String getArriveCityName() {
        return arriveCityName;
    }

    public void setArriveCityName(String arriveCityName) {
        this.arriveCityName = arriveCityName;
    }
}
