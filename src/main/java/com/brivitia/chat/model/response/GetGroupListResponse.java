/*
 * One group in my group list: id, name and avatar, readable only through getters.
 */
package com.brivitia.chat.model.response;

/**
 * 我的群聊列表中的一个群
 */
public class GetGroupListResponse {
    private String groupId;
    private String groupName;
    private String groupAvatar;

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }
}
