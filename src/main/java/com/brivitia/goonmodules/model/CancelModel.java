package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * Result of a cancel; 0 means it failed.
 */
public class CancelModel implements Serializable {
    private int cancelStatus;

    public int getCancelStatus() {
        return cancelStatus;
    }
}
