package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * The black-gold VIP check; is_ck 1 is a VIP.
 */
public class UserTrianIdentityBean implements Serializable {
    private int is_ck;

    public int getIs_ck() {
        return is_ck;
    }
}
