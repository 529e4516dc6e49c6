// Stand-in for RongCloud's GroupNotificationMessage: a group notice (matched by the app's
// SealGroupNotificationMessageItemProvider template).
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class GroupNotificationMessage extends MessageContent {
    private String message;

    @Override
    public String getSummary() {
        return message;
    }
}
