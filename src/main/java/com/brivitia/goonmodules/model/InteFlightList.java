/*
 * Serializable pair of an int count and a list of FlightListBean entries.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

public class InteFlightList implements Serializable {

    /**
     * Set on its own and never tied to flightList's size, so the two can disagree.
     */
    private int count;
    private List<FlightListBean> flightList;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public List<FlightListBean> getFlightList() {
        return flightList;
    }

    public void setFlightList(List<FlightListBean> flightList) {
        this.flightList = flightList;
    }


}
