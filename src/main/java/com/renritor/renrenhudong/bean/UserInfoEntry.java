/*
 * One user's account record: identity, group, membership and debt flags, balances, coupon count
 * and bank details. Most fields are Strings; is_vip, is_business, open and openbank are ints. Only
 * some fields have setters, so only those can change after the record is filled; id, real_name,
 * is_pay, is_vip, buy_coup_mobile and the bank and cash fields keep the values they were filled
 * with.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class UserInfoEntry implements Serializable {

    private String id;
    private String user_name;
    private String img_path;
    private String sex;
    private String mobile;
    private String real_name;
    private String group_id;
    private String group_name;
    private String is_pay;
    /**
     * is_vip is an int while is_pay and is_debt are Strings, so the flags are tested differently:
     * == for is_vip, equals for the others.
     */
    private int is_vip;
    private String is_debt;
    private String end_time;
    /**
     * money and the other balances are Strings here but money is a double in UpdateUserInfoModel,
     * so copying it in means converting, for example String.valueOf(12.5) gives "12.5".
     */
    private String money;
    private String u_money;
    private String u_cash_money;
    private String save_money;
    private String coupon_count;
    private String buy_coup_mobile;
    /**
     * The bank and cash fields have getters only, so changing bank data means replacing the whole
     * record.
     */
    private String bank_id;
    private String bank_name;
    private String bank_address;
    private String bank_images;
    private String cash_account;
    private String cash_name;
    private int is_business;
    /**
     * open and openbank are ints without setters, so they keep the values they were filled with.
     */
    private int open;
    private int openbank;

    public String getId() {
        return id;
    }

    public String getUser_name() {
        return user_name;
    }

    /**
     * One of the setters: the name is replaced in place, so every holder of this same object sees
     * the change.
     */
    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getImg_path() {
        return img_path;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public String getIs_pay() {
        return is_pay;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public String getIs_debt() {
        return is_debt;
    }

    public void setIs_debt(String is_debt) {
        this.is_debt = is_debt;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getU_money() {
        return u_money;
    }

    public void setU_money(String u_money) {
        this.u_money = u_money;
    }

    public String getU_cash_money() {
        return u_cash_money;
    }

    public void setU_cash_money(String u_cash_money) {
        this.u_cash_money = u_cash_money;
    }

    public String getSave_money() {
        return save_money;
    }

    public void setSave_money(String save_money) {
        this.save_money = save_money;
    }

    public String getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(String coupon_count) {
        this.coupon_count = coupon_count;
    }

    public String getBuy_coup_mobile() {
        return buy_coup_mobile;
    }

    public String getBank_id() {
        return bank_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public String getBank_address() {
        return bank_address;
    }

    public String getBank_images() {
        return bank_images;
    }

    public String getCash_account() {
        return cash_account;
    }

    public String getCash_name() {
        return cash_name;
    }

    public int getIs_business() {
        return is_business;
    }

    public int getOpen() {
        return open;
    }

    public int getOpenbank() {
        return openbank;
    }
}
