/*
 * One consignee entry with id, name, mobile, area and address, all as text. With no setters or
 * constructor, its fields are filled only by reflection or deserialization.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class CommoditySettlementConsignee implements Serializable {

    private String id;
    private String consignee;
    private String mobile;
    private String area;
    private String address;

    public String getId() {
        return id;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getArea() {
        return area;
    }

    public String getAddress() {
        return address;
    }
}
