/*
 * Serializable holder for a bank-card response: a detail address, a user entry, a list of bank
 * models and a code. Its accessors only get and set fields, with no checks or defaults.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class AddBankCardBean implements Serializable {

    private String address_detail;
    private UserInfoEntry user;
    private List<AddBankCardModel> bank;
    /**
     * The code is kept as a String here, unlike the int code in AgentBean.
     */
    private  String   code;

    public List<AddBankCardModel> getBank() {
        return bank;
    }

    public void setBank(List<AddBankCardModel> bank) {
        this.bank = bank;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public UserInfoEntry getUser() {
        return user;
    }

    public void setUser(UserInfoEntry user) {
        this.user = user;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
