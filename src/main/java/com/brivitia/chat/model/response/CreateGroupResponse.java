/*
 * Reply to group creation with the new group's id, name and avatar, exposed only through getters.
 */
package com.brivitia.chat.model.response;

/**
 * 创建群聊的返回
 */
public class CreateGroupResponse {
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
