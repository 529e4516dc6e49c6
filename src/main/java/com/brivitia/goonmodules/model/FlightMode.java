/*
 * A summary row of a flight search result. It has the same flight, airline, aircraft, time,
 * airport and terminal fields as the detail model. It holds one LowCabin instead of a cabin list
 * and has no date or city names.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * A domestic flight of a search, with its lowest cabin.
 */
public class FlightMode implements Serializable {
    private String flightNo;
    private String airlineCode;
    private String airlineName;
    private String craftType;
    private String meal;
    /**
     * Times in this model carry no date.
     */
    private String departTime;
    private String arriveTime;
    private String departAirportName;
    private String arriveAirportName;
    private String departAirportTerminal;
    private String arriveAirportTerminal;
    /**
     * Single cheapest cabin, used for the list price; the full cabin list lives in
     * FlightDetailsBean.
     */
    private LowCabin lowCabin;

    public String getFlightNo() {
        return flightNo;
    }

    public String getAirlineCode() {
        return airlineCode;
    }

    public String getAirlineName() {
        return airlineName;
    }

    public String getCraftType() {
        return craftType;
    }

    public String getMeal() {
        return meal;
    }

    public String getDepartTime() {
        return departTime;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getDepartAirportName() {
        return departAirportName;
    }

    public String getArriveAirportName() {
        return arriveAirportName;
    }

    public String getDepartAirportTerminal() {
        return departAirportTerminal;
    }

    public String getArriveAirportTerminal() {
        return arriveAirportTerminal;
    }

    public LowCabin getLowCabin() {
        return lowCabin;
    }
}
