/*
 * Plain holder for one hotel row, filled from a server reply and read only through getters.
 * Nothing here checks or converts a value, so every unit and sentinel rule is kept by the code
 * that reads it.
 */
package com.brivitia.winshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * One hotel row of the recommended, searched and nearby lists. distance is in metres; a star
 * below 0 means no rating.
 */
public class HotelItem implements Serializable {
    private String id;
    private String name;
    private String hotelFirstPic;
    /**
     * An int, so the no-rating case is a plain negative number; a reader must test star < 0 before
     * drawing any stars.
     */
    private int star;
    private String district;
    private float distance;
    /**
     * The min and max prices form a range, but nothing here keeps min at or below max.
     */
    private double productMinPrice;
    private double productMaxPrice;
    private double minRoomDiscount;
    private int isChain;
    private int isMembership;
    /**
     * No default list is assigned, so a reply without these keys leaves both lists null, not
     * empty.
     */
    private List<String> hotelFacilities;
    private List<String> contactPhones;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHotelFirstPic() {
        return hotelFirstPic;
    }

    public int getStar() {
        return star;
    }

    public String getDistrict() {
        return district;
    }

    public float getDistance() {
        return distance;
    }

    public double getProductMinPrice() {
        return productMinPrice;
    }

    public double getProductMaxPrice() {
        return productMaxPrice;
    }

    public double getMinRoomDiscount() {
        return minRoomDiscount;
    }

    public int getIsChain() {
        return isChain;
    }

    public int getIsMembership() {
        return isMembership;
    }

    public List<String> getHotelFacilities() {
        return hotelFacilities;
    }

    public List<String> getContactPhones() {
        return contactPhones;
    }
}
