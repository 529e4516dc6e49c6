/*
 * Holds what a verification call returns: two money amounts as doubles, the funnyBeans count as an
 * int, and storeOrderNo as a string. Every field starts at 0 or null and is filled only through
 * its setter or by deserialization.
 */
package com.brivitia.catering.model;

import java.io.Serializable;

public class VerifyResultBean implements Serializable {
    /**
     * 实际付款
     */
    private double realMoney;
    /**
     * 本次节省
     */
    private double saveMoney;
    /**
     * 欢乐豆
     */
    private int funnyBeans;
    /**
     * 账单
     */
    private String storeOrderNo;


    public String getStoreOrderNo() {
        return storeOrderNo;
    }

    public void setStoreOrderNo(String storeOrderNo) {
        this.storeOrderNo = storeOrderNo;
    }

    /**
     * funnyBeans is a whole-number count, unlike the two money fields.
     */
    public int getFunnyBeans() {
        return funnyBeans;
    }

    public void setFunnyBeans(int funnyBeans) {
        this.funnyBeans = funnyBeans;
    }

    public double getRealMoney() {
        return realMoney;
    }

    public void setRealMoney(double realMoney) {
        this.realMoney = realMoney;
    }

    public double getSaveMoney() {
        return saveMoney;
    }

    public void setSaveMoney(double saveMoney) {
        this.saveMoney = saveMoney;
    }
}
