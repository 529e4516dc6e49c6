/*
 * A reply with code, status, message and token as Strings and two records, qm_user and user_info,
 * of the same UserInfoEntry type.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    /**
     * code is a String here, unlike the int code in UpdateUsersInfoBean.
     */
    private String code;
    private String status;
    private String message;
    private String token;
    private UserInfoEntry qm_user;
    private UserInfoEntry user_info;

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getToken() {
        return token;
    }

    public UserInfoEntry getQm_user() {
        return qm_user;
    }

    public UserInfoEntry getUser_info() {
        return user_info;
    }
}
