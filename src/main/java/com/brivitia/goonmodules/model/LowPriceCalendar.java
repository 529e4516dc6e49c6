/*
 * Serializable wrapper around one list of CalenModel entries, stored and returned by reference
 * without copying.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

public class LowPriceCalendar implements Serializable {

    private List<CalenModel> list;

    public List<CalenModel> getList() {
        return list;
    }

    public void setList(List<CalenModel> list) {
        this.list = list;
    }
}
