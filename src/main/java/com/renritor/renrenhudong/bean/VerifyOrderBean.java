/*
 * A String code and a list of VipVerifyRecordBean entries, null until filled.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class VerifyOrderBean implements Serializable {

    private String code;
    private List<VipVerifyRecordBean> list;

    public String getCode() {
        return code;
    }

    public List<VipVerifyRecordBean> getList() {
        return list;
    }
}
