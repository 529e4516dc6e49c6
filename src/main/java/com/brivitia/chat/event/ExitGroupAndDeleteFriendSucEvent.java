package com.brivitia.chat.event;

/**
 * 退群成功/删除好友成功的事件
 */

public class ExitGroupAndDeleteFriendSucEvent {
}
