/*
 * Gson serializes both private fields by name, so the body carries the keys groupId and friendIds.
 */
package com.brivitia.chat.model.request;

import java.util.List;

/**
 * 邀请好友进群，整个对象作为json body发送
 */
public class AddFriendsToGroupRequest {
    private String groupId;
    private List<String> friendIds;

    public AddFriendsToGroupRequest(String groupId, List<String> friendIds) {
        this.groupId = groupId;
        this.friendIds = friendIds;
    }
}
