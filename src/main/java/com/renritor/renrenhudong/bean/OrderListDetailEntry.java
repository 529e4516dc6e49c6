/*
 * Holds one line of an order as mutable values, each with a getter that returns its field and a
 * setter that stores its argument without any check. Every field is a String except bill_number,
 * which is an int, so quantities and prices arrive as text and callers must parse them. Unset
 * String fields read as null, while bill_number reads as 0. The class implements Serializable
 * without declaring serialVersionUID, so the JVM derives one from the class shape. Changing fields
 * or methods therefore changes that value and makes earlier serialized instances fail to
 * deserialize. No accessor reads another field, so setters may be called in any order.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class OrderListDetailEntry implements Serializable {
    private String advert_pic;
    private String id;
    private String deal_id;
    private String name;//商品名称
    /**
     * Kept as text, so a non-numeric or empty value is stored as given and only fails where
     * something parses it.
     */
    private String number;//购买数量
    private String kb_number;
    private String kb_price;
    /**
     * The only primitive field: it starts at 0 rather than null, so a stored 0 cannot be told
     * apart from a value that was never set.
     */
    private int bill_number;
    private String unit_price;//单价
    private String kb_unit_price;
    /**
     * Stored on its own, apart from unit_price and number; nothing here recomputes it when those
     * change, so all three must be set from the same data to stay consistent.
     */
    private String total_price;//总价
    private String kb_difference_price;
    private String floor_price;
    private String delivery_status;
    /**
     * Flag-like values such as this one, is_use_kb, is_delete and delivery_status are Strings, so
     * any text including null is accepted and tests on them must compare text.
     */
    private String is_give;
    private String is_use_kb;
    private String order_id;
    private String memo;
    /**
     * Times are kept as plain text with no parsing, so their format is whatever the setter
     * received.
     */
    private String update_time;
    private String time;
    private String sub_name;
    private String brand_id;
    private String is_delete;
    private String specs_id;
    private String verify_code;
    private String return_score;
    private String return_total_score;
    private String attr;
    private String return_money;
    private String return_total_money;
    private String buy_type;
    private String attr_str;
    private String icon;

    /**
     * Each accessor repeats its field name, underscores included, after get or set, so renaming a
     * field without its pair of accessors leaves the property names out of step.
     */
    public String getAdvert_pic() {
        // Strings are immutable, so returning the field directly gives the caller nothing it can
        // change inside this object.
        return advert_pic;
    }

    public void setAdvert_pic(String advert_pic) {
        this.advert_pic = advert_pic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDeal_id() {
        return deal_id;
    }

    public void setDeal_id(String deal_id) {
        this.deal_id = deal_id;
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

    public String getKb_price() {
        return kb_price;
    }

    public void setKb_price(String kb_price) {
        this.kb_price = kb_price;
    }

    public int getBill_number() {
        return bill_number;
    }

    /**
     * Accepts any int, including negatives; no range is enforced here.
     */
    public void setBill_number(int bill_number) {
        this.bill_number = bill_number;
    }

    public String getUnit_price() {
        return unit_price;
    }

    public void setUnit_price(String unit_price) {
        this.unit_price = unit_price;
    }

    public String getKb_unit_price() {
        return kb_unit_price;
    }

    public void setKb_unit_price(String kb_unit_price) {
        this.kb_unit_price = kb_unit_price;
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

    public String getFloor_price() {
        return floor_price;
    }

    public void setFloor_price(String floor_price) {
        this.floor_price = floor_price;
    }

    public String getDelivery_status() {
        return delivery_status;
    }

    public void setDelivery_status(String delivery_status) {
        this.delivery_status = delivery_status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReturn_score() {
        return return_score;
    }

    public void setReturn_score(String return_score) {
        this.return_score = return_score;
    }

    public String getReturn_total_score() {
        return return_total_score;
    }

    public void setReturn_total_score(String return_total_score) {
        this.return_total_score = return_total_score;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    public String getVerify_code() {
        return verify_code;
    }

    public void setVerify_code(String verify_code) {
        this.verify_code = verify_code;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(String brand_id) {
        this.brand_id = brand_id;
    }

    public String getIs_delete() {
        return is_delete;
    }

    public void setIs_delete(String is_delete) {
        this.is_delete = is_delete;
    }

    public String getSpecs_id() {
        return specs_id;
    }

    public void setSpecs_id(String specs_id) {
        this.specs_id = specs_id;
    }

    public String getReturn_money() {
        return return_money;
    }

    public void setReturn_money(String return_money) {
        this.return_money = return_money;
    }

    public String getReturn_total_money() {
        return return_total_money;
    }

    public void setReturn_total_money(String return_total_money) {
        this.return_total_money = return_total_money;
    }

    public String getBuy_type() {
        return buy_type;
    }

    public void setBuy_type(String buy_type) {
        this.buy_type = buy_type;
    }

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public String getAttr_str() {
        return attr_str;
    }

    public void setAttr_str(String attr_str) {
        this.attr_str = attr_str;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getIs_give() {
        return is_give;
    }

    public void setIs_give(String is_give) {
        this.is_give = is_give;
    }

    public String getIs_use_kb() {
        return is_use_kb;
    }

    public void setIs_use_kb(String is_use_kb) {
        this.is_use_kb = is_use_kb;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Like every setter in this class, it stores null as given, so a later getIcon returns null
     * rather than a default.
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }
}
