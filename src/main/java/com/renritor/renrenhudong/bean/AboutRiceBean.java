/*
 * Holds no fields of its own. It only groups DataBean, one record with an id, image path, user
 * name, times, title, two counts and a distance, and the day/hour TimeBean that the record points
 * to.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class AboutRiceBean implements Serializable {


    public static class DataBean implements Serializable {

        private int id;
        private String img_path;
        private String user_name;
        private String c_time;
        /**
         * Refers to AboutRiceBean.TimeBean, the sibling nested class, not to
         * AboutRiceBannerBean's.
         */
        private TimeBean time;
        private String title;
        private int over_number;
        private int number;
        /**
         * A String, so it is shown as given and must be parsed before any comparison or sorting.
         */
        private String distance;

        public int getId() {
            return id;
        }

        public String getImg_path() {
            return img_path;
        }

        public String getUser_name() {
            return user_name;
        }

        public String getC_time() {
            return c_time;
        }

        public TimeBean getTime() {
            return time;
        }

        public String getTitle() {
            return title;
        }

        public int getOver_number() {
            return over_number;
        }

        public int getNumber() {
            return number;
        }

        public String getDistance() {
            return distance;
        }
    }

    public static class TimeBean implements Serializable {

        private String day;
        private String hour;

        public String getDay() {
            return day;
        }

        public String getHour() {
            return hour;
        }
    }
}
