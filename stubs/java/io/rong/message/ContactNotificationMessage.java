// Stand-in for RongCloud's ContactNotificationMessage: a friend notice; extra carries the app's
// notification tag (add / delete / send friend), message its payload.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

public class ContactNotificationMessage extends MessageContent {
    private String message;
    private String extra;

    public String getMessage() {
        return message;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public String getSummary() {
        return message;
    }
}
