/*
 * Plain serializable holders for a coupon response: a response code with its coupon list, and for
 * each coupon an id, title and amount that have only getters. The checked flag is the one field
 * with a setter, so it is the only value the client can change after the object is filled.
 */
package com.renritor.renrenhudong.activity;

import java.io.Serializable;
import java.util.List;

/**
 * The merchant's discount coupons as the server lists them, and the coupons of a dish or voucher.
 */
public class DiscountCoupons implements Serializable {

    private int code;
    private List<DiscountCoupon> list;

    public int getCode() {
        return code;
    }

    public List<DiscountCoupon> getList() {
        return list;
    }

    public static class DiscountCoupon implements Serializable {

        private int id;
        private String title;
        private double money;
        /**
         * Starts false. Nothing here sets it except setChecked, so any checked state is whatever
         * the client wrote.
         */
        private boolean checked;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public double getMoney() {
            return money;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
