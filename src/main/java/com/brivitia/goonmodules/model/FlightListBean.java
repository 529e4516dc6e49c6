/*
 * Holds one flight list entry: a session id, an int trip type, a GotripBean for gotrip, a backtrip
 * of any type and a PriceInfoBean, each behind a plain getter and setter.
 */
package com.brivitia.goonmodules.model;

public class FlightListBean {

    private String sessionId;
    /**
     * Reads 0 until set; nothing here checks it against whether backtrip holds a value.
     */
    private int tripType;
    private GotripBean gotrip;
    /**
     * Typed as Object, so callers must check and cast whatever was stored; it stays null unless
     * set.
     */
    private Object backtrip;
    private PriceInfoBean priceInfo;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getTripType() {
        return tripType;
    }

    public void setTripType(int tripType) {
        this.tripType = tripType;
    }

    public GotripBean getGotrip() {
        return gotrip;
    }

    public void setGotrip(GotripBean gotrip) {
        this.gotrip = gotrip;
    }

    public Object getBacktrip() {
        return backtrip;
    }

    public void setBacktrip(Object backtrip) {
        this.backtrip = backtrip;
    }

    public PriceInfoBean getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(PriceInfoBean priceInfo) {
        this.priceInfo = priceInfo;
    }
}
