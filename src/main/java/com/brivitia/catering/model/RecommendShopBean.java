/*
 * One recommended store as Gson builds it from JSON: id, name, logo, consumption count, two
 * discount values, personAvg, opening days and hours, distance, brandType, member and labels. No
 * field has a setter, so a parsed instance keeps what the server sent.
 */
package com.brivitia.catering.model;

import java.io.Serializable;
import java.util.List;

public class RecommendShopBean implements Serializable {
    private String id;
    private String name;
    private String logo;
    private int consumptionCount;
    /**
     * tempDiscount is a float while storeDiscount is a double; each is taken as sent, with no
     * conversion between them.
     */
    private float tempDiscount;
    private double storeDiscount;
    private int personAvg;
    private String openDays;
    private String openHours;
    private double distance;
    private int brandType;
    private int member;
    private List<String> label;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public int getConsumptionCount() {
        return consumptionCount;
    }

    public float getTempDiscount() {
        return tempDiscount;
    }

    public double getStoreDiscount() {
        return storeDiscount;
    }

    public int getPersonAvg() {
        return personAvg;
    }

    public String getOpenDays() {
        return openDays;
    }

    public String getOpenHours() {
        return openHours;
    }

    public double getDistance() {
        return distance;
    }

    public int getBrandType() {
        return brandType;
    }

    public int getMember() {
        return member;
    }

    public List<String> getLabel() {
        return label;
    }
}
