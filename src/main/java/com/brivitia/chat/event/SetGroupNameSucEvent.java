/*
 * Event carrying a group name after a rename succeeds; the getter is its only accessor.
 */
package com.brivitia.chat.event;

/**
 * 设置群名成功的事件
 */

public class SetGroupNameSucEvent {
    private String mGroupName;

    public SetGroupNameSucEvent(String mGroupName) {
        this.mGroupName = mGroupName;
    }

    public String getGroupName() {
        return mGroupName;
    }
}
