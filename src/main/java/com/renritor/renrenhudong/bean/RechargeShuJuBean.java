/*
 * Holds recharge summary amounts and a status as strings, exposed through plain getters and
 * setters, and is Serializable.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class RechargeShuJuBean implements Serializable {

    /**
     * ku_moeny1 : 红包充值收益
     * ku_moeny2 : 充值的现金
     * ku_moeny3 : 充值的积分
     * ku_moeny4 : 充值总额
     */

    private String user_money;
    /**
     * The four numbered amounts are stored separately; ku_moeny4 is not computed from the others,
     * so a caller that needs them consistent must set each one.
     */
    private String ku_moeny1;
    private String ku_moeny2;
    private String ku_moeny3;
    private String ku_moeny4;
    /**
     * Status is free text with no checks; it is null until set, so comparisons should put the
     * literal first or test for null.
     */
    private String status;

    public String getUser_money() {
        return user_money;
    }

    public void setUser_money(String user_money) {
        this.user_money = user_money;
    }

    public String getKu_moeny1() {
        return ku_moeny1;
    }

    public void setKu_moeny1(String ku_moeny1) {
        this.ku_moeny1 = ku_moeny1;
    }

    public String getKu_moeny2() {
        return ku_moeny2;
    }

    public void setKu_moeny2(String ku_moeny2) {
        this.ku_moeny2 = ku_moeny2;
    }

    public String getKu_moeny3() {
        return ku_moeny3;
    }

    public void setKu_moeny3(String ku_moeny3) {
        this.ku_moeny3 = ku_moeny3;
    }

    public String getKu_moeny4() {
        return ku_moeny4;
    }

    public void setKu_moeny4(String ku_moeny4) {
        this.ku_moeny4 = ku_moeny4;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
