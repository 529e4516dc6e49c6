/*
 * One coupon as Gson parses it: name, use text, type, the fullPrice and reducePrice amounts, and
 * its time range.
 */
package com.brivitia.catering.model;

import java.io.Serializable;

public class CouponBean implements Serializable {
    private String id;
    private String name;
    private String useExplain;
    private int couponType;
    private double fullPrice;
    private double reducePrice;
    /**
     * startTime and endTime are longs, so JSON numbers beyond int range still parse.
     */
    private long startTime;
    private long endTime;
    /**
     * The only field with a setter, so it can be flipped after parsing without touching the server
     * data.
     */
    private boolean selected;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getUseExplain() {
        return useExplain;
    }

    public int getCouponType() {
        return couponType;
    }

    public double getFullPrice() {
        return fullPrice;
    }

    public double getReducePrice() {
        return reducePrice;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
