/*
 * Read-only holders for a reply with a code and a data object. The data object's dinner list
 * carries entries with an id, a title, int counts, a day/hour time and the users attached to each.
 * The fields have no setters, so they keep the Java defaults (0 or null) unless something fills
 * them.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

public class AboutRiceBannerBean implements Serializable {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    /**
     * Every nested type is Serializable too; otherwise Java serialization of the outer object
     * would throw NotSerializableException.
     */
    public static class DataBean implements Serializable {

        private List<DinnerBean> dinner;

        public List<DinnerBean> getDinner() {
            return dinner;
        }

        public static class DinnerBean implements Serializable {

            private int id;
            private String title;
            private int number;
            private int over_number;
            private int message;
            /**
             * This is the nested TimeBean, a different class from AboutRiceBean.TimeBean even
             * though the fields match.
             */
            private TimeBean time;
            /**
             * Null until filled, so check it before iterating.
             */
            private List<UserBean> user;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public int getNumber() {
                return number;
            }

            public int getOver_number() {
                return over_number;
            }

            public int getMessage() {
                return message;
            }

            public TimeBean getTime() {
                return time;
            }

            public List<UserBean> getUser() {
                return user;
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

        public static class UserBean implements Serializable {

            private String user_name;
            private String img_path;

            public String getUser_name() {
                return user_name;
            }

            public String getImg_path() {
                return img_path;
            }
        }
    }
}
