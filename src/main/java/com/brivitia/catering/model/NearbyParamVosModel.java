/*
 * An area name with its StreetModel list, and a select flag that starts false unless the JSON sets
 * it and can be changed through setSelect.
 */
package com.brivitia.catering.model;

import java.io.Serializable;
import java.util.List;

public class NearbyParamVosModel implements Serializable {
    private String areaName;
    private List<StreetModel> streets;
    private boolean select;

    public String getAreaName() {
        return areaName;
    }

    public List<StreetModel> getStreets() {
        return streets;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
