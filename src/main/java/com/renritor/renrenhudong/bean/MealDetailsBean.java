package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class MealDetailsBean implements Serializable {


    public static class DataBean implements Serializable {


        public static class UserBean implements Serializable {

            private String user_name;
            private String img_path;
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
