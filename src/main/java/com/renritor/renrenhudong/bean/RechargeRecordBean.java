/*
 * Pairs a text code with a list of RechargeRecordModel entries, both read-only and null until set.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class RechargeRecordBean implements Serializable {

    private String code;
    private List<RechargeRecordModel> list;

    public String getCode() {
        return code;
    }

    public List<RechargeRecordModel> getList() {
        return list;
    }
}
