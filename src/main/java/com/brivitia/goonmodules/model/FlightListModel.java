package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

/**
 * Domestic flights found, and the session they belong to.
 */
public class FlightListModel implements Serializable {
    private List<FlightMode> flightList;
    private String sessionId;

    public List<FlightMode> getFlightList() {
        return flightList;
    }

    public String getSessionId() {
        return sessionId;
    }
}
