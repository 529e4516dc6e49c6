/*
 * Pairs a text code with a list of ShareDetailModel entries, each holding a user name, money text
 * and a creation time.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class ShareDetailBean implements Serializable {

    private String code;
    private List<ShareDetailModel> list;

    public String getCode() {
        return code;
    }

    public List<ShareDetailModel> getList() {
        return list;
    }
}
