/*
 * Holds one flat record of fifteen fields, all of type String, with a getter and setter for each
 * that reads or overwrites the field directly. No validation or conversion happens. Any arithmetic
 * on these values needs parsing first: Integer.parseInt throws NumberFormatException on null or
 * non-numeric text, and new BigDecimal(null) throws NullPointerException.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the JVM computes one from the class shape.
 * Adding, removing or retyping a field makes previously serialized bytes fail to load.
 */
public class BuyBeansListModel implements Serializable {

    /**
     * Every field defaults to null, not an empty string, until its setter runs.
     */
    private String id;
    private String user_id;
    private String supplier_id;
    private String new_money;
    private String create_time;
    private String back;
    /**
     * Kept as text, so equals compares characters rather than amounts: "5" and "5.0" are unequal
     * even though they parse to the same number.
     */
    private String ku_money;
    private String old_money;
    private String level;
    private String promoter_id;
    private String order_id;
    private String area_id;
    private String supplier_large_id;
    /**
     * A String, so comparisons must use equals rather than ==. Two equal-looking values from
     * different sources may be different objects.
     */
    private String type;
    private String refund_status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getSupplier_large_id() {
        return supplier_large_id;
    }

    public void setSupplier_large_id(String supplier_large_id) {
        this.supplier_large_id = supplier_large_id;
    }

    public String getPromoter_id() {
        return promoter_id;
    }

    public void setPromoter_id(String promoter_id) {
        this.promoter_id = promoter_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRefund_status() {
        return refund_status;
    }

    public void setRefund_status(String refund_status) {
        this.refund_status = refund_status;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOld_money() {
        return old_money;
    }

    public void setOld_money(String old_money) {
        this.old_money = old_money;
    }

    public String getNew_money() {
        return new_money;
    }

    public void setNew_money(String new_money) {
        this.new_money = new_money;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getBack() {
        return back;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public String getKu_money() {
        return ku_money;
    }

    public void setKu_money(String ku_money) {
        this.ku_money = ku_money;
    }
}
