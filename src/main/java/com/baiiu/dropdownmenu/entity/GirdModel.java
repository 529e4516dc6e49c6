package com.baiiu.dropdownmenu.entity;

import java.util.List;

/**
 * A titled group of grid options, shown as one section of the filter grid.
 */
public class GirdModel {
    private String title;
    private List<ItemModel> itemArray;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<ItemModel> getItemArray() {
        return itemArray;
    }

    public void setItemArray(List<ItemModel> itemArray) {
        this.itemArray = itemArray;
    }
}
