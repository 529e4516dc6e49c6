/*
 * Holds nine String fields, each with a plain getter and setter and no validation or conversion;
 * ChaKanFeiLvBean keeps one of these in its conf field.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

/**
 * Implements Serializable without a serialVersionUID, so the runtime computes one from the class
 * shape, and adding, removing or retyping a field makes previously serialized instances
 * unreadable.
 */
public class ChaKanFeiLvConf implements Serializable{

    private String id;
    private String name;
    private String value;
    private String group_id;
    private String input_type;
    private String value_scope;
    /**
     * Flags and numbers such as is_effect and sort are kept as text, so any ordering must parse
     * them first; compared as strings, "10" sorts before "9".
     */
    private String is_effect;
    private String is_conf;
    private String sort;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public String getInput_type() {
        return input_type;
    }

    public void setInput_type(String input_type) {
        this.input_type = input_type;
    }

    public String getValue_scope() {
        return value_scope;
    }

    public void setValue_scope(String value_scope) {
        this.value_scope = value_scope;
    }

    public String getIs_effect() {
        return is_effect;
    }

    public void setIs_effect(String is_effect) {
        this.is_effect = is_effect;
    }

    public String getIs_conf() {
        return is_conf;
    }

    public void setIs_conf(String is_conf) {
        this.is_conf = is_conf;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

}
