// Stand-in for RongCloud IMLib's MessageContent: the base of every message type. The stand-in
// stores a content as its class name and its Gson JSON.
package io.rong.imlib.model;

public abstract class MessageContent {
    private UserInfo user;

    /** The sender's info attached to the message (RongIM.setMessageAttachedUserInfo), or null. */
    public UserInfo getUserInfo() {
        return user;
    }

    public void setUserInfo(UserInfo user) {
        this.user = user;
    }

    /** The text that the conversation screens show for this message. */
    public abstract String getSummary();
}
