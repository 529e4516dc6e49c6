package com.brivitia.chat.event;

/**
 * 关闭好友列表的事件
 */

public class FinishMyFriendListEvent {
}
