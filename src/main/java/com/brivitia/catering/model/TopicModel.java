/*
 * One topic's name, read from the JSON key name.
 */
package com.brivitia.catering.model;

import java.io.Serializable;

public class TopicModel implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
