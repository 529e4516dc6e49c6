/*
 * Bundles a String code and message with a share id, user info, coupon detail, coupon count and
 * coupon list, all as settable fields. Java serialization of an instance needs every non-null
 * object in user_info, coup_detail and coup_list to be serializable as well, or writeObject throws
 * NotSerializableException.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class RushToBuyBean implements Serializable {
    private String share_id;
    private String code;
    private String msg;
    private UserInfoEntry user_info;
    private RushToBuyModel coup_detail;
    /**
     * coup_count is a String kept apart from coup_list, and nothing here keeps it equal to the
     * list's size.
     */
    private String coup_count;
    private List<RushToBuyCoupBean> coup_list;

    public String getShare_id() {
        return share_id;
    }

    public void setShare_id(String share_id) {
        this.share_id = share_id;
    }

    public RushToBuyModel getCoup_detail() {
        return coup_detail;
    }

    public void setCoup_detail(RushToBuyModel coup_detail) {
        this.coup_detail = coup_detail;
    }

    public String getCoup_count() {
        return coup_count;
    }

    public void setCoup_count(String coup_count) {
        this.coup_count = coup_count;
    }

    public List<RushToBuyCoupBean> getCoup_list() {
        return coup_list;
    }

    public void setCoup_list(List<RushToBuyCoupBean> coup_list) {
        this.coup_list = coup_list;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public UserInfoEntry getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoEntry user_info) {
        this.user_info = user_info;
    }
}
