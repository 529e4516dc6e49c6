/*
 * A code as text and a list of HomeListModel entries; getList returns that same list.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class HomeListBean implements Serializable {

    private String code;
    private List<HomeListModel> list;

    public String getCode() {
        return code;
    }

    public List<HomeListModel> getList() {
        return list;
    }
}
