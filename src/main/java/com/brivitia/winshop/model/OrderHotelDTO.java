/*
 * Mutable order record filled field by field before it is sent. Several fields have only setters,
 * so they are written for the request body and never read back through this class. Nothing is
 * validated or derived: each price is stored as given, so a total such as lastPrice must be worked
 * out by the caller before it is set.
 */
package com.brivitia.winshop.model;

import java.io.Serializable;

/**
 * Hotel order sent to order/save and summed up by OrderInfoDialog. storeId is the hotel id.
 */
public class OrderHotelDTO implements Serializable {
    /**
     * Dates are kept as strings with no format check, and inTime is a separate field that setting
     * these does not fill.
     */
    private String checkInTime;
    private String checkOutTime;
    /**
     * All prices are doubles, so sums are not exact: 0.1 + 0.2 gives 0.30000000000000004, and a
     * shown total must be rounded first.
     */
    private double lastPrice;
    private double discountPrice;
    private double deposit;
    private String phone;
    private double productPrice;
    private double orderPrice;
    private double originPrice;
    private String productId;
    private String storeId;
    private String inTime;
    private String residentsName;
    private double rebackPrice;
    /**
     * Stays 0 until setProductNum is called, so an order built without it carries zero rooms.
     */
    private int productNum;
    private int storeType;
    /**
     * hotelType has both a getter and a setter, while storeType has only a setter.
     */
    private int hotelType;

    public String getCheckInTime() {
        return checkInTime;
    }

    public void setCheckInTime(String checkInTime) {
        this.checkInTime = checkInTime;
    }

    public String getCheckOutTime() {
        return checkOutTime;
    }

    public void setCheckOutTime(String checkOutTime) {
        this.checkOutTime = checkOutTime;
    }

    public void setLastPrice(double lastPrice) {
        this.lastPrice = lastPrice;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public double getDeposit() {
        return deposit;
    }

    public void setDeposit(double deposit) {
        this.deposit = deposit;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public void setOrderPrice(double orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setOriginPrice(double originPrice) {
        this.originPrice = originPrice;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public void setInTime(String inTime) {
        this.inTime = inTime;
    }

    public void setResidentsName(String residentsName) {
        this.residentsName = residentsName;
    }

    public double getRebackPrice() {
        return rebackPrice;
    }

    public void setRebackPrice(double rebackPrice) {
        this.rebackPrice = rebackPrice;
    }

    public int getProductNum() {
        return productNum;
    }

    public void setProductNum(int productNum) {
        this.productNum = productNum;
    }

    public void setStoreType(int storeType) {
        this.storeType = storeType;
    }

    public int getHotelType() {
        return hotelType;
    }

    public void setHotelType(int hotelType) {
        this.hotelType = hotelType;
    }
}
