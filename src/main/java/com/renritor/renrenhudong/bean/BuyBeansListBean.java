/*
 * Reply with a String code and a list of BuyBeansListModel entries that is null until filled.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class BuyBeansListBean implements Serializable {

    private String code;
    private List<BuyBeansListModel> list;

    public String getCode() {
        return code;
    }

    public List<BuyBeansListModel> getList() {
        return list;
    }
}
