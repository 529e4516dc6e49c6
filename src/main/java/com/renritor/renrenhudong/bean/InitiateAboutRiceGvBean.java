/*
 * An int logo and an isselected flag, both with setters, so a screen can change them.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class InitiateAboutRiceGvBean implements Serializable {

    private int logo;
    private boolean isselected;

    public int getLogo() {
        return logo;
    }

    public void setLogo(int logo) {
        this.logo = logo;
    }

    /**
     * The getter is named isIsselected after the field; it returns false until set.
     */
    public boolean isIsselected() {
        return isselected;
    }

    public void setIsselected(boolean isselected) {
        this.isselected = isselected;
    }
}
