/*
 * Holds one flight segment of an order: airline, cities, airports, terminals, times, duration and
 * meal. All of these are strings read through getters only. The values come in depart and arrive
 * pairs, so most start* or depart* fields have a matching arrive* field.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * A flight segment of an order.
 */
public class segmentinfo implements Serializable {
    private String aircompanyname;
    private String aircompanycode;
    private String departcityname;
    private String arrivecityname;
    private String startairportname;
    private String arriveairportname;
    private String startterimal;
    private String arriveterimal;
    /**
     * departtime and arrivetime are strings, so any ordering or gap between them needs parsing
     * first.
     */
    private String departtime;
    private String arrivetime;
    /**
     * duration is stored as its own string; nothing here works it out from departtime and
     * arrivetime.
     */
    private String duration;
    /**
     * meal is text, not a flag.
     */
    private String meal;

    public String getAircompanyname() {
        return aircompanyname;
    }

    public String getAircompanycode() {
        return aircompanycode;
    }

    public String getDepartcityname() {
        return departcityname;
    }

    public String getArrivecityname() {
        return arrivecityname;
    }

    public String getStartairportname() {
        return startairportname;
    }

    public String getArriveairportname() {
        return arriveairportname;
    }

    public String getStartterimal() {
        return startterimal;
    }

    public String getArriveterimal() {
        return arriveterimal;
    }

    public String getDeparttime() {
        return departtime;
    }

    public String getArrivetime() {
        return arrivetime;
    }

    public String getDuration() {
        return duration;
    }

    public String getMeal() {
        return meal;
    }
}
