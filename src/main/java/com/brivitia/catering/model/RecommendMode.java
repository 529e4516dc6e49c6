/*
 * Holds a single user_name value, matched by Gson to the JSON key of the same name.
 */
package com.brivitia.catering.model;

import java.io.Serializable;

public class RecommendMode implements Serializable {
    private String user_name;

    public String getUser_name() {
        return user_name;
    }
}
