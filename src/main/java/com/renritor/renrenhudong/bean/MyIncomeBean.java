/*
 * Holds a cash amount and a code as strings with plain accessors; Serializable without a declared
 * serialVersionUID, so changing its fields changes its default stream identity.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class MyIncomeBean implements Serializable {
    private String u_cash_money;
    private String code;

    public String getU_cash_money() {
        return u_cash_money;
    }

    public void setU_cash_money(String u_cash_money) {
        this.u_cash_money = u_cash_money;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


}
