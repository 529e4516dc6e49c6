/*
 * Holds a single all_number value as a String, which stays null until setAll_number is called.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class ShoppingCartNumBean implements Serializable{

    public String getAll_number() {
        return all_number;
    }

    public void setAll_number(String all_number) {
        this.all_number = all_number;
    }

    private String all_number;
}
