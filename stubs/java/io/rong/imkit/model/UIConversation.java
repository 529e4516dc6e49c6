// Stand-in for RongCloud IMKit's UIConversation: one row of the conversation list.
package io.rong.imkit.model;

import android.net.Uri;

import io.rong.imlib.model.Conversation;

public class UIConversation {
    private final Conversation.ConversationType conversationType;
    private final String targetId;
    private final String title;
    private final Uri portrait;
    private final String summary;
    private final int unreadCount;

    public UIConversation(Conversation.ConversationType conversationType, String targetId, String title,
                          Uri portrait, String summary, int unreadCount) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.title = title;
        this.portrait = portrait;
        this.summary = summary;
        this.unreadCount = unreadCount;
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getConversationTargetId() {
        return targetId;
    }

    public String getUIConversationTitle() {
        return title;
    }

    public Uri getIconUrl() {
        return portrait;
    }

    public String getConversationContent() {
        return summary;
    }

    public int getUnReadMessageCount() {
        return unreadCount;
    }
}
