/*
 * Mutable id and title pair with getters and setters, so callers can build or change an instance
 * after creation; id defaults to 0.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class PlacardModel implements Serializable {

    private int id;
    private String title;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
