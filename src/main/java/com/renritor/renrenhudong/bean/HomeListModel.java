/*
 * One listed deal: ids and text fields, four prices as double, sales and counts as int, and int
 * flags. Numbers default to 0 and text to null when unset, and no setters exist.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class HomeListModel implements Serializable {

    private String id;
    private String store_id;
    private String supplier_id;
    private String name;
    private String brief;
    private String advert_pic;
    /**
     * coupon_ids is a single String, not a list; any splitting into separate ids is left to the
     * caller.
     */
    private String coupon_ids;
    /**
     * juli is text, so parse it before comparing or sorting.
     */
    private String juli;
    /**
     * These prices are doubles, unlike the text prices of FindGridViewModel, so they compare
     * directly; an unset price reads 0.0.
     */
    private double origin_price;
    private double current_price;
    private double vip_price;
    private double all_discount;
    private int total_sales;
    private int number;
    /**
     * is_join_membership_day and check_open are ints, so test them against numbers, not as
     * booleans.
     */
    private int is_join_membership_day;
    private String membership_day_logo;
    private int check_open;
    private int pay_mode;

    public String getId() {
        return id;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getSupplier_id() {
        return supplier_id;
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

    public String getCoupon_ids() {
        return coupon_ids;
    }

    public String getJuli() {
        return juli;
    }

    public double getOrigin_price() {
        return origin_price;
    }

    public double getCurrent_price() {
        return current_price;
    }

    public double getVip_price() {
        return vip_price;
    }

    public double getAll_discount() {
        return all_discount;
    }

    public int getTotal_sales() {
        return total_sales;
    }

    public int getNumber() {
        return number;
    }

    public int getIs_join_membership_day() {
        return is_join_membership_day;
    }

    public String getMembership_day_logo() {
        return membership_day_logo;
    }

    public int getCheck_open() {
        return check_open;
    }

    public int getPay_mode() {
        return pay_mode;
    }
}
