/*
 * Conversation click handler for RongIM: a portrait tap opens PersonalCenterActivity for that
 * user's id, built into a QRCodeMsgModel with mode 1.
 */
package com.brivitia.chat.listener;

import android.content.Context;
import android.view.View;

import com.brivitia.chat.activity.PersonalCenterActivity;
import com.brivitia.chat.model.QRCodeMsgModel;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

/**
 * 会话界面的点击：点头像打开此人的个人中心，消息的点击交给融云
 */
public class MyConversationClickListener implements RongIM.ConversationClickListener {

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo user, String targetId) {
        PersonalCenterActivity.startActivity(context, new QRCodeMsgModel(user.getUserId()), 1);
        // Returning true tells RongIM the tap is handled, so its own portrait action does not run.
        return true;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        // false leaves the message tap to RongIM's default handling.
        return false;
    }
}
