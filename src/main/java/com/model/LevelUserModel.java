package com.model;

/**
 * One resident row of the booking form; tag is the key of its name.
 */
public class LevelUserModel {
    private String tag;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
