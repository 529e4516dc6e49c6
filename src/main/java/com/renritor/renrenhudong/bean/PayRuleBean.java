/*
 * Holds an id and a role string; its only constructor takes both, so the class has no no-argument
 * constructor, and either value can be replaced later through its setter.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class PayRuleBean implements Serializable {

    private int id;
    private String role;

    public PayRuleBean(int id, String role) {
        this.id = id;
        this.role = role;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
