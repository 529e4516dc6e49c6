/*
 * A String code and a list of TiXianMingXiModel rows; the list is null until filled.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class TiXianMingXiBean implements Serializable {

    private String code;
    private List<TiXianMingXiModel> list;

    public String getCode() {
        return code;
    }

    public List<TiXianMingXiModel> getList() {
        return list;
    }
}
