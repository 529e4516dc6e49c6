package com.brivitia.winshop.model;

import java.io.Serializable;
import java.util.List;

/**
 * A filter group (for example 设施) with its options in children.
 */
public class FilterParamsBean implements Serializable {
    private String dictValue;
    private List<SearchChild> children;

    public String getDictValue() {
        return dictValue;
    }

    public List<SearchChild> getChildren() {
        return children;
    }
}
