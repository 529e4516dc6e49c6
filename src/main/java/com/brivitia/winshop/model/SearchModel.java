/*
 * Write-only request body: it has setters only, so its fields are read by whatever serializes it.
 */
package com.brivitia.winshop.model;

import java.io.Serializable;

/**
 * Body of the recommended-list request: city, location and page.
 */
public class SearchModel implements Serializable {
    private String cityName;
    /**
     * Primitive fields, so a location never set goes out as 0.0, 0.0, and current and size as 0.
     */
    private double latitude;
    private double longitude;
    private int current;
    private int size;

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
