package com.brivitia.winshop.model;

import java.io.Serializable;

/**
 * A sort choice: the name shown and the sortType sent.
 */
public class SortTypeParamsBean implements Serializable {
    private String sortName;
    private int sortType;

    public String getSortName() {
        return sortName;
    }

    public int getSortType() {
        return sortType;
    }
}
