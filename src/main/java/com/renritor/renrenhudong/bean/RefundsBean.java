/*
 * Holds an int code and a MsgBean describing one order: its id, number, creation time, prices and
 * a list of DealListBean items. Each item carries read-only item data plus three boolean selection
 * flags with setters. Those flags are the only mutable state in this file, and callers toggle them
 * on the objects held in deal_list.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class RefundsBean implements Serializable {

    private int code;
    private MsgBean msg;

    public int getCode() {
        return code;
    }

    public MsgBean getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {

        private int id;
        private String order_sn;
        private long create_time;
        /**
         * total_price and coupon_reduce_price are doubles here, while the item-level one_price and
         * coupon_reduce_price are floats; widening a float such as 0.1f to double gives
         * 0.10000000149011612, so sums mixing the two can differ in the last digits.
         */
        private double total_price;
        private double coupon_reduce_price;
        private List<DealListBean> deal_list;

        public int getId() {
            return id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public long getCreate_time() {
            return create_time;
        }

        public double getTotal_price() {
            return total_price;
        }

        public double getCoupon_reduce_price() {
            return coupon_reduce_price;
        }

        public List<DealListBean> getDeal_list() {
            return deal_list;
        }

        public static class DealListBean implements Serializable {

            private int shop_id;
            private int deal_id;
            private String advert_pic;
            private float one_price;
            /**
             * refund_number is an int and defaults to 0 when unset.
             */
            private int refund_number;
            /**
             * coupon may be null for an item, so callers must check it before reading coupon_id or
             * coupon_reduce_price.
             */
            private CouponBean coupon;
            /**
             * select, couponsisSelect and notcouponsisSelect start false and change only through
             * their setters; nothing in this class keeps them consistent with each other, so
             * callers must do that.
             */
            private boolean select;
            private boolean couponsisSelect;
            private boolean notcouponsisSelect;

            public int getShop_id() {
                return shop_id;
            }

            public int getDeal_id() {
                return deal_id;
            }

            public String getAdvert_pic() {
                return advert_pic;
            }

            public float getOne_price() {
                return one_price;
            }

            public int getRefund_number() {
                return refund_number;
            }

            public CouponBean getCoupon() {
                return coupon;
            }

            public boolean isSelect() {
                return select;
            }

            public void setSelect(boolean select) {
                this.select = select;
            }

            public boolean isCouponsisSelect() {
                return couponsisSelect;
            }

            public void setCouponsisSelect(boolean couponsisSelect) {
                this.couponsisSelect = couponsisSelect;
            }

            public boolean isNotcouponsisSelect() {
                return notcouponsisSelect;
            }

            public void setNotcouponsisSelect(boolean notcouponsisSelect) {
                this.notcouponsisSelect = notcouponsisSelect;
            }

            public static class CouponBean implements Serializable {

                private String coupon_id;
                private float coupon_reduce_price;

                public String getCoupon_id() {
                    return coupon_id;
                }

                public float getCoupon_reduce_price() {
                    return coupon_reduce_price;
                }
            }
        }
    }
}
