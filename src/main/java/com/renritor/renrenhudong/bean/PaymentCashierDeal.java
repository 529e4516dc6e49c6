/*
 * Holds three String values (id, give_money and qd) with direct getters and setters and no checks;
 * PaymentCashierBean keeps one instance as deal_info.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class PaymentCashierDeal implements Serializable {
    private String id;
    private String give_money;
    private String qd;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGive_money() {
        return give_money;
    }

    public void setGive_money(String give_money) {
        this.give_money = give_money;
    }

    public String getQd() {
        return qd;
    }

    public void setQd(String qd) {
        this.qd = qd;
    }
}
