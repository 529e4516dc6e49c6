/*
 * Plain holder for an integer itemFlag, default and checked booleans, and a string value, all
 * changed through accessors.
 */
package com.brivitia.winshop.model;

public class Testmodel {


    private int itemFlag;

    private boolean isDefault;
    private boolean isChecked;
    private String value;

    public int getItemFlag() {
        return itemFlag;
    }

    public void setItemFlag(int itemFlag) {
        this.itemFlag = itemFlag;
    }

    public boolean isDefault() {
        return isDefault;
    }

    /**
     * isDefault and setDefault follow bean naming, so bean introspection sees a property named
     * default.
     */
    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
