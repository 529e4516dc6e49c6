package com.renritor.renrenhudong.bean;

import java.io.Serializable;

/**
 * A region of the address selector's city level: its area code and name.
 */
public class JDCityModel implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
