/*
 * Holds a rule's name, remark and type name plus its fee rows, read through getters.
 */
package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

/**
 * A refund or change rule with its fees.
 */
public class RuleListBean implements Serializable {
    private String ruleName;
    private String remark;
    private String ruleTypeName;
    /**
     * Fee rows are RuleFeeListBean name and value pairs; the getter returns the list itself.
     */
    private List<RuleFeeListBean> ruleFeeList;

    public String getRuleName() {
        return ruleName;
    }

    public String getRemark() {
        return remark;
    }

    public String getRuleTypeName() {
        return ruleTypeName;
    }

    /**
     * The only setter in this class, so the type name can be set or replaced after the rule is
     * built.
     */
    public void setRuleTypeName(String ruleTypeName) {
        this.ruleTypeName = ruleTypeName;
    }

    public List<RuleFeeListBean> getRuleFeeList() {
        return ruleFeeList;
    }
}
