/*
 * A change order in a list, with a string id, change order number, status text and the changed
 * segments as segmentinfo entries.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

/**
 * A flight change order of the list.
 */
public class Ticketchangeorder implements Serializable {
    /**
     * Id is a string here, while FlightOrderModel holds its order id as an int.
     */
    private String id;
    private String changeordernumber;
    private String status;
    private List<segmentinfo> changeSegmentinfos;

    public String getId() {
        return id;
    }

    public String getChangeordernumber() {
        return changeordernumber;
    }

    public String getStatus() {
        return status;
    }

    public List<segmentinfo> getChangeSegmentinfos() {
        return changeSegmentinfos;
    }
}
