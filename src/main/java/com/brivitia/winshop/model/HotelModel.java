package com.brivitia.winshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of hotels; records is null when the page is empty.
 */
public class HotelModel implements Serializable {
    private List<HotelItem> records;

    public List<HotelItem> getRecords() {
        return records;
    }
}
