/*
 * Pairs a text code with a list of SearchGoodsModel entries, both read-only and null until set.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class SearchGoodsBean implements Serializable {

    private String code;
    private List<SearchGoodsModel> list;

    public String getCode() {
        return code;
    }

    public List<SearchGoodsModel> getList() {
        return list;
    }
}
