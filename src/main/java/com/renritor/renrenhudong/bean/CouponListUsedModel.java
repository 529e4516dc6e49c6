package com.renritor.renrenhudong.bean;

import java.io.Serializable;

/**
 * A used coupon of the user: its title, value and when it was used.
 */
public class CouponListUsedModel implements Serializable {
    private String id;
    private String title;
    private String money;
    private String use_time;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMoney() {
        return money;
    }

    public String getUse_time() {
        return use_time;
    }
}
