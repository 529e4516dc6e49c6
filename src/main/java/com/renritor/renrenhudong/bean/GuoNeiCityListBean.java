/*
 * A code as text and a list of GuoNeiCityListModel entries, both null until filled.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class GuoNeiCityListBean implements Serializable {

    private String code;
    private List<GuoNeiCityListModel> list;

    public String getCode() {
        return code;
    }

    public List<GuoNeiCityListModel> getList() {
        return list;
    }
}
