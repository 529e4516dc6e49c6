/*
 * An insurance product with an id, name, float price, quota text and a select flag. Only the flag
 * can be changed after the object is built.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * A train insurance the user can tick.
 */
public class Product implements Serializable {
    private int id;
    private String insurename;
    private float insureprice;
    /**
     * Quota is text, not a number, so it is shown as given.
     */
    private String insurequota;
    private boolean select;

    public int getId() {
        return id;
    }

    public String getInsurename() {
        return insurename;
    }

    public float getInsureprice() {
        return insureprice;
    }

    public String getInsurequota() {
        return insurequota;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
