/*
 * An offered insurance with its id, name, remark and cost, plus a selected flag the user toggles.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * A flight insurance the user can tick.
 */
public class InsurancesBean implements Serializable {
    private int id;
    private String name;
    private String remark;
    /**
     * Float cost; summing the selected costs is left to the caller.
     */
    private float cost;
    /**
     * Only the selection flag has a setter; the other fields come from how the object is built.
     */
    private boolean selected;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRemark() {
        return remark;
    }

    public float getCost() {
        return cost;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
