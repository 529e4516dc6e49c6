/*
 * Serializable wrapper around a list of WinShopModel entries; getData returns the same list
 * instance that was set.
 */
package com.brivitia.winshop.model;

import java.io.Serializable;
import java.util.List;

public class WinShopData implements Serializable{
    private List<WinShopModel> data;

    public List<WinShopModel> getData() {
        return data;
    }

    public void setData(List<WinShopModel> data) {
        this.data = data;
    }
}
