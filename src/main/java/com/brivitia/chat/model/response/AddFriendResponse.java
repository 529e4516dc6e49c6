/*
 * Reply to a friend request, holding only the id of the user who was asked.
 */
package com.brivitia.chat.model.response;

/**
 * 发送加好友请求的返回
 */
public class AddFriendResponse {
    private long id; //被请求的用户id

    public long getId() {
        return id;
    }
}
