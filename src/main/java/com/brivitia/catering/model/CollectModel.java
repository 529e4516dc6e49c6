/*
 * One collected store as Gson parses it, with display data from the server plus two flags with
 * setters, selected and show. These flags stay false unless the JSON carries them or a setter
 * changes them.
 */
package com.brivitia.catering.model;

import java.io.Serializable;
import java.util.List;

public class CollectModel implements Serializable {
    private String id;
    private String name;
    private String logo;
    private String cname;
    private int personAvg;
    private double storeDiscount;
    /**
     * distance is a double taken as sent; ShopDetailBean holds its distance as an int instead.
     */
    private double distance;
    private int brandType;
    private boolean openStatus;
    /**
     * isEffect is an int, unlike the boolean openStatus; Gson takes whatever whole number the JSON
     * holds.
     */
    private int isEffect;
    private List<String> label;
    private boolean selected;
    private boolean show;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getCname() {
        return cname;
    }

    public int getPersonAvg() {
        return personAvg;
    }

    public double getStoreDiscount() {
        return storeDiscount;
    }

    public double getDistance() {
        return distance;
    }

    public int getBrandType() {
        return brandType;
    }

    public boolean isOpenStatus() {
        return openStatus;
    }

    public int getIsEffect() {
        return isEffect;
    }

    public List<String> getLabel() {
        return label;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
