/*
 * Wraps the trains a search returns; getTrainList hands out the stored list itself, not a copy.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

/**
 * Trains found.
 */
public class TrainListModel implements Serializable {
    private List<TrainListBean> trainList;

    public List<TrainListBean> getTrainList() {
        return trainList;
    }
}
