package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

/**
 * A group of international refund and change rules.
 */
public class InterRules implements Serializable {
    private String name;
    private List<InterRulesDes> list;

    public String getName() {
        return name;
    }

    public List<InterRulesDes> getList() {
        return list;
    }
}
