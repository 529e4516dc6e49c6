package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * Result of confirming a train change; 0 means it failed.
 */
public class TrainConfirmModel implements Serializable {
    private int confirmStatus;

    public int getConfirmStatus() {
        return confirmStatus;
    }
}
