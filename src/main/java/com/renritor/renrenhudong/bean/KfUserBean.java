/*
 * An int error and, two levels down through DataBean and UserBean, a userToken string.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class KfUserBean implements Serializable {

    private int error;
    private DataBean data;

    public int getError() {
        return error;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private UserBean user;

        public UserBean getUser() {
            return user;
        }

        public static class UserBean implements Serializable {

            private String userToken;

            /**
             * Reach it as getData().getUser().getUserToken(); either of the first two steps
             * returns null when unset.
             */
            public String getUserToken() {
                return userToken;
            }
        }
    }
}
