/*
 * One coupon choice for a deal, with ids, names and reduce_price as text, plus a select flag that
 * a screen can toggle.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class CommoditySettlementCoup implements Serializable {

    private String id;
    private String deal_id;
    private String deal_name;
    private String reduce_price;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getDeal_id() {
        return deal_id;
    }

    public String getDeal_name() {
        return deal_name;
    }

    public String getReduce_price() {
        return reduce_price;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * The only setter here, so select is the one field that changes after loading; it is false
     * unless the data or this call sets it.
     */
    public void setSelect(boolean select) {
        this.select = select;
    }
}
