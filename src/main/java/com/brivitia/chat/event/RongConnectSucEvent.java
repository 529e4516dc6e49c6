package com.brivitia.chat.event;

/**
 * 连接成功的事件
 */

public class RongConnectSucEvent {
}
