/*
 * Reply with the number of friend requests not yet handled.
 */
package com.brivitia.chat.model.response;

/**
 * 未处理的好友请求数
 */
public class GetUnReadFriendRecordResponse {
    private int count;

    public int getCount() {
        return count;
    }
}
