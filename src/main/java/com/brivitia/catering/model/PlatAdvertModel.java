/*
 * Holds one advert's image reference, read from the JSON key img.
 */
package com.brivitia.catering.model;

import java.io.Serializable;

public class PlatAdvertModel implements Serializable {
    private String img;

    public String getImg() {
        return img;
    }
}
