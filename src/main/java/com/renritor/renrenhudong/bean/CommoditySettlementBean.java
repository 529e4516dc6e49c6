/*
 * Holds a message and a code, several money and count values kept as strings, a consignee, a
 * supplier record, a user, and lists of coupons and deals, each behind a plain getter and setter.
 * Nothing is computed here, so totals such as total_price, total_vip_price and all_number are
 * stored as given and are never checked against the deal list. Lists are kept by reference and
 * stay null until set.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this bean also serializes its lists and nested objects, so every element type and
 * the concrete List implementation must be Serializable, or writing it throws
 * NotSerializableException.
 */
public class CommoditySettlementBean implements Serializable{
    private String msg;
    /**
     * Money values are strings, so arithmetic needs parsing first: "12.50" + "3" in Java gives
     * "12.503", not 15.50.
     */
    private String r_money;
    private CommoditySettlementModel supplier_info;
    private List<CommoditySettlementCoup> coup_list;
    private String u_price;
    /**
     * Both coup_count and the size of coup_list are kept, and nothing keeps them equal.
     */
    private String coup_count;
    private String referer;
    private String freights;
    private CommoditySettlementConsignee consignee;
    private List<CommoditySettlementDeal> deal;
    private String id;
    private String total_price;
    private String total_price_kb;
    private String total_vip_price;
    private String all_number;
    /**
     * The same UserInfoEntry type that ChaKanFeiLvBean keeps in its user field.
     */
    private UserInfoEntry user_info;
    private String code;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getR_money() {
        return r_money;
    }

    public void setR_money(String r_money) {
        this.r_money = r_money;
    }

    public CommoditySettlementModel getSupplier_info() {
        return supplier_info;
    }

    public void setSupplier_info(CommoditySettlementModel supplier_info) {
        this.supplier_info = supplier_info;
    }

    public List<CommoditySettlementCoup> getCoup_list() {
        return coup_list;
    }

    public void setCoup_list(List<CommoditySettlementCoup> coup_list) {
        this.coup_list = coup_list;
    }

    public String getU_price() {
        return u_price;
    }

    public void setU_price(String u_price) {
        this.u_price = u_price;
    }

    public String getCoup_count() {
        return coup_count;
    }

    public void setCoup_count(String coup_count) {
        this.coup_count = coup_count;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public String getFreights() {
        return freights;
    }

    public void setFreights(String freights) {
        this.freights = freights;
    }

    public CommoditySettlementConsignee getConsignee() {
        return consignee;
    }

    public void setConsignee(CommoditySettlementConsignee consignee) {
        this.consignee = consignee;
    }

    public List<CommoditySettlementDeal> getDeal() {
        return deal;
    }

    public void setDeal(List<CommoditySettlementDeal> deal) {
        this.deal = deal;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getTotal_price_kb() {
        return total_price_kb;
    }

    public void setTotal_price_kb(String total_price_kb) {
        this.total_price_kb = total_price_kb;
    }

    public String getTotal_vip_price() {
        return total_vip_price;
    }

    public void setTotal_vip_price(String total_vip_price) {
        this.total_vip_price = total_vip_price;
    }

    public String getAll_number() {
        return all_number;
    }

    public void setAll_number(String all_number) {
        this.all_number = all_number;
    }

    public UserInfoEntry getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoEntry user_info) {
        this.user_info = user_info;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * A non-static inner class, so each instance keeps a hidden reference to an enclosing
     * CommoditySettlementBean and must be created through one, as outer.new
     * CommoditySettlementModel(). Serializing it writes that enclosing bean as well as the id.
     */
    public class CommoditySettlementModel implements Serializable{
        private String id;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

}
