/*
 * Carries one deal entry with its prices, sales counts, picture, description and linked ids, all
 * as strings behind plain getters and setters. Nothing is computed or validated here: each setter
 * stores its argument unchanged and each getter returns it. Being Serializable with no declared
 * serialVersionUID, its stream identity is derived from the class shape, so adding, removing or
 * renaming fields makes older serialized copies unreadable.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class PreferentialModel implements Serializable {

    /**
     * Every numeric value, counts and prices alike, is held as text; callers must parse it and
     * handle null or non-numeric strings themselves.
     */
    private String total_sales;
    private String vip_price;
    /**
     * The kb_ fields are independent of their unprefixed counterparts; no code here keeps the two
     * sets consistent.
     */
    private String kb_current_price;
    private String current_price;
    private String total_n;
    private String kb_origin_price;
    private String origin_price;
    private String id;
    private String advert_pic;
    private String name;
    private String brief;
    /**
     * num and total_n are separate fields with no enforced relation between them.
     */
    private String num;
    private String deal_id;
    private String supplier_id;
    private String kb_price;
    /**
     * A single string rather than a list; any splitting of its contents is left to the caller.
     */
    private String coupon_ids;

    public String getCoupon_ids() {
        return coupon_ids;
    }

    public void setCoupon_ids(String coupon_ids) {
        this.coupon_ids = coupon_ids;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTotal_sales() {
        return total_sales;
    }

    public void setTotal_sales(String total_sales) {
        this.total_sales = total_sales;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public String getKb_current_price() {
        return kb_current_price;
    }

    public void setKb_current_price(String kb_current_price) {
        this.kb_current_price = kb_current_price;
    }

    public String getCurrent_price() {
        return current_price;
    }

    public void setCurrent_price(String current_price) {
        this.current_price = current_price;
    }

    public String getKb_origin_price() {
        return kb_origin_price;
    }

    public void setKb_origin_price(String kb_origin_price) {
        this.kb_origin_price = kb_origin_price;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }

    public String getAdvert_pic() {
        return advert_pic;
    }

    public void setAdvert_pic(String advert_pic) {
        this.advert_pic = advert_pic;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public String getDeal_id() {
        return deal_id;
    }

    public void setDeal_id(String deal_id) {
        this.deal_id = deal_id;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getTotal_n() {
        return total_n;
    }

    public void setTotal_n(String total_n) {
        this.total_n = total_n;
    }

    public String getKb_price() {
        return kb_price;
    }

    public void setKb_price(String kb_price) {
        this.kb_price = kb_price;
    }
}
