/*
 * Mutable hotel search conditions, built on the home screen and changed on the result screen
 * before each request. The Integer fields can be null to mean no condition. The primitive fields
 * always hold a number, 0 when never set, so an unset page or location is sent as 0.
 */
package com.model;

import com.brivitia.winshop.model.SearchFilterParams;
import java.io.Serializable;
import java.util.List;

/**
 * Hotel search conditions, built on the hotel home and refined on the result screen.
 * selectType 2 searches hourly rooms; sortType is the order picked in the drop-down; stars holds
 * codes such as "3,5,".
 */
public class WinShopSearchParams implements Serializable {
    /**
     * getSelectType can return null; unboxing it, as in getSelectType() == 2, then throws
     * NullPointerException, so callers test for null before comparing.
     */
    private Integer selectType;
    private Integer sortType;
    private String keywords;
    /**
     * Prices are whole numbers, and nothing checks that minPrice is at or below maxPrice.
     */
    private Integer minPrice;
    private Integer maxPrice;
    private Integer minPerson;
    private Integer maxPerson;
    /**
     * The trailing comma belongs to the format; "3,5,".split(",") gives just "3" and "5", since
     * split drops trailing empty strings.
     */
    private String stars;
    private double latitude;
    private double longitude;
    private String checkInTime;
    private String checkOutTime;
    private String cityName;
    private int current;
    private int size;
    /**
     * The setter keeps the caller's list itself, so later changes to that list show up in these
     * params.
     */
    private List<SearchFilterParams> filterParams;
    /**
     * All chosen areas travel in this one string.
     */
    private String areaNames;

    public Integer getSelectType() {
        return selectType;
    }

    public void setSelectType(Integer selectType) {
        this.selectType = selectType;
    }

    public void setSortType(Integer sortType) {
        this.sortType = sortType;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setMinPrice(Integer minPrice) {
        this.minPrice = minPrice;
    }

    public void setMaxPrice(Integer maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPerson(Integer minPerson) {
        this.minPerson = minPerson;
    }

    public void setMaxPerson(Integer maxPerson) {
        this.maxPerson = maxPerson;
    }

    public void setStars(String stars) {
        this.stars = stars;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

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

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setFilterParams(List<SearchFilterParams> filterParams) {
        this.filterParams = filterParams;
    }

    public void setAreaNames(String areaNames) {
        this.areaNames = areaNames;
    }
}
