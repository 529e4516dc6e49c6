/*
 * Holds an int code and a DataBean whose list carries notice entries; callers walk
 * getData().getList() to reach each ListBean, so both getData and getList can return null when
 * unset.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class NoticeListBean implements Serializable {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * weidu is an int kept separate from the list; nothing here derives it from the entries.
         */
        private int weidu;
        /**
         * Declared as ArrayList rather than List, so whatever fills it must supply that concrete
         * type.
         */
        private ArrayList<ListBean> list;

        public int getWeidu() {
            return weidu;
        }

        public ArrayList<ListBean> getList() {
            return list;
        }

        public static class ListBean implements Serializable {

            private String id;
            private String title;
            private String content;
            /**
             * create_time is a long, unlike the text timestamps in several sibling beans, and
             * reads 0 when unset.
             */
            private long create_time;
            /**
             * read is an int and defaults to 0 when absent.
             */
            private int read;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public long getCreate_time() {
                return create_time;
            }

            public int getRead() {
                return read;
            }
        }
    }
}
