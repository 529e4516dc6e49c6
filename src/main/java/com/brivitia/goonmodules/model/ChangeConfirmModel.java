/*
 * Mutable holder pairing a change id, kept as a String here, with an int confirm status.
 */
package com.brivitia.goonmodules.model;

public class ChangeConfirmModel {

    private String changeid;
    /**
     * Reads 0 until setConfirmStatus is called.
     */
    private int confirmStatus;


    public String getChangeid() {
        return changeid;
    }

    public void setChangeid(String changeid) {
        this.changeid = changeid;
    }

    public int getConfirmStatus() {
        return confirmStatus;
    }

    public void setConfirmStatus(int confirmStatus) {
        this.confirmStatus = confirmStatus;
    }
}
