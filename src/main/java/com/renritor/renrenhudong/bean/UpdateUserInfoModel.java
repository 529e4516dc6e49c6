/*
 * The user_info part of UpdateUsersInfoBean: ids and flags as ints, name, phone and image path as
 * Strings, and balances, all with getters only.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class UpdateUserInfoModel implements Serializable {

    /**
     * group_id is an int here but a String in UserInfoEntry, so moving it between the two needs a
     * conversion.
     */
    private int group_id;
    private int is_vip;
    private int exprie_status;
    private int renew_status;
    private String user_name;
    private String img_path;
    private String mobile;
    /**
     * money is a double here while u_money, u_cash_money and save_money are Strings, and
     * UserInfoEntry keeps money as a String, so copying across means converting;
     * String.valueOf(12.5) gives "12.5".
     */
    private double money;
    private String u_money;
    private String u_cash_money;
    private String save_money;
    private String coupon_count;
    private String end_time;

    public int getGroup_id() {
        return group_id;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getExprie_status() {
        return exprie_status;
    }

    public int getRenew_status() {
        return renew_status;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getMobile() {
        return mobile;
    }

    public double getMoney() {
        return money;
    }

    public String getU_money() {
        return u_money;
    }

    public String getU_cash_money() {
        return u_cash_money;
    }

    public String getSave_money() {
        return save_money;
    }

    public String getCoupon_count() {
        return coupon_count;
    }

    public String getEnd_time() {
        return end_time;
    }
}
