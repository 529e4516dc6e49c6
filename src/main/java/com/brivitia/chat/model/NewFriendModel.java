/*
 * Gson fills id, name and portrait from the notice's JSON; there are no setters, so the values
 * stay as parsed.
 */
package com.brivitia.chat.model;

/**
 * 成为新好友的通知里带的好友资料(json)，用来刷新融云的用户信息缓存
 */
public class NewFriendModel {
    private String id;
    private String name;
    private String portrait;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPortrait() {
        return portrait;
    }
}
