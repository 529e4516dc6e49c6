/*
 * The user matched by a shake: id, name, portrait and distance in meters, all strings and
 * read-only.
 */
package com.brivitia.chat.model.response;

/**
 * 摇一摇摇到的人；没摇到时name为空
 */
public class ShakeitOffResponse {
    private String id;
    private String name;
    private String portrait;
    private String distance; //米

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }

    public String getDistance() {
        return distance;
    }
}
