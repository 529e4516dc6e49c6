/*
 * Groups an AdultBean and a ChildBean, each of which stays null when not filled in.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;

/**
 * Adult and child fares.
 */
public class PriceInfoBean implements Serializable {
    private AdultBean adult;
    private ChildBean child;

    public AdultBean getAdult() {
        return adult;
    }

    public ChildBean getChild() {
        return child;
    }
}
