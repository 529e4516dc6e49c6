package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * Result of cancelling a train order or change; 0 means it failed.
 */
public class TrainCancelModel implements Serializable {
    private int cancelStatus;

    public int getCancelStatus() {
        return cancelStatus;
    }
}
