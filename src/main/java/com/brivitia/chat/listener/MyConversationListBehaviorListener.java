/*
 * Routes taps in the chat SDK's conversation list to this app's chat screen. A tap on a row or on
 * its portrait opens a one-to-one chat for private conversations and a group chat for group
 * conversations, keyed by the conversation's target id.
 */
package com.brivitia.chat.listener;

import android.content.Context;
import android.view.View;

import com.brivitia.chat.activity.SingleChatActivity;

import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIConversation;
import io.rong.imlib.model.Conversation;

public class MyConversationListBehaviorListener implements RongIM.ConversationListBehaviorListener {

    /**
     * Only the target id is known here, so an empty title is passed. True is returned for every
     * conversation type, including types that open nothing, which marks the click as handled by
     * this listener.
     */
    @Override
    public boolean onConversationPortraitClick(Context context, Conversation.ConversationType conversationType, String targetId) {
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            SingleChatActivity.startSingleActivity(context, "", targetId);
        } else if (conversationType == Conversation.ConversationType.GROUP) {
            SingleChatActivity.startGroupActivity(context, "", targetId);
        }
        return true;
    }

    /**
     * Returning false leaves portrait long presses unhandled here, and the same holds for row long
     * presses below.
     */
    @Override
    public boolean onConversationPortraitLongClick(Context context, Conversation.ConversationType conversationType, String s) {
        return false;
    }

    @Override
    public boolean onConversationLongClick(Context context, View view, UIConversation uiConversation) {
        return false;
    }

    @Override
    public boolean onConversationClick(Context context, View view, UIConversation uiConversation) {
        // Unlike the portrait handler, this path has the row's display title and passes it along
        // with the target id. True is again returned even when the type is neither private nor
        // group.
        Conversation.ConversationType conversationType = uiConversation.getConversationType();
        if (conversationType == Conversation.ConversationType.PRIVATE) {
            SingleChatActivity.startSingleActivity(
                    context,
                    uiConversation.getUIConversationTitle(),
                    uiConversation.getConversationTargetId()
            );
        } else if (conversationType == Conversation.ConversationType.GROUP) {
            SingleChatActivity.startGroupActivity(
                    context,
                    uiConversation.getUIConversationTitle(),
                    uiConversation.getConversationTargetId()
            );
        }
        return true;
    }
}
