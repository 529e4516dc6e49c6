/*
 * Effectively immutable: time, reson and title are set once by the constructor and only read
 * afterwards, since there are no setters.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class TimeLineModel implements Serializable {

    private String time;
    private String reson;
    private String title;

    public TimeLineModel(String time, String reson, String title) {
        this.time = time;
        this.reson = reson;
        this.title = title;
    }

    public String getTime() {
        return time;
    }

    public String getReson() {
        return reson;
    }

    public String getTitle() {
        return title;
    }
}
