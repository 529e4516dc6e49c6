/*
 * The whole detail answer for one store as Gson parses it: store and brand identity, images,
 * address and coordinates, contact phone, spending and discount settings, open status and times,
 * notes, tip lists, roles, flags and a nested ShopCardModel under vip. No field has a setter.
 * Nested and list fields stay null when their keys are missing.
 */
package com.brivitia.catering.model;

import java.io.Serializable;
import java.util.List;

public class ShopDetailBean implements Serializable {
    private String name;
    private String brandId;
    private String brandName;
    private String brandLogo;
    private int brandType;
    private int member;
    private List<String> img;
    private String address;
    /**
     * distance is an int here, unlike the double in the list models, so Gson accepts only a whole
     * number for it.
     */
    private int distance;
    private double latitude;
    private double longitude;
    private String contactPhone;
    private int personAvg;
    private double storeDiscount;
    /**
     * Each discount value has its own int type field beside it: discountType for storeDiscount,
     * tempDiscountType for tempDiscount.
     */
    private int discountType;
    private float tempDiscount;
    private int tempDiscountType;
    private boolean openStatus;
    private String openDays;
    private String openHours;
    private String preferentialNote;
    private String businessLicense;
    private List<String> defaultReminder;
    private List<String> defaultVerifyTips;
    private List<String> roles;
    private boolean flag;
    private int checkGet;
    /**
     * Parsed as a nested ShopCardModel object; its tempDiscount is the only value in this tree
     * that a setter can change.
     */
    private ShopCardModel vip;
    private String shareDishCode;

    public String getName() {
        return name;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public int getBrandType() {
        return brandType;
    }

    public int getMember() {
        return member;
    }

    public List<String> getImg() {
        return img;
    }

    public String getAddress() {
        return address;
    }

    public int getDistance() {
        return distance;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public int getPersonAvg() {
        return personAvg;
    }

    public double getStoreDiscount() {
        return storeDiscount;
    }

    public int getDiscountType() {
        return discountType;
    }

    public float getTempDiscount() {
        return tempDiscount;
    }

    public int getTempDiscountType() {
        return tempDiscountType;
    }

    public boolean isOpenStatus() {
        return openStatus;
    }

    public String getOpenDays() {
        return openDays;
    }

    public String getOpenHours() {
        return openHours;
    }

    public String getPreferentialNote() {
        return preferentialNote;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public List<String> getDefaultReminder() {
        return defaultReminder;
    }

    public List<String> getDefaultVerifyTips() {
        return defaultVerifyTips;
    }

    public List<String> getRoles() {
        return roles;
    }

    public boolean isFlag() {
        return flag;
    }

    public int getCheckGet() {
        return checkGet;
    }

    public ShopCardModel getVip() {
        return vip;
    }

    public String getShareDishCode() {
        return shareDishCode;
    }
}
