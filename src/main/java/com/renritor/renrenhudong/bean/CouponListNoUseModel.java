package com.renritor.renrenhudong.bean;

import java.io.Serializable;

/**
 * An unused coupon of the user: its title, value and last day.
 */
public class CouponListNoUseModel implements Serializable {
    private String id;
    private String title;
    private String money;
    private String end_time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getEnd_time() {
        return end_time;
    }
}
