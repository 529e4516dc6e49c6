/*
 * Read-only hotel facts for the facilities screen, filled from a reply. It reuses
 * ShopDetail.BasicFacilitysBean, so a facility has the same shape on both screens. The unknown
 * markers are not converted here; readers test buildingHeight and totalRoom themselves.
 */
package com.brivitia.winshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * Hotel facts of the facilities screen; a buildingHeight below 0 or a totalRoom of 0 means unknown.
 */
public class WinShopDetail implements Serializable {
    private String decorationTime;
    private String openTime;
    /**
     * Primitive doubles, so a reply without coordinates leaves 0.0, 0.0 rather than null.
     */
    private double latitude;
    private double longitude;
    private int buildingHeight;
    private int totalRoom;
    private String inTime;
    private String outTime;
    private int allowPet;
    /**
     * Same nested type as ShopDetail, so one facility row layout can render both lists.
     */
    private List<ShopDetail.BasicFacilitysBean> basicFacilitys;
    private String brief;
    /**
     * Null, not empty, when the reply lacks phones.
     */
    private List<String> appHotelPhones;
    private String address;

    public String getDecorationTime() {
        return decorationTime;
    }

    public String getOpenTime() {
        return openTime;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getBuildingHeight() {
        return buildingHeight;
    }

    public int getTotalRoom() {
        return totalRoom;
    }

    public String getInTime() {
        return inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public int getAllowPet() {
        return allowPet;
    }

    public List<ShopDetail.BasicFacilitysBean> getBasicFacilitys() {
        return basicFacilitys;
    }

    public String getBrief() {
        return brief;
    }

    public List<String> getAppHotelPhones() {
        return appHotelPhones;
    }

    public String getAddress() {
        return address;
    }
}
