/*
 * Reply holding an int code and a list of DataBean entries, each with an id, a title, time text,
 * an int click and content.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class AnnouncementDetailsBean implements Serializable {

    private int code;
    /**
     * A list even for details, so a single entry is read as element 0 after checking that the list
     * is neither null nor empty.
     */
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int id;
        private String title;
        private String time;
        private int click;
        private String content;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getTime() {
            return time;
        }

        public int getClick() {
            return click;
        }

        public String getContent() {
            return content;
        }
    }
}
