/*
 * Holds a boolean result flag, false by default, and a session id string that stays null until
 * set.
 */
package com.brivitia.goonmodules.model;

public class CheckPriceModel {

    private boolean ret;
    private String sessionId;

    public boolean isRet() {
        return ret;
    }

    public void setRet(boolean ret) {
        this.ret = ret;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
