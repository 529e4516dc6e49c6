/*
 * One category from the server: its id, its display name and how many stores fall under it.
 */
package com.brivitia.catering.model;

import java.io.Serializable;

public class CategoryParamVosModel implements Serializable {
    private String categoryId;
    private String name;
    private int storeCount;

    public String getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public int getStoreCount() {
        return storeCount;
    }
}
