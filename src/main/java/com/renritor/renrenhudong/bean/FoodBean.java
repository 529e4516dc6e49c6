package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class FoodBean implements Serializable {

    private String name;
    private String price;
    private String number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * A dish is complete when its name, price and number are all filled in.
     */
    public boolean isCompleted() {
        return name != null && !name.isEmpty() && price != null && !price.isEmpty()
                && number != null && !number.isEmpty();
    }

    /**
     * The screen refuses a dish name that holds "&".
     */
    public boolean hasAnd() {
        return name != null && name.contains("&");
    }
}
