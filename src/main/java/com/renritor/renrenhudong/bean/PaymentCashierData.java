/*
 * Holds one entry of the cashier payer list as String values plus one boolean flag, with direct
 * getters and setters and no logic linking the values.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class PaymentCashierData implements Serializable{
    private String recharge;
    private String give;
    private String supplier_id;
    /**
     * The field and its accessors share the spelling get_moeny, as user_moeny does below. Renaming
     * one without the others breaks code that maps by field or property name.
     */
    private String get_moeny;
    private String supplier;
    private String user_moeny;
    private String type;
    /**
     * The only non-String field: a primitive boolean that is false on a new instance. Its getter
     * uses the is prefix, so bean tools expose it as the property gougouShow.
     */
    private boolean gougouShow;

    public boolean isGougouShow() {
        return gougouShow;
    }

    public void setGougouShow(boolean gougouShow) {
        this.gougouShow = gougouShow;
    }
    public String getRecharge() {
        return recharge;
    }

    public void setRecharge(String recharge) {
        this.recharge = recharge;
    }

    public String getGive() {
        return give;
    }

    public void setGive(String give) {
        this.give = give;
    }

    public String getSupplier_id() {
        return supplier_id;
    }

    public void setSupplier_id(String supplier_id) {
        this.supplier_id = supplier_id;
    }

    public String getGet_moeny() {
        return get_moeny;
    }

    public void setGet_moeny(String get_moeny) {
        this.get_moeny = get_moeny;
    }

    public String getSupplier() {
        return supplier;
    }

    public void setSupplier(String supplier) {
        this.supplier = supplier;
    }

    public String getUser_moeny() {
        return user_moeny;
    }

    public void setUser_moeny(String user_moeny) {
        this.user_moeny = user_moeny;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
