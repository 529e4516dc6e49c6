/*
 * Group id, name and avatar served for the chat service's group info lookup, readable only through
 * getters.
 */
package com.brivitia.chat.model.response;

/**
 * 提供给融云的群信息
 */
public class GetGroupInfoToRCloudResponse {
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
