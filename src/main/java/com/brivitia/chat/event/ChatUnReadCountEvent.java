/*
 * Event carrying an unread-message count, fixed at construction and read back through its getter.
 */
package com.brivitia.chat.event;

/**
 * 未读消息的事件
 */

public class ChatUnReadCountEvent {
    private int mUnReadCount;

    public ChatUnReadCountEvent(int unReadCount) {
        this.mUnReadCount = unReadCount;
    }

    public int getUnReadCount() {
        return mUnReadCount;
    }
}
