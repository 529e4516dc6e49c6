/*
 * Like ShopCustomBean's shop id and count, plus a coupon id and a refund type held as Strings;
 * there are only setters, so serialization or reflection is what reads the fields.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class ShopNewCustomBean implements Serializable {

    private int shop_id;
    private int number;
    private String coupon_id;
    private String refund_type;

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public void setRefund_type(String refund_type) {
        this.refund_type = refund_type;
    }
}
