/*
 * Nests a DataBean inside an int code and msg; the DataBean holds the dinner's fields and a list
 * of UserBean guests, each with a name, an image and an int sex. All fields are read through
 * getters only and stay at 0 or null until filled.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group dinner as its detail page shows it: who started it, what and when, the party size,
 * how the bill is paid, its state, and the guests.
 */
public class MealDetailsBean implements Serializable {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * The dinner's int id, which reads 0 when unset.
         */
        private int id;
        private String user_name;
        private String img_path;
        private String title;
        private String time;
        private String city;
        /**
         * number and over_number are two ints kept side by side; nothing here checks one against
         * the other.
         */
        private int number;
        private int over_number;
        /** 1 AA, 2 the host pays */
        private int buy_type;
        /**
         * money is text, so parse it before any split or sum.
         */
        private String money;
        /** 1 the user started it, 0 not */
        private int master;
        /** 1 the user has joined */
        private int joined;
        /** 1 open, 2 full, 3 cancelled */
        private int status;
        /**
         * Null until set; getUser returns this same list, so changes made through it are seen by
         * every holder of this DataBean.
         */
        private List<UserBean> user;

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

        public String getTime() {
            return time;
        }

        public String getCity() {
            return city;
        }

        public int getNumber() {
            return number;
        }

        public int getOver_number() {
            return over_number;
        }

        public int getBuy_type() {
            return buy_type;
        }

        public String getMoney() {
            return money;
        }

        public int getMaster() {
            return master;
        }

        public int getJoined() {
            return joined;
        }

        public int getStatus() {
            return status;
        }

        public List<UserBean> getUser() {
            return user;
        }

        public static class UserBean implements Serializable {

            private String user_name;
            private String img_path;
            /**
             * sex is an int code whose values are not defined in this class.
             */
            private int sex;

            public String getUser_name() {
                return user_name;
            }

            public String getImg_path() {
                return img_path;
            }

            public int getSex() {
                return sex;
            }
        }
    }
}
