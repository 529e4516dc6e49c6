/*
 * Wraps the full station list; getStations returns the stored list itself rather than a copy.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

/**
 * All train stations.
 */
public class TrainsStation implements Serializable {
    private List<StationModel> stations;

    public List<StationModel> getStations() {
        return stations;
    }
}
