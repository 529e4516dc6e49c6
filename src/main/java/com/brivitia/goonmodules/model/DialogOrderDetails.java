/*
 * One line of a price breakdown, made of a label, an optional detail, price text, a count and a
 * display type. Every field is settable, so rows can be assembled in code.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * A row of the price breakdown dialog; type 1 shows the detail text.
 */
public class DialogOrderDetails implements Serializable {
    private String name;
    private String detail;
    /**
     * Price is kept as display text rather than as a number.
     */
    private String price;
    /**
     * A count shown with the row, held as an int that defaults to 0.
     */
    private int number;
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
