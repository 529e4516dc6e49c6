/*
 * Reply with one member's nickname inside a group, read-only.
 */
package com.brivitia.chat.model.response;

/**
 * 群成员在群里的昵称
 */
public class GetUserInfoFromGroupResponse {
    private String nickName;

    public String getNickName() {
        return nickName;
    }
}
