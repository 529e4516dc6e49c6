/*
 * An int code and a list of DataBean messages, each with user_name, img_path, content and c_time
 * as text.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class LeaveMessageListBean implements Serializable {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private String user_name;
        private String img_path;
        private String content;
        /**
         * c_time is text, so ordering or formatting messages by time needs parsing first.
         */
        private String c_time;

        public String getUser_name() {
            return user_name;
        }

        public String getImg_path() {
            return img_path;
        }

        public String getContent() {
            return content;
        }

        public String getC_time() {
            return c_time;
        }
    }
}
