/*
 * Seven text fields with no setters, so values arrive only through deserialization or reflection.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

/**
 * A mall goods of the find tab's grid.
 */
public class FindGridViewModel implements Serializable {
    private String id;
    private String name;
    private String brief;
    private String advert_pic;
    /**
     * Both prices and total_sales are text; parse them (for example "12.50" becomes 12.5) before
     * comparing current_price with vip_price.
     */
    private String current_price;
    private String vip_price;
    private String total_sales;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getBrief() {
        return brief;
    }

    public String getAdvert_pic() {
        return advert_pic;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public String getVip_price() {
        return vip_price;
    }

    public String getTotal_sales() {
        return total_sales;
    }
}
