/*
 * Holds one train from a search result: its number, stations, times, lowest price and seat list,
 * plus fields for the chosen seat and a click flag. Only the current* fields and click have
 * setters. A screen can therefore record a choice on the bean itself and read it back later, while
 * the search data is only read.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

/**
 * A train of a search; current* hold the seat picked for booking.
 */
public class TrainListBean implements Serializable {
    private String trainNo;
    private String fromStation;
    private String toStation;
    private String departTime;
    private String departShortTime;
    private String arriveShortTime;
    private String costTime;
    private String costTimeInfo;
    /**
     * lowPrice is a float kept apart from currentPrice, so choosing a seat never changes the
     * lowest price shown for the train.
     */
    private float lowPrice;
    /**
     * getSeats returns the stored list itself, not a copy, so changes made through it show in this
     * bean.
     */
    private List<SeatsBean> seats;
    private String currentSeat;
    private String currentSeatType;
    /**
     * Set along with currentSeat and currentSeatType when a seat is chosen; until then it stays at
     * the float default of 0.
     */
    private float currentPrice;
    /**
     * click is a plain flag that defaults to false. isClick and setClick read and write it.
     */
    private boolean click;

    public String getTrainNo() {
        return trainNo;
    }

    public String getFromStation() {
        return fromStation;
    }

    public String getToStation() {
        return toStation;
    }

    public String getDepartTime() {
        return departTime;
    }

    public String getDepartShortTime() {
        return departShortTime;
    }

    public String getArriveShortTime() {
        return arriveShortTime;
    }

    public String getCostTime() {
        return costTime;
    }

    public String getCostTimeInfo() {
        return costTimeInfo;
    }

    public float getLowPrice() {
        return lowPrice;
    }

    public List<SeatsBean> getSeats() {
        return seats;
    }

    public String getCurrentSeat() {
        return currentSeat;
    }

    public void setCurrentSeat(String currentSeat) {
        this.currentSeat = currentSeat;
    }

    public String getCurrentSeatType() {
        return currentSeatType;
    }

    public void setCurrentSeatType(String currentSeatType) {
        this.currentSeatType = currentSeatType;
    }

    public float getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(float currentPrice) {
        this.currentPrice = currentPrice;
    }

    public boolean isClick() {
        return click;
    }

    public void setClick(boolean click) {
        this.click = click;
    }
}
