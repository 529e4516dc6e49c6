/*
 * Add-to-cart reply; code, msg and cart_id are all Strings, so code is compared as text.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class AddToCartBean implements Serializable {

    private String code;
    private String msg;
    private String cart_id;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getCart_id() {
        return cart_id;
    }
}
