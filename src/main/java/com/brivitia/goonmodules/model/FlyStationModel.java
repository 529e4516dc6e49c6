/*
 * Serializable wrapper around one list of AirModel, stored and returned by reference without
 * copying.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

public class FlyStationModel implements Serializable {

    private List<AirModel> list;

    public List<AirModel> getList() {
        return list;
    }

    public void setList(List<AirModel> list) {
        this.list = list;
    }
}
