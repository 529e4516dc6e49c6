/*
 * Read-only record of one recharge entry: order number, type and payment names, total price, pay
 * status and creation time.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class RechargeRecordModel implements Serializable {

    private String order_sn;
    private String type_name;
    private String payment_name;
    /**
     * total_price, pay_status and create_time are all text, so numeric or time comparisons need
     * parsing first.
     */
    private String total_price;
    private String pay_status;
    private String create_time;

    public String getOrder_sn() {
        return order_sn;
    }

    public String getType_name() {
        return type_name;
    }

    public String getPayment_name() {
        return payment_name;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getCreate_time() {
        return create_time;
    }
}
