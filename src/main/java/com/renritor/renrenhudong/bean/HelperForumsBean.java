/*
 * Three-level reply: an int error, a DataBean, and inside it a list of ForumsBean entries, each
 * with an int id and a title.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class HelperForumsBean implements Serializable {

    private int error;
    private DataBean data;

    public int getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * getData() and getForums() can each return null, so getData().getForums() needs a check at
     * both steps.
     */
    public static class DataBean implements Serializable {

        private List<ForumsBean> forums;

        public List<ForumsBean> getForums() {
            return forums;
        }

        public static class ForumsBean implements Serializable {

            private int id;
            private String title;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
