/*
 * Exposes public fields: is_exist, reduce_price, one VipCouponModel and a list of VipCouponList
 * entries.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class VipCouponBean implements Serializable {

    public String is_exist;
    public String reduce_price;
    public VipCouponModel deal_order_info;
    public List<VipCouponList> verify_code;
    /**
     * As a non-static inner class, each VipCouponModel needs an enclosing VipCouponBean instance,
     * unlike the static VipCouponList.
     */
    public class VipCouponModel implements Serializable{
        public String supplier_name;
        public String deal_ids;
    }

    public static class VipCouponList implements Serializable{
        public String img_path;
        public String verify_code;
        public String delivery_status;
        public String if_exist;
    }
}
