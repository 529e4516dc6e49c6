/*
 * Holds one passenger of a train order with their seat placement and a status, read through
 * getters only. status is a string, so the values named in the class comment must be compared as
 * text, such as "1", not as ints.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * A passenger of a train order; status 1 refund applied, 2 change applied.
 */
public class TrainPassenge implements Serializable {
    private String id;
    private String passengername;
    private String idnumber;
    private String coach;
    private String seatno;
    private String seattype;
    private String seattypename;
    /**
     * Kept as text like every other field here.
     */
    private String status;

    public String getId() {
        return id;
    }

    public String getPassengername() {
        return passengername;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public String getCoach() {
        return coach;
    }

    public String getSeatno() {
        return seatno;
    }

    public String getSeattype() {
        return seattype;
    }

    public String getSeattypename() {
        return seattypename;
    }

    public String getStatus() {
        return status;
    }
}
