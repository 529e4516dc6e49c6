/*
 * Read-only record of one entry: id, user name, mobile, money, creation time, order number,
 * sub_name and supplier name, all as strings.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class ShareListModel implements Serializable {

    private String id;
    private String user_name;
    private String mobile;
    /**
     * money and create_time are text, so totals or date ordering need parsing, and a missing value
     * reads null.
     */
    private String money;
    private String create_time;
    private String order_sn;
    private String sub_name;
    private String supplier_name;

    public String getId() {
        return id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getMoney() {
        return money;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public String getSub_name() {
        return sub_name;
    }

    public String getSupplier_name() {
        return supplier_name;
    }
}
