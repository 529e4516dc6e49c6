/*
 * Wraps a cart reply: a String code and the list of ShoppingCartModel items, which stays null
 * unless filled.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class ShoppingCartBean implements Serializable {

    private String code;
    private List<ShoppingCartModel> deal_cart;

    public String getCode() {
        return code;
    }

    public List<ShoppingCartModel> getDeal_cart() {
        return deal_cart;
    }
}
