/*
 * A listed order with a string id, order number, status text, total paid amount as an int and its
 * segmentinfo entries.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

/**
 * A flight order of the list.
 */
public class Ticketorders implements Serializable {
    private String id;
    private String ordernumber;
    /**
     * Status is text, not a numeric code.
     */
    private String orderstatus;
    /**
     * Whole-number total, so no fraction is kept in this model.
     */
    private int totalpayfee;
    private List<segmentinfo> segmentinfos;

    public String getId() {
        return id;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public int getTotalpayfee() {
        return totalpayfee;
    }

    public List<segmentinfo> getSegmentinfos() {
        return segmentinfos;
    }
}
