/*
 * Holds an int code and a list of RefunOrder entries, each with an int id, an order number, a
 * total price and a creation time.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class RefundOrderListBean implements Serializable {

    private int code;
    private List<RefunOrder> list;

    public int getCode() {
        return code;
    }

    public List<RefunOrder> getList() {
        return list;
    }

    public static class RefunOrder implements Serializable {

        private int id;
        private String order_sn;
        /**
         * total_price is text while create_time is a long, so the two need different handling;
         * create_time reads 0 when unset.
         */
        private String total_price;
        private long create_time;

        public int getId() {
            return id;
        }

        public String getOrder_sn() {
            return order_sn;
        }

        public String getTotal_price() {
            return total_price;
        }

        public long getCreate_time() {
            return create_time;
        }
    }
}
