/*
 * Holds the details of one booking as a serializable bean: cancellation hours and time, bed type,
 * breakfast, check-in and check-out times, network, a time count and a type. It has only getters
 * and setters, with no checks or derived values. A new instance has 0 in every int field and null
 * in every String field until its setters run. No serialVersionUID is declared, so Java
 * serialization derives one from the class shape, and adding or removing fields changes it.
 */
package com.model;

import java.io.Serializable;

public class OrderDetail implements Serializable{
    private int liveHourCancel;
    private String bedType;
    private int breakfast;
    private String cancelTime;
    private String inTime;
    private String network;
    private String outTime;
    private int timeCount;
    private int type;

    public int getLiveHourCancel() {
        return liveHourCancel;
    }

    public void setLiveHourCancel(int liveHourCancel) {
        this.liveHourCancel = liveHourCancel;
    }

    /**
     * A public no-arg constructor that leaves every field at its default value.
     */
    public OrderDetail(){

    }

    public String getBedType() {
        return bedType;
    }

    public void setBedType(String bedType) {
        this.bedType = bedType;
    }

    public int getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(int breakfast) {
        this.breakfast = breakfast;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public int getTimeCount() {
        return timeCount;
    }

    public void setTimeCount(int timeCount) {
        this.timeCount = timeCount;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
