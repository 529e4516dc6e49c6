/*
 * Serializable summary of one fare: a session id, a departure time string, an adult price, a tax
 * and the departure and arrival city names.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;

public class InternationalModel implements Serializable {

    private String sessionId;
    /**
     * Kept as text; no date format is parsed or checked here.
     */
    private String departTime;
    /**
     * adultPrice and tax are separate floats with no total computed here; float keeps about seven
     * significant digits, so for example 12345678.9f is stored as 12345679.0.
     */
    private float adultPrice;
    private float tax;
    private String departCityName;
    private String arriveCityName;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getDepartTime() {
        return departTime;
    }

    public void setDepartTime(String departTime) {
        this.departTime = departTime;
    }

    public float getAdultPrice() {
        return adultPrice;
    }

    public void setAdultPrice(float adultPrice) {
        this.adultPrice = adultPrice;
    }

    public float getTax() {
        return tax;
    }

    public void setTax(float tax) {
        this.tax = tax;
    }

    public String getDepartCityName() {
        return departCityName;
    }

    public void setDepartCityName(String departCityName) {
        this.departCityName = departCityName;
    }

    public String getArriveCityName() {
        return arriveCityName;
    }

    public void setArriveCityName(String arriveCityName) {
        this.arriveCityName = arriveCityName;
    }
}
