/*
 * Shop id and count set by the caller; with no getters, only serialization or reflection reads
 * them back.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class ShopCustomBean implements Serializable {

    private int shop_id;
    private int number;

    public void setShop_id(int shop_id) {
        this.shop_id = shop_id;
    }

    public void setNumber(int number) {
        this.number = number;
    }
}
