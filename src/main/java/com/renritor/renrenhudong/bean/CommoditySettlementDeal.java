/*
 * Holds twenty-three String fields: ids, names, image paths, quantities, a sku and several price
 * variants, each with a plain getter and setter. CommoditySettlementBean keeps a list of these in
 * its deal field. No field is derived from another, so values such as total_price or
 * kb_difference_price are stored exactly as set and may disagree with the unit prices and
 * quantities beside them.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

/**
 * Every field is a String, so serializing this class depends on no other types, but with no
 * serialVersionUID declared, any change to the field list breaks reading older serialized copies.
 */
public class CommoditySettlementDeal implements Serializable{
    private String session_id;
    private String user_id;
    private String account_id;
    private String image_path;
    /**
     * Kept alongside the separate id field at the end of the list; nothing links the two, so code
     * reading one cannot assume the other matches.
     */
    private String deal_id;
    private String name;
    /**
     * Prices and counts are text, so a line total must parse them: unit_price "2.5" and number "4"
     * give 10.0 only after Double.parseDouble, which throws NumberFormatException on "" and
     * NullPointerException on null.
     */
    private String unit_price;
    private String origin_price;
    private String vip_price;
    /**
     * The kb_ fields (kb_unit_price, kb_number, kb_price, kb_origin_price, kb_current_price,
     * kb_difference_price) form a second group beside the plain price fields, and no code here
     * ties either group to the other.
     */
    private String kb_unit_price;
    private String number;
    private String kb_number;
    /**
     * Stored as given, not computed from unit_price times number.
     */
    private String total_price;
    private String kb_difference_price;
    private String sub_name;
    private String supplier_id;
    private String kb_price;
    private String kb_origin_price;
    /**
     * s_name and sub_name are separate fields with no link, as are name and s_name.
     */
    private String s_name;
    private String advert_pic;
    private String kb_current_price;
    private String sku;
    private String id;
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSession_id() {
        return session_id;
    }

    public void setSession_id(String session_id) {
        this.session_id = session_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAccount_id() {
        return account_id;
    }

    public void setAccount_id(String account_id) {
        this.account_id = account_id;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getDeal_id() {
        return deal_id;
    }

    public void setDeal_id(String deal_id) {
        this.deal_id = deal_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public String getKb_unit_price() {
        return kb_unit_price;
    }

    public void setKb_unit_price(String kb_unit_price) {
        this.kb_unit_price = kb_unit_price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getKb_number() {
        return kb_number;
    }

    public void setKb_number(String kb_number) {
        this.kb_number = kb_number;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public String getKb_difference_price() {
        return kb_difference_price;
    }

    public void setKb_difference_price(String kb_difference_price) {
        this.kb_difference_price = kb_difference_price;
    }

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getKb_price() {
        return kb_price;
    }

    public void setKb_price(String kb_price) {
        this.kb_price = kb_price;
    }

    public String getKb_origin_price() {
        return kb_origin_price;
    }

    public void setKb_origin_price(String kb_origin_price) {
        this.kb_origin_price = kb_origin_price;
    }

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public String getAdvert_pic() {
        return advert_pic;
    }

    public void setAdvert_pic(String advert_pic) {
        this.advert_pic = advert_pic;
    }

    public String getKb_current_price() {
        return kb_current_price;
    }

    public void setKb_current_price(String kb_current_price) {
        this.kb_current_price = kb_current_price;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
