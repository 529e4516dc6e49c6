/*
 * Wraps an int code and a list of RuleBean entries, each made of an id, a role and a sort value.
 * RuleBean setters return the same instance, so calls can be chained, as in new
 * RuleBean().setId(1).setSort(2).
 */
package com.renritor.renrenhudong.bean;

import java.util.List;

public class RulesBean {
    private int code;
    /**
     * getList and setList pass the list reference through unchanged, so no ordering by sort
     * happens here.
     */
    private List<RuleBean> list;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<RuleBean> getList() {
        return list;
    }

    public void setList(List<RuleBean> list) {
        this.list = list;
    }

    public static class RuleBean {
        private int id;
        private String role;
        private int sort;

        public RuleBean() {
        }

        /**
         * id and sort stay 0 when an entry is built this way.
         */
        public RuleBean(String role) {
            this.role = role;
        }

        public RuleBean(int id, String role, int sort) {
            this.id = id;
            this.role = role;
            this.sort = sort;
        }

        public int getId() {
            return id;
        }

        public RuleBean setId(int id) {
            this.id = id;
            return this;
        }

        public String getRole() {
            return role;
        }

        public RuleBean setRole(String role) {
            this.role = role;
            return this;
        }

        public int getSort() {
            return sort;
        }

        public RuleBean setSort(int sort) {
            this.sort = sort;
            return this;
        }
    }
}
