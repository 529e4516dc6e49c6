/*
 * Mutable search criteria assembled through setters. It holds a code and a display name for each
 * end, the departure date and a cabin-class code.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * A flight search: the two airports or cities, the date and the cabin class.
 */
public class FlightParams implements Serializable {
    /**
     * Each end has a code and a name kept separately; changing one end means setting both so they
     * stay in step.
     */
    private String departAirportCode;
    private String arriveAirportCode;
    private String departAirportName;
    private String arriveAirportName;
    /**
     * The date is a string, in whatever format the caller sets.
     */
    private String departDate;
    /**
     * Cabin-class code as a string; no value is checked here.
     */
    private String flightTypeCode;

    public String getDepartAirportCode() {
        return departAirportCode;
    }

    public void setDepartAirportCode(String departAirportCode) {
        this.departAirportCode = departAirportCode;
    }

    public String getArriveAirportCode() {
        return arriveAirportCode;
    }

    public void setArriveAirportCode(String arriveAirportCode) {
        this.arriveAirportCode = arriveAirportCode;
    }

    public String getDepartAirportName() {
        return departAirportName;
    }

    public void setDepartAirportName(String departAirportName) {
        this.departAirportName = departAirportName;
    }

    public String getArriveAirportName() {
        return arriveAirportName;
    }

    public void setArriveAirportName(String arriveAirportName) {
        this.arriveAirportName = arriveAirportName;
    }

    public String getDepartDate() {
        return departDate;
    }

    public void setDepartDate(String departDate) {
        this.departDate = departDate;
    }

    public String getFlightTypeCode() {
        return flightTypeCode;
    }

    public void setFlightTypeCode(String flightTypeCode) {
        this.flightTypeCode = flightTypeCode;
    }
}
