/*
 * Holds money totals, a count and a status, each as a string with plain accessors, and is
 * Serializable.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class RedEnvelopesBean implements Serializable {

    private String status;
    /**
     * Day, month and overall totals are independent fields; nothing here derives one from another
     * or checks that they agree.
     */
    private String day_money;
    private String all_count;
    private String month_money;
    private String all_money;

    public String getAll_count() {
        return all_count;
    }

    public void setAll_count(String all_count) {
        this.all_count = all_count;
    }

    public String getAll_money() {
        return all_money;
    }

    public void setAll_money(String all_money) {
        this.all_money = all_money;
    }

    public String getDay_money() {
        return day_money;
    }

    public void setDay_money(String day_money) {
        this.day_money = day_money;
    }

    public String getMonth_money() {
        return month_money;
    }

    public void setMonth_money(String month_money) {
        this.month_money = month_money;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
