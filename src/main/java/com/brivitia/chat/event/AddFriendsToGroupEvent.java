/*
 * Event carrying the group-user list for friends added to a group; the getter returns the same
 * list reference the constructor stored.
 */
package com.brivitia.chat.event;

import com.brivitia.chat.model.response.GetGroupUserResponse;

import java.util.List;

/**
 * 添加好友到群组成功的事件
 */

public class AddFriendsToGroupEvent {
    private List<GetGroupUserResponse> friends;

    public AddFriendsToGroupEvent(List<GetGroupUserResponse> friends) {
        this.friends = friends;
    }

    public List<GetGroupUserResponse> getFriends() {
        return friends;
    }
}
