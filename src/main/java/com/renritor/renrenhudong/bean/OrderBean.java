/*
 * Pairs a text code with a list of OrderListModel entries; both are exposed only through getters
 * and read null until set.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class OrderBean implements Serializable {

    private String code;
    private List<OrderListModel> list;

    public String getCode() {
        return code;
    }

    public List<OrderListModel> getList() {
        return list;
    }
}
