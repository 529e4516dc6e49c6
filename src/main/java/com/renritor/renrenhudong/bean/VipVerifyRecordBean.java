package com.renritor.renrenhudong.bean;

public class VipVerifyRecordBean {
    private int coupon_reduce_price;
    private String create_time;
    private int id;
    private int orderType;
    private String preview;
    private double save_money;
    private String supplier_name;
    private double total_price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getTotal_price() {
        return total_price;
    }

    public void setTotal_price(double total_price) {
        this.total_price = total_price;
    }

    public int getCoupon_reduce_price() {
        return coupon_reduce_price;
    }

    public void setCoupon_reduce_price(int coupon_reduce_price) {
        this.coupon_reduce_price = coupon_reduce_price;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getSupplier_name() {
        return supplier_name;
    }

    public void setSupplier_name(String supplier_name) {
        this.supplier_name = supplier_name;
    }

    public String getPreview() {
        return preview;
    }

    public void setPreview(String preview) {
        this.preview = preview;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public double getSave_money() {
        return save_money;
    }

    public void setSave_money(double save_money) {
        this.save_money = save_money;
    }
}
