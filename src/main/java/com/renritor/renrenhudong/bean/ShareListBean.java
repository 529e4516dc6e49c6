/*
 * Holds a text code, a sum string and a list of ShareListModel entries; sum is stored, not
 * computed from the list.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class ShareListBean implements Serializable {

    private String code;
    private String sum;
    private List<ShareListModel> list;

    public String getCode() {
        return code;
    }

    public String getSum() {
        return sum;
    }

    public List<ShareListModel> getList() {
        return list;
    }
}
