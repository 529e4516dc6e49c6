/*
 * Serializable wrapper around a list of PayItem entries; the list is null until setData is called.
 */
package com.brivitia.winshop.model;

import java.io.Serializable;
import java.util.List;

public class PayTypeModel implements Serializable {
    private List<PayItem> data;

    public List<PayItem> getData() {
        return data;
    }

    public void setData(List<PayItem> data) {
        this.data = data;
    }
}
