/*
 * Gson maps specs_name, parameter, parameter_name and parameter_value straight from JSON keys, so
 * the underscore names must match those keys exactly.
 */
package com.brivitia.catering.model;

import java.io.Serializable;
import java.util.List;

/**
 * One spec group of a dish, parsed from the dish's "parameters" JSON.
 */
public class ParameterBeanX implements Serializable {
    private String specs_name;
    private List<ParameterBean> parameter;

    public String getSpecs_name() {
        return specs_name;
    }

    public List<ParameterBean> getParameter() {
        return parameter;
    }

    public static class ParameterBean implements Serializable {
        private String parameter_name;
        /**
         * "price*count", for example "12.5*2"
         */
        private String parameter_value;

        public String getParameter_name() {
            return parameter_name;
        }

        /**
         * Returned unparsed; any caller that needs the price and the count splits the string
         * itself.
         */
        public String getParameter_value() {
            return parameter_value;
        }
    }
}
