/*
 * Summarises the outbound leg with the start and end times and city names of the whole trip. The
 * individual flights are held as SegmentsBean entries.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

/**
 * The outbound trip of an international flight.
 */
public class GotripBean implements Serializable {
    private String startTime;
    private String endTime;
    private String startCityName;
    private String endCityName;
    /**
     * Segments come in the order given by the data; the trip's start and end are separate fields,
     * not derived from the first and last segment.
     */
    private List<SegmentsBean> segments;

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartCityName() {
        return startCityName;
    }

    public String getEndCityName() {
        return endCityName;
    }

    public List<SegmentsBean> getSegments() {
        return segments;
    }
}
