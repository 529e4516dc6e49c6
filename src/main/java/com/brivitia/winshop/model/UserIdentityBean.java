/*
 * Holds a single integer is_ck with a getter and a setter.
 */
package com.brivitia.winshop.model;

public class UserIdentityBean {

    private int is_ck;

    public int getIs_ck() {
        return is_ck;
    }

    public void setIs_ck(int is_ck) {
        this.is_ck = is_ck;
    }
}
