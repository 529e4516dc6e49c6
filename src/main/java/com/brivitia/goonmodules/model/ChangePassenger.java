/*
 * Serializable record of one passenger in a change. It holds ids that link it to an order, a
 * change and a segment, two ticket numbers, two sets of flight number, date and cabin, a fee, and
 * the passenger's name, id details and type. Each field is a String behind a plain getter and
 * setter with no checks, so unset fields read null and any text is accepted.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;

public class ChangePassenger implements Serializable {

    private String id;
    private String orderid;
    /**
     * A String, like ChangeConfirmModel's changeid, while ChangeApplyModel keeps changeid as an
     * int, so matching across them needs an explicit conversion.
     */
    private String changeid;
    private String segmentid;
    private String passengerid;
    /**
     * ticketnumber and newticketnumber are independent; nothing here derives one from the other.
     */
    private String ticketnumber;
    private String newticketnumber;
    /**
     * A String here but an int in ChangeOrderDetailModel, so summing passenger fees means parsing
     * each value first.
     */
    private String changefee;
    private String passengername;
    /**
     * flightnumber, flightdate and flightcabin are kept apart from the changeflight trio below;
     * nothing here copies or compares the two sets.
     */
    private String flightnumber;
    private String flightdate;
    private String flightcabin;
    private String changeflightnumber;
    private String changeflightdate;
    private String changeflightcabin;
    private String idnumber;
    /**
     * A String here, whereas InterRulesDes keeps its passengertype as an int.
     */
    private String passengertype;
    /**
     * idtype and idnumber are stored separately, and no check ties a number to its type.
     */
    private String idtype;

    public String getPassengertype() {
        return passengertype;
    }

    public void setPassengertype(String passengertype) {
        this.passengertype = passengertype;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getIdnumber() {
        return idnumber;
    }

    public void setIdnumber(String idnumber) {
        this.idnumber = idnumber;
    }

    public String getFlightnumber() {
        return flightnumber;
    }

    public void setFlightnumber(String flightnumber) {
        this.flightnumber = flightnumber;
    }

    public String getChangefee() {
        return changefee;
    }

    public void setChangefee(String changefee) {
        this.changefee = changefee;
    }

    public String getChangeid() {
        return changeid;
    }

    public void setChangeid(String changeid) {
        this.changeid = changeid;
    }

    public String getChangeflightdate() {
        return changeflightdate;
    }

    public void setChangeflightdate(String changeflightdate) {
        this.changeflightdate = changeflightdate;
    }

    public String getChangeflightnumber() {
        return changeflightnumber;
    }

    public void setChangeflightnumber(String changeflightnumber) {
        this.changeflightnumber = changeflightnumber;
    }

    public String getIdtype() {
        return idtype;
    }

    public void setIdtype(String idtype) {
        this.idtype = idtype;
    }

    public String getNewticketnumber() {
        return newticketnumber;
    }

    public void setNewticketnumber(String newticketnumber) {
        this.newticketnumber = newticketnumber;
    }

    public String getFlightdate() {
        return flightdate;
    }

    public void setFlightdate(String flightdate) {
        this.flightdate = flightdate;
    }

    public String getPassengername() {
        return passengername;
    }

    public void setPassengername(String passengername) {
        this.passengername = passengername;
    }



    public String getSegmentid() {
        return segmentid;
    }

    public void setSegmentid(String segmentid) {
        this.segmentid = segmentid;
    }



    public String getChangeflightcabin() {
        return changeflightcabin;
    }

    public void setChangeflightcabin(String changeflightcabin) {
        this.changeflightcabin = changeflightcabin;
    }


    public String getFlightcabin() {
        return flightcabin;
    }

    public void setFlightcabin(String flightcabin) {
        this.flightcabin = flightcabin;
    }

    public String getPassengerid() {
        return passengerid;
    }

    public void setPassengerid(String passengerid) {
        this.passengerid = passengerid;
    }

    public String getTicketnumber() {
        return ticketnumber;
    }

    public void setTicketnumber(String ticketnumber) {
        this.ticketnumber = ticketnumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
