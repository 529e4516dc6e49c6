/*
 * Carries a phone number string in a public field that the constructor sets.
 */
package com.brivitia.winshop.model;

public class ConstantEvent {
    public String phoneNo;

    public ConstantEvent(String phoneNo) {
        this.phoneNo = phoneNo;
    }
}
