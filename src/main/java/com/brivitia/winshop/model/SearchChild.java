package com.brivitia.winshop.model;

import java.io.Serializable;

/**
 * One option of a filter group or of the star list: its code and shown value.
 */
public class SearchChild implements Serializable {
    private String code;
    private String dictValue;

    public String getCode() {
        return code;
    }

    public String getDictValue() {
        return dictValue;
    }
}
