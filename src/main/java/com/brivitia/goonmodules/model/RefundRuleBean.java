package com.brivitia.goonmodules.model;

import java.io.Serializable;
import java.util.List;

/**
 * The refund and change rules for one passenger type.
 */
public class RefundRuleBean implements Serializable {
    private String passengerType;
    private List<RuleListBean> ruleList;

    public String getPassengerType() {
        return passengerType;
    }

    public List<RuleListBean> getRuleList() {
        return ruleList;
    }
}
