/*
 * One label with its id and name, plus a select flag that is false after parsing unless the JSON
 * sets it, and that setSelect can change.
 */
package com.brivitia.catering.model;

import java.io.Serializable;

public class LabelModel implements Serializable {
    private String labelId;
    private String name;
    private boolean select;

    public String getLabelId() {
        return labelId;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
