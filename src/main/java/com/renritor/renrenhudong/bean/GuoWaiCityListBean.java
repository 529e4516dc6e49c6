/*
 * A code as text and a list of GuoWaiCityListModel entries, both null until filled.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class GuoWaiCityListBean implements Serializable {

    private String code;
    private List<GuoWaiCityListModel> list;

    public String getCode() {
        return code;
    }

    public List<GuoWaiCityListModel> getList() {
        return list;
    }
}
