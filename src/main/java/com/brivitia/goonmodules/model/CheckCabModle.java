/*
 * Serializable holder of one boolean check status, false until setCheckstatus stores true.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;

public class CheckCabModle implements Serializable {

    private boolean checkstatus;

    public boolean isCheckstatus() {
        return checkstatus;
    }

    public void setCheckstatus(boolean checkstatus) {
        this.checkstatus = checkstatus;
    }
}
