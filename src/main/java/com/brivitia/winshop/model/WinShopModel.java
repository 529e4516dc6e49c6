/*
 * Serializable data record of nineteen fields: ids, image url, name, integer codes, size and bed
 * strings, time strings and several double prices. Each field has a matching getter and setter,
 * with no validation and no derived values.
 */
package com.brivitia.winshop.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives one from the class shape; adding or removing
 * a field changes it and stops older serialized copies from deserializing.
 */
public class WinShopModel implements Serializable {

    /**
     * type, breakfast and hasWindow are ints, so any integer code passes through unchanged and
     * none is interpreted here.
     */
    private int type;
    private int liveHourCancel;
    private String roomStateId;
    private String productId;
    private String imgUrl;
    private String name;
    private int breakfast;
    /**
     * roomSize is a string, so no unit or numeric check applies.
     */
    private String roomSize;
    private String bedTypeName;
    private int hasWindow;
    /**
     * All prices are doubles with no rounding here; unset numeric fields read as 0 or 0.0 and
     * unset strings as null.
     */
    private double price;
    /**
     * cancelTime, inTime and outTime are raw strings that are never parsed, so their format is
     * whatever the data source supplies.
     */
    private String cancelTime;
    private String network;
    private String inTime;
    private String outTime;
    /**
     * offPeakDayPrice and offPeakDayPriceMax are stored independently; nothing here keeps the max
     * at or above the other value.
     */
    private double offPeakDayPrice;
    private double offPeakDayPriceMax;
    private double roomDiscount;
    private double deposit;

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

    public String getRoomStateId() {
        return roomStateId;
    }

    public void setRoomStateId(String roomStateId) {
        this.roomStateId = roomStateId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBreakfast() {
        return breakfast;
    }

    public void setBreakfast(int breakfast) {
        this.breakfast = breakfast;
    }

    public String getRoomSize() {
        return roomSize;
    }

    public void setRoomSize(String roomSize) {
        this.roomSize = roomSize;
    }

    public String getBedTypeName() {
        return bedTypeName;
    }

    public void setBedTypeName(String bedTypeName) {
        this.bedTypeName = bedTypeName;
    }

    public int getHasWindow() {
        return hasWindow;
    }

    public void setHasWindow(int hasWindow) {
        this.hasWindow = hasWindow;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public String getInTime() {
        return inTime;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public double getOffPeakDayPrice() {
        return offPeakDayPrice;
    }

    public void setOffPeakDayPrice(double offPeakDayPrice) {
        this.offPeakDayPrice = offPeakDayPrice;
    }

    public double getOffPeakDayPriceMax() {
        return offPeakDayPriceMax;
    }

    public void setOffPeakDayPriceMax(double offPeakDayPriceMax) {
        this.offPeakDayPriceMax = offPeakDayPriceMax;
    }

    public double getRoomDiscount() {
        return roomDiscount;
    }

    public void setRoomDiscount(double roomDiscount) {
        this.roomDiscount = roomDiscount;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }
}
