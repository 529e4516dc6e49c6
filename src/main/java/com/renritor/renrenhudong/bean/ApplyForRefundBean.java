/*
 * Refund-form data: the item (name, number, one_price), its coupon state and total, and the
 * reasons to choose from. Only the reasons are mutable, through setSelect, which holds the choice
 * made on screen.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class ApplyForRefundBean implements Serializable {

    private ItemBean item;
    private ItemCouponBean item_coupon;
    private List<ApplyForRefundReason> refund_reason;

    public ItemBean getItem() {
        return item;
    }

    public ItemCouponBean getItem_coupon() {
        return item_coupon;
    }

    public List<ApplyForRefundReason> getRefund_reason() {
        return refund_reason;
    }

    public static class ItemBean implements Serializable {

        private String name;
        private int number;
        /**
         * one_price is a String while ItemCouponBean.total_price is a double, so parse it before
         * comparing the two.
         */
        private String one_price;

        public String getName() {
            return name;
        }

        public int getNumber() {
            return number;
        }

        public String getOne_price() {
            return one_price;
        }
    }

    public static class ItemCouponBean implements Serializable {

        private String id;
        /**
         * An int flag, not a boolean, so it is read by comparing it with a number.
         */
        private int have_coupon;
        private double total_price;

        public String getId() {
            return id;
        }

        public int getHave_coupon() {
            return have_coupon;
        }

        public double getTotal_price() {
            return total_price;
        }
    }

    public static class ApplyForRefundReason implements Serializable {

        private String id;
        private String reason;
        /**
         * False on arrival (the Java default). The app sets it, and several reasons can end up
         * true unless the caller clears the others.
         */
        private boolean select;

        public String getId() {
            return id;
        }

        public String getReason() {
            return reason;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
