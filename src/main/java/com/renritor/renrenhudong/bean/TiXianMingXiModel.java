/*
 * One row of the list carried by TiXianMingXiBean: amounts, bank image, payment name, status,
 * frozen flag, failure text and time, all Strings with getters only.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class TiXianMingXiModel implements Serializable {

    private String id;
    private String money;
    private String account_money;
    private String bank_images;
    private String payment_name;
    /**
     * status and is_frozen are Strings, so they are compared with equals, not ==.
     */
    private String status;
    private String is_frozen;
    private String fail_str;
    private String create_time;

    public String getId() {
        return id;
    }

    public String getMoney() {
        return money;
    }

    public String getAccount_money() {
        return account_money;
    }

    public String getBank_images() {
        return bank_images;
    }

    public String getPayment_name() {
        return payment_name;
    }

    public String getStatus() {
        return status;
    }

    public String getIs_frozen() {
        return is_frozen;
    }

    public String getFail_str() {
        return fail_str;
    }

    public String getCreate_time() {
        return create_time;
    }
}
