/*
 * Keeps four of FindGridViewModel's fields but drops brief, current_price and total_sales;
 * vip_price stays text and must be parsed before use.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

/**
 * A goods of the find tab's hot picks (is_best).
 */
public class FindMiddleModel implements Serializable {
    private String id;
    private String name;
    private String advert_pic;
    private String vip_price;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAdvert_pic() {
        return advert_pic;
    }

    public String getVip_price() {
        return vip_price;
    }
}
