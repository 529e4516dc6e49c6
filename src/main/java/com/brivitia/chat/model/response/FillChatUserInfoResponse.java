/*
 * Reply after the chat profile is completed: a chat token plus the saved profile fields (nickname,
 * code, avatar, sex, area and signature), all read-only.
 */
package com.brivitia.chat.model.response;

/**
 * 完善聊天用户信息的返回：融云token和保存后的资料
 */
public class FillChatUserInfoResponse {
    private String token;
    /**
     * Unlike most user ids in these models, this one is an int, not a long.
     */
    private int id;
    private String nickName;
    private String quCode;
    private String portrait;
    private int sex;
    private long areaId;
    private String areaName;
    private String personSignature;

    public String getToken() {
        return token;
    }

    public int getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getQuCode() {
        return quCode;
    }

    public String getPortrait() {
        return portrait;
    }

    public int getSex() {
        return sex;
    }

    public long getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getPersonSignature() {
        return personSignature;
    }
}
