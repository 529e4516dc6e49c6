/*
 * Wraps one list of InterRules, returned as stored, or null before setRules.
 */
package com.brivitia.goonmodules.model;

import java.util.List;

public class InterRulesMode {

    private List<InterRules> rules;

    public List<InterRules> getRules() {
        return rules;
    }

    public void setRules(List<InterRules> rules) {
        this.rules = rules;
    }
}
