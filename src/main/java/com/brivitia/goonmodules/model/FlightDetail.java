/*
 * Serializable wrapper holding one FlightDetailsBean, which reads null until setFlightDetails
 * stores a value.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;

public class FlightDetail implements Serializable {

    private FlightDetailsBean flightDetails;

    public FlightDetailsBean getFlightDetails() {
        return flightDetails;
    }

    public void setFlightDetails(FlightDetailsBean flightDetails) {
        this.flightDetails = flightDetails;
    }


}
