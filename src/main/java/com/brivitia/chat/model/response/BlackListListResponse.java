/*
 * One blocked user in the blacklist: id, nickname and avatar, readable only through getters.
 */
package com.brivitia.chat.model.response;

/**
 * 黑名单列表中的一项
 */
public class BlackListListResponse {
    private long id; //被拉黑的用户id
    private String name; //昵称
    private String portrait; //头像

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }
}
