/*
 * Holds one room as a serializable bean: its ids, name and price, text fields for service, policy,
 * invoice, rules and cancellation, a list of image strings, and facility name and value pairs. It
 * only stores and returns what its setters receive, with no checks or derived values.
 */
package com.model;

import java.io.Serializable;
import java.util.List;

public class RoomDetail implements Serializable{
    /**
     * Ints start at 0 and object fields start null until their setters run.
     */
    private int type;
    private int liveHourCancel;
    private String roomId;
    private String roomStateId;
    private String name;
    /**
     * The price is kept as a double, so the exact decimal amount is not preserved.
     */
    private double price;
    private String serveOptimization;
    private String policy;
    private String invoice;
    private String rule;
    private String cancelTime;
    private String unCancelTime;
    /**
     * Image entries as plain strings, stored in the order the setter received them.
     */
    private List<String> appHotelImgs;
    /**
     * Facility entries, each a name and value pair held in FacArrBean.
     */
    private List<FacArrBean> facArr;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getLiveHourCancel() {
        return liveHourCancel;
    }

    public void setLiveHourCancel(int liveHourCancel) {
        this.liveHourCancel = liveHourCancel;
    }

    /**
     * A public no-arg constructor that leaves every field at its default value.
     */
    public RoomDetail(){

    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomStateId() {
        return roomStateId;
    }

    public void setRoomStateId(String roomStateId) {
        this.roomStateId = roomStateId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getServeOptimization() {
        return serveOptimization;
    }

    public void setServeOptimization(String serveOptimization) {
        this.serveOptimization = serveOptimization;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getUnCancelTime() {
        return unCancelTime;
    }

    public void setUnCancelTime(String unCancelTime) {
        this.unCancelTime = unCancelTime;
    }

    /**
     * Returns the stored list itself, so a caller's changes to it show up in this object.
     */
    public List<String> getAppHotelImgs() {
        return appHotelImgs;
    }

    /**
     * Keeps the caller's list reference rather than copying its contents.
     */
    public void setAppHotelImgs(List<String> appHotelImgs) {
        this.appHotelImgs = appHotelImgs;
    }

    public List<FacArrBean> getFacArr() {
        return facArr;
    }

    /**
     * Like setAppHotelImgs, this stores the given list reference as it is.
     */
    public void setFacArr(List<FacArrBean> facArr) {
        this.facArr = facArr;
    }

    /**
     * Static nested, so entries can be created without an enclosing RoomDetail. Each holds one
     * facility name and its value as strings.
     */
    public static class FacArrBean {

        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
