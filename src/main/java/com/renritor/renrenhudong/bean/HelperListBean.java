/*
 * Same shape as HelperForumsBean, but its levels are named HelperBeans and HelperBean and its list
 * is posts; each post has an int id and a title.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class HelperListBean implements Serializable {

    private int error;
    private HelperBeans data;

    public int getError() {
        return error;
    }

    public HelperBeans getData() {
        return data;
    }

    /**
     * getData() and getPosts() may each return null, so check both before reading the posts.
     */
    public static class HelperBeans implements Serializable {

        private List<HelperBean> posts;

        public List<HelperBean> getPosts() {
            return posts;
        }

        public static class HelperBean implements Serializable {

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
