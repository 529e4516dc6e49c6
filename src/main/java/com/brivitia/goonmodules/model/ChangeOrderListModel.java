package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of flight change orders.
 */
public class ChangeOrderListModel implements Serializable {
    private List<Ticketchangeorder> list;

    public List<Ticketchangeorder> getList() {
        return list;
    }
}
