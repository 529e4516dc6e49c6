package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * Asks a train screen to act: 0 refund, 1 search a change, 2 cancel, 4 keep the change, 100 apply it.
 */
public class TrainOperate implements Serializable {
    private int id;
    private String passengeId;
    private TrainChangeApplyModel changeData;

    public TrainOperate(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getPassengeId() {
        return passengeId;
    }

    public void setPassengeId(String passengeId) {
        this.passengeId = passengeId;
    }

    public TrainChangeApplyModel getChangeData() {
        return changeData;
    }

    public void setChangeData(TrainChangeApplyModel changeData) {
        this.changeData = changeData;
    }
}
