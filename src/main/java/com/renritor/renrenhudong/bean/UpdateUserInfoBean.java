/*
 * Wraps a String code together with an UpdateUserInfoModel in user_info; both are stored and
 * returned as given, and stay null until set.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class UpdateUserInfoBean implements Serializable {

    private String code;
    private UpdateUserInfoModel user_info;

    public UpdateUserInfoModel getUser_info() {
        return user_info;
    }

    public void setUser_info(UpdateUserInfoModel user_info) {
        this.user_info = user_info;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }


}
