package com.brivitia.winshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * An area of the city filter, with its sub-areas in children.
 */
public class AreaParamesMode implements Serializable {
    private String areaName;
    private List<AreaParamesMode> children;

    public String getAreaName() {
        return areaName;
    }

    public List<AreaParamesMode> getChildren() {
        return children;
    }
}
