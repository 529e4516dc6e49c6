/*
 * Reply with an int code and an UpdateUserInfoModel user_info, which stays null unless filled.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class UpdateUsersInfoBean implements Serializable {

    private int code;
    private UpdateUserInfoModel user_info;

    public int getCode() {
        return code;
    }

    public UpdateUserInfoModel getUser_info() {
        return user_info;
    }
}
