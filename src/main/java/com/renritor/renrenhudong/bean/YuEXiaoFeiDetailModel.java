/*
 * One row with an id, int type and cate, a reason, a total price and a time; getters only, so
 * values stay as received.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class YuEXiaoFeiDetailModel implements Serializable {

    private String id;
    /**
     * type and cate are ints and compare with ==, while total_price is a String.
     */
    private int type;
    private int cate;
    private String reason;
    private String total_price;
    private String create_time;

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getCate() {
        return cate;
    }

    public String getReason() {
        return reason;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getCreate_time() {
        return create_time;
    }
}
