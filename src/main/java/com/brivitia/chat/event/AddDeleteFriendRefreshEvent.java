package com.brivitia.chat.event;

/**
 * 添加好友成功/删除好友成功后需刷新的事件
 */

public class AddDeleteFriendRefreshEvent {
}
