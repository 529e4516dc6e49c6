/*
 * A refund order in a list, with its id, order number, status text, refunded amount as an int and
 * the segments it covers.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

/**
 * A flight refund order of the list.
 */
public class Ticketrefundorder implements Serializable {
    private String id;
    private String ordernumber;
    private String status;
    /**
     * Int amount, like totalpayfee in Ticketorders, so no fraction is kept.
     */
    private int refundmoney;
    private List<segmentinfo> segmentinfos;

    public String getId() {
        return id;
    }

    public String getOrdernumber() {
        return ordernumber;
    }

    public String getStatus() {
        return status;
    }

    public int getRefundmoney() {
        return refundmoney;
    }

    public List<segmentinfo> getSegmentinfos() {
        return segmentinfos;
    }
}
