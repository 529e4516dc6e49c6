/*
 * Mutable holder for a change request's int id, status text, change order number and status
 * message, each behind a plain getter and setter with no validation.
 */
package com.brivitia.goonmodules.model;

public class ChangeApplyModel {

    /**
     * Primitive int, so it reads 0 until set, while the String fields read null.
     */
    private int changeid;
    private String status;

    private String changeordernumber;

    private String statusmsg;

    public String getStatusmsg() {
        return statusmsg;
    }

    public void setStatusmsg(String statusmsg) {
        this.statusmsg = statusmsg;
    }

    public int getChangeid() {
        return changeid;
    }

    public void setChangeid(int changeid) {
        this.changeid = changeid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getChangeordernumber() {
        return changeordernumber;
    }

    public void setChangeordernumber(String changeordernumber) {
        this.changeordernumber = changeordernumber;
    }
}
