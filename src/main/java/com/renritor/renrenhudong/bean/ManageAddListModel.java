/*
 * One address entry: id, consignee, mobile, area, address and status, all as text.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class ManageAddListModel implements Serializable {

    private String id;
    private String consignee;
    private String mobile;
    private String area;
    private String address;
    private String status;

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

    public String getStatus() {
        return status;
    }

    /**
     * status is the only field with a setter, so it is the one value a screen can change after
     * loading.
     */
    public void setStatus(String status) {
        this.status = status;
    }
}
