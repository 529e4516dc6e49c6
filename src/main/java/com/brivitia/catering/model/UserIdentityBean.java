/*
 * Holds the single int is_ck, 0 until set, and is not Serializable.
 */
package com.brivitia.catering.model;

public class UserIdentityBean {

    private int is_ck;

    public int getIs_ck() {
        return is_ck;
    }

    public void setIs_ck(int is_ck) {
        this.is_ck = is_ck;
    }
}
