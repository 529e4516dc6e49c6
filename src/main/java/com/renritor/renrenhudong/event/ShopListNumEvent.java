/*
 * Event pairing an int type with a number held as a String, both set once by the constructor.
 */
package com.renritor.renrenhudong.event;

public class ShopListNumEvent {
    private int type;
    private String number;

    public ShopListNumEvent(int type, String number) {
        this.type = type;
        this.number = number;
    }

    public int getType() {
        return type;
    }

    public String getNumber() {
        return number;
    }
}
