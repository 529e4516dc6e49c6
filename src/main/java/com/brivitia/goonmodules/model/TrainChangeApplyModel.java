/*
 * Collects, through setters, every value a train ticket change request needs. These are the member
 * and order, the passengers, the from and to stations, the travel date, a comparison string for
 * the train, the train number and seat type, a no-seat flag, the contact's name and mobile, and
 * the order source. Every field except orderSource is a string, so ids and flags travel as text,
 * and nothing is checked or converted here. The object has no behaviour of its own: the caller
 * fills it and reads it back.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * What a train ticket change needs: the order, the passenger and the new train.
 */
public class TrainChangeApplyModel implements Serializable {
    private String memberId;
    private String orderId;
    /**
     * The name is plural but the field is a single String, so several passenger ids would have to
     * be packed into one string by the caller.
     */
    private String passengerIds;
    private String fromStation;
    private String toStation;
    private String trainDate;
    /**
     * Kept apart from trainDate; the model does not relate the two.
     */
    private String trainCompareData;
    private String trainNo;
    private String seatType;
    /**
     * A flag held as a String rather than a boolean; its accepted values are not set here.
     */
    private String isNoseat;
    private String contactName;
    private String contactMobile;
    /**
     * The only int field; it is 0 if never set.
     */
    private int orderSource;

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getPassengerIds() {
        return passengerIds;
    }

    public void setPassengerIds(String passengerIds) {
        this.passengerIds = passengerIds;
    }

    public String getFromStation() {
        return fromStation;
    }

    public void setFromStation(String fromStation) {
        this.fromStation = fromStation;
    }

    public String getToStation() {
        return toStation;
    }

    public void setToStation(String toStation) {
        this.toStation = toStation;
    }

    public String getTrainDate() {
        return trainDate;
    }

    public void setTrainDate(String trainDate) {
        this.trainDate = trainDate;
    }

    public String getTrainCompareData() {
        return trainCompareData;
    }

    public void setTrainCompareData(String trainCompareData) {
        this.trainCompareData = trainCompareData;
    }

    public String getTrainNo() {
        return trainNo;
    }

    public void setTrainNo(String trainNo) {
        this.trainNo = trainNo;
    }

    public String getSeatType() {
        return seatType;
    }

    public void setSeatType(String seatType) {
        this.seatType = seatType;
    }

    public String getIsNoseat() {
        return isNoseat;
    }

    public void setIsNoseat(String isNoseat) {
        this.isNoseat = isNoseat;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public void setContactMobile(String contactMobile) {
        this.contactMobile = contactMobile;
    }

    public int getOrderSource() {
        return orderSource;
    }

    public void setOrderSource(int orderSource) {
        this.orderSource = orderSource;
    }
}
