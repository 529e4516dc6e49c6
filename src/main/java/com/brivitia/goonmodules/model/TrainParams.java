/*
 * Holds the criteria of a train search, filled in through setters and read back through getters.
 * isDG is an int, so before setIsDG it is 0, which is not the high-speed-only value. The string
 * fields stay null until they are set.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * A train search: stations, date, high-speed only (isDG 1) and sort.
 */
public class TrainParams implements Serializable {
    private String fromStation;
    private String toStation;
    /**
     * trainDate is free text; nothing here checks its format.
     */
    private String trainDate;
    private int isDG;
    /**
     * sortType is a string and accepts any value; no set of values is checked here.
     */
    private String sortType;

    public String getFromStation() {
        return fromStation;
    }

    public void setFromStation(String fromStation) {
        this.fromStation = fromStation;
    }

    public String getToStation() {
        return toStation;
    }

    public void setToStation(String toStation) {
        this.toStation = toStation;
    }

    public String getTrainDate() {
        return trainDate;
    }

    public void setTrainDate(String trainDate) {
        this.trainDate = trainDate;
    }

    public int getIsDG() {
        return isDG;
    }

    public void setIsDG(int isDG) {
        this.isDG = isDG;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }
}
