/*
 * A contact's name and phone, set once by the constructor and exposed only through getters.
 */
package com.brivitia.chat.model;

/**
 * 手机通讯录里的一个联系人
 */
public class PhoneContactModel {
    private String name;
    private String phone;

    public PhoneContactModel(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }
}
