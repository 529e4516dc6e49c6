package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

/**
 * A page of flight orders and the page count.
 */
public class OrderListModel implements Serializable {
    private List<Ticketorders> list;
    private int pages;

    public List<Ticketorders> getList() {
        return list;
    }

    public int getPages() {
        return pages;
    }
}
