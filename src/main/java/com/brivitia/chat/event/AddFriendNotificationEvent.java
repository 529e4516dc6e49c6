/*
 * Event object carrying one flag that tells subscribers whether the add-friend notification should
 * show a red dot.
 */
package com.brivitia.chat.event;

import java.io.Serializable;

/**
 * 添加好友通知是否显示红点的事件
 */

public class AddFriendNotificationEvent implements Serializable {

    private boolean isShowPoint;

    public AddFriendNotificationEvent(boolean mShowPoint) {
        this.isShowPoint = mShowPoint;
    }

    public boolean isShowPoint() {
        return isShowPoint;
    }
}
