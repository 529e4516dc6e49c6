/*
 * A code as text and a list named consignee of ManageAddListModel address entries.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class ManageAddListBean implements Serializable {

    private String code;
    private List<ManageAddListModel> consignee;

    public String getCode() {
        return code;
    }

    public List<ManageAddListModel> getConsignee() {
        return consignee;
    }
}
