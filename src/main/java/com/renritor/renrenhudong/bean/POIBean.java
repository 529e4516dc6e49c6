/*
 * Pairs an int status with a list of POI entries; unlike many sibling wrappers, the outcome field
 * is named status, not code.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class POIBean implements Serializable {

    private int status;
    private List<POI> data;

    public int getStatus() {
        return status;
    }

    public List<POI> getData() {
        return data;
    }
}
