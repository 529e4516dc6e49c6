package com.renritor.renrenhudong.bean;

import java.io.Serializable;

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

        private int weidu;

        public int getWeidu() {
            return weidu;
        }

        public static class ListBean implements Serializable {

            private String title;
            private String content;
            private long create_time;
            private int read;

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
