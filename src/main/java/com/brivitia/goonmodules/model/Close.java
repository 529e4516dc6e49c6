/*
 * Carries an action code fixed at construction. A reason text and a list of ticket numbers can
 * optionally be set afterwards.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

/**
 * Asks the flight order screen to act: 0 cancel, 1 close, 2 refund, 3 change.
 */
public class Close implements Serializable {
    /**
     * There is no setter, so a different action needs a new Close.
     */
    private int id;
    private String reason;
    /**
     * Null until setTicketsNumder runs; the list is stored as passed.
     */
    private List<String> ticketsNumder;

    public Close(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public List<String> getTicketsNumder() {
        return ticketsNumder;
    }

    public void setTicketsNumder(List<String> ticketsNumder) {
        this.ticketsNumder = ticketsNumder;
    }
}
