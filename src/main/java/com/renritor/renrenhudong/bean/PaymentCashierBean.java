/*
 * Holds one cashier payment payload: a code, a list of PaymentCashierData entries, one
 * PaymentCashierDeal, one PaymentCashierSupplier and several String values. Getters and setters
 * are plain and do no checks. Nested objects and the list are stored and returned by reference, so
 * editing what a getter returns edits this bean.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing this bean also writes supplier_info and each list element, so PaymentCashierSupplier
 * must be serializable for writeObject to succeed whenever supplier_info is non-null.
 */
public class PaymentCashierBean implements Serializable {
    private String code;
    /**
     * Null until setData is called; an empty list and null are different states that callers must
     * each handle.
     */
    private List<PaymentCashierData> data;//支付方数据
    private PaymentCashierDeal deal_info;//优惠信息
    private String coupon_receive_id;//优惠券数据id

    private String xc;
    private String share_id;
    private String qt_money;//其他款项
    private String time;
    private String session_name;
    private String referer;
    private PaymentCashierSupplier supplier_info;
    /**
     * user_money, u_money and supplier_user_money are three separate amounts, and none is computed
     * from another or from the entries in data.
     */
    private String user_money;
    private String u_money;
    private String supplier_user_money;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public List<PaymentCashierData> getData() {
        return data;
    }

    public void setData(List<PaymentCashierData> data) {
        this.data = data;
    }

    public PaymentCashierDeal getDeal_info() {
        return deal_info;
    }

    public void setDeal_info(PaymentCashierDeal deal_info) {
        this.deal_info = deal_info;
    }

    public String getCoupon_receive_id() {
        return coupon_receive_id;
    }

    public void setCoupon_receive_id(String coupon_receive_id) {
        this.coupon_receive_id = coupon_receive_id;
    }

    public String getXc() {
        return xc;
    }

    public void setXc(String xc) {
        this.xc = xc;
    }

    public String getShare_id() {
        return share_id;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public String getQt_money() {
        return qt_money;
    }

    public void setQt_money(String qt_money) {
        this.qt_money = qt_money;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getSession_name() {
        return session_name;
    }

    public void setSession_name(String session_name) {
        this.session_name = session_name;
    }

    public String getReferer() {
        return referer;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }

    public PaymentCashierSupplier getSupplier_info() {
        return supplier_info;
    }

    public void setSupplier_info(PaymentCashierSupplier supplier_info) {
        this.supplier_info = supplier_info;
    }

    public String getUser_money() {
        return user_money;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public String getU_money() {
        return u_money;
    }

    public void setU_money(String u_money) {
        this.u_money = u_money;
    }

    public String getSupplier_user_money() {
        return supplier_user_money;
    }

    public void setSupplier_user_money(String supplier_user_money) {
        this.supplier_user_money = supplier_user_money;
    }
}
