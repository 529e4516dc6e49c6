/*
 * One parameter name and value pair, set once through the constructor, with no setters to change
 * them afterwards.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class Food implements Serializable {

    private String parameter_name;
    private String parameter_value;

    public Food(String parameter_name, String parameter_value) {
        this.parameter_name = parameter_name;
        this.parameter_value = parameter_value;
    }

    public String getParameter_name() {
        return parameter_name;
    }

    public String getParameter_value() {
        return parameter_value;
    }
}
