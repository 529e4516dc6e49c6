/*
 * A store card's quota and left quota, two discount values, an isEffect flag and a use period as
 * start and end strings. Only tempDiscount has a setter, so it is the one value that can be
 * overwritten after parsing.
 */
package com.brivitia.catering.model;

import java.io.Serializable;

public class ShopCardModel implements Serializable {
    private float quota;
    private float leftQuota;
    private float discount;
    private float tempDiscount;
    private int isEffect;
    /**
     * useStartTime and useEndTime stay strings as sent; no date parsing happens here.
     */
    private String useStartTime;
    private String useEndTime;

    public float getQuota() {
        return quota;
    }

    public float getLeftQuota() {
        return leftQuota;
    }

    public float getDiscount() {
        return discount;
    }

    public float getTempDiscount() {
        return tempDiscount;
    }

    public void setTempDiscount(float tempDiscount) {
        this.tempDiscount = tempDiscount;
    }

    public int getIsEffect() {
        return isEffect;
    }

    public String getUseStartTime() {
        return useStartTime;
    }

    public String getUseEndTime() {
        return useEndTime;
    }
}
