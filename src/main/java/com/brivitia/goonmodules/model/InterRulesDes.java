/*
 * Pairs a description string with an int passenger type through plain getters and setters; the
 * type reads 0 until set.
 */
package com.brivitia.goonmodules.model;

public class InterRulesDes {

    private String desc;
    private int  passengertype;


    public int getPassengertype() {
        return passengertype;
    }

    public void setPassengertype(int passengertype) {
        this.passengertype = passengertype;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
