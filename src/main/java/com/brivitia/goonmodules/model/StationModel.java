/*
 * A train station name with its pinyin form; the name is settable and the pinyin is not.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * A train station.
 */
public class StationModel implements Serializable {
    private String stationname;
    /**
     * Latin-letter spelling of the name, usable for sorting or searching.
     */
    private String pinyin;

    public String getStationname() {
        return stationname;
    }

    public void setStationname(String stationname) {
        this.stationname = stationname;
    }

    public String getPinyin() {
        return pinyin;
    }
}
