/*
 * Pairs reason text with a selected flag, both settable, so a list of these can be built locally
 * and ticked by the user.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * A refund reason the user can tick.
 */
public class CancelReason implements Serializable {
    private String reason;
    /**
     * False for each new instance.
     */
    private boolean selected;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
