/*
 * Holds a status string, a ck_info string and two lists, not_list of CouponListNoUseModel and
 * end_list of CouponListUsedModel, with plain accessors and no logic.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class CouponListBean implements Serializable{
    private String status;
    private String ck_info;
    /**
     * Either list stays null until its setter runs, so iterating an unset list throws
     * NullPointerException.
     */
    private List<CouponListNoUseModel> not_list;
    /**
     * Kept by reference, so changes the caller makes to the list after setEnd_list show through
     * getEnd_list.
     */
    private List<CouponListUsedModel> end_list;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCk_info() {
        return ck_info;
    }

    public void setCk_info(String ck_info) {
        this.ck_info = ck_info;
    }

    public List<CouponListNoUseModel> getNot_list() {
        return not_list;
    }

    public void setNot_list(List<CouponListNoUseModel> not_list) {
        this.not_list = not_list;
    }

    public List<CouponListUsedModel> getEnd_list() {
        return end_list;
    }

    public void setEnd_list(List<CouponListUsedModel> end_list) {
        this.end_list = end_list;
    }

}
