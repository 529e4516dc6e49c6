/*
 * A reply holding a list of refund records, each with its deal's name and picture. Every nested
 * type also implements Serializable, which Java serialization needs to write the whole tree, so a
 * whole reply can go into an Intent or Bundle.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class ShopRefundBean implements Serializable {

    private List<MsgBean> msg;

    public List<MsgBean> getMsg() {
        return msg;
    }

    public static class MsgBean implements Serializable {

        private int id;
        private String order_sn;
        private int status;
        /**
         * number and refund_price are Strings while coupon_reduce_price is a double, so any
         * arithmetic that combines them needs the two strings parsed first.
         */
        private String number;
        private String refund_price;
        private double coupon_reduce_price;
        private String create_time;
        /**
         * deal stays null unless the object was filled with one, and getDeal() returns it as is.
         */
        private DealBean deal;

        public int getId() {
            return id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public int getStatus() {
            return status;
        }

        public String getNumber() {
            return number;
        }

        public String getRefund_price() {
            return refund_price;
        }

        public double getCoupon_reduce_price() {
            return coupon_reduce_price;
        }

        public String getCreate_time() {
            return create_time;
        }

        public DealBean getDeal() {
            return deal;
        }

        public static class DealBean implements Serializable {

            private String name;
            private String advert_pic;

            public String getName() {
                return name;
            }

            public String getAdvert_pic() {
                return advert_pic;
            }
        }
    }
}
