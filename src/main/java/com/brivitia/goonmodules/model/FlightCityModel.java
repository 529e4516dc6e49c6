/*
 * Serializable wrapper around one list of FlightCity, stored and returned by reference without
 * copying.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

public class FlightCityModel implements Serializable {

    private List<FlightCity> list;

    public List<FlightCity> getList() {
        return list;
    }

    public void setList(List<FlightCity> list) {
        this.list = list;
    }
}
