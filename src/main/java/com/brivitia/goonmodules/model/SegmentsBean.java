/*
 * One flight leg with the carrier name and code, departure and arrival airports, terminals and
 * times. All fields are strings read through getters only.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * A flight segment of an international trip.
 */
public class SegmentsBean implements Serializable {
    private String aircompanyName;
    private String aircompanyCode;
    private String departAirportName;
    private String arriveAirportName;
    /**
     * Terminals are kept apart from the airport names, so any display has to join the two.
     */
    private String departTerminal;
    private String arriveTerminal;
    /**
     * The model holds no duration or layover, so such values have to come from parsing these time
     * strings.
     */
    private String departTime;
    private String arriveTime;

    public String getAircompanyName() {
        return aircompanyName;
    }

    public String getAircompanyCode() {
        return aircompanyCode;
    }

    public String getDepartAirportName() {
        return departAirportName;
    }

    public String getArriveAirportName() {
        return arriveAirportName;
    }

    public String getDepartTerminal() {
        return departTerminal;
    }

    public String getArriveTerminal() {
        return arriveTerminal;
    }

    public String getDepartTime() {
        return departTime;
    }

    public String getArriveTime() {
        return arriveTime;
    }
}
