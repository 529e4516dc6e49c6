/*
 * An int code and a list of DataBean entries, each with an id, a user_name and img_path, a title,
 * a c_time text, a nested TimeBean, and int counts and flags. Fields are read-only and stay at 0
 * or null until filled.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class MyAboutRiceAllBean implements Serializable {

    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private int id;
        private String user_name;
        private String img_path;
        private String title;
        private String c_time;
        /**
         * time is an object, not text like c_time, so read its day as getTime().getDay() after a
         * null check.
         */
        private TimeBean time;
        private int number;
        private int over_number;
        /**
         * master, success and can_comment are ints that read 0 when unset, so test them against
         * numbers.
         */
        private int master;
        private int success;
        private int can_comment;

        public int getId() {
            return id;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getImg_path() {
            return img_path;
        }

        public String getTitle() {
            return title;
        }

        public String getC_time() {
            return c_time;
        }

        public TimeBean getTime() {
            return time;
        }

        public int getNumber() {
            return number;
        }

        public int getOver_number() {
            return over_number;
        }

        public int getMaster() {
            return master;
        }

        public int getSuccess() {
            return success;
        }

        public int getCan_comment() {
            return can_comment;
        }

        public static class TimeBean implements Serializable {

            private String day;

            public String getDay() {
                return day;
            }
        }
    }
}
