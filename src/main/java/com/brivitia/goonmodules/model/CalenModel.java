/*
 * One day of the strip, with its date and price text and a checked flag that the UI toggles.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * A day of the low-price date strip.
 */
public class CalenModel implements Serializable {
    /**
     * Date and price are both strings; price has no setter, so it comes from how the object is
     * built.
     */
    private String deptdate;
    private String price;
    /**
     * Selection state for the strip; its setter is named setSetChecked because the field itself is
     * setChecked.
     */
    private boolean setChecked;

    public String getDeptdate() {
        return deptdate;
    }

    public void setDeptdate(String deptdate) {
        this.deptdate = deptdate;
    }

    public String getPrice() {
        return price;
    }

    public boolean isSetChecked() {
        return setChecked;
    }

    public void setSetChecked(boolean setChecked) {
        this.setChecked = setChecked;
    }
}
