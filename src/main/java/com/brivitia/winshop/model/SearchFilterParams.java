package com.brivitia.winshop.model;

import java.io.Serializable;

/**
 * A chosen filter option sent with the hotel search.
 */
public class SearchFilterParams implements Serializable {
    private String code;
    private String dictValue;

    public void setCode(String code) {
        this.code = code;
    }

    public void setDictValue(String dictValue) {
        this.dictValue = dictValue;
    }
}
