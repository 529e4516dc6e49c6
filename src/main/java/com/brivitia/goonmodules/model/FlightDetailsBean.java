/*
 * Describes one domestic flight from a detail reply: the flight number, airline, aircraft, meal
 * and stop information, departure date and times, cities, airports and terminals, and its list of
 * CabinListBean entries. Every field is read through getters only, so the object is filled when it
 * is built from data. Each cabin carries its own price and session id. A cabin's date and city
 * fields are settable, so the flight's date and cities can be copied onto a chosen cabin.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

/**
 * A domestic flight with its cabins.
 */
public class FlightDetailsBean implements Serializable {
    private String flightNo;
    private String airlineCode;
    private String airlineName;
    private String craftType;
    private String meal;
    private String stopInformation;
    /**
     * Duration is kept as text, so it is shown rather than used in calculations.
     */
    private String duration;
    /**
     * Date and times are separate strings, and combining them is left to the reader.
     */
    private String departDate;
    private String departTime;
    private String arriveTime;
    private String departCityName;
    private String arriveCityName;
    private String departAirportName;
    private String arriveAirportName;
    private String departAirportTerminal;
    private String arriveAirportTerminal;
    /**
     * The getter returns this list itself, so changes made through it change the flight.
     */
    private List<CabinListBean> cabinList;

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

    public String getStopInformation() {
        return stopInformation;
    }

    public String getDuration() {
        return duration;
    }

    public String getDepartDate() {
        return departDate;
    }

    public String getDepartTime() {
        return departTime;
    }

    public String getArriveTime() {
        return arriveTime;
    }

    public String getDepartCityName() {
        return departCityName;
    }

    public String getArriveCityName() {
        return arriveCityName;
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

    public List<CabinListBean> getCabinList() {
        return cabinList;
    }
}
