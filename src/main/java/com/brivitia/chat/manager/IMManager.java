/*
 * Sets up the RongIM chat SDK for the app and intercepts contact notifications. The init method
 * wires these steps in a fixed order: SDK init, the user-info provider, conversation and list
 * click listeners, a group notification template, read-receipt types, a receive listener and a
 * message interceptor. Contact notifications are told apart by comparing their extra field with
 * tag strings from resources. Add-friend notifications post and persist an event and are deleted.
 * Delete-friend notifications remove the private conversation and post refresh events. Send-friend
 * notifications refresh the cached user info from a JSON body.
 */
package com.brivitia.chat.manager;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.brivitia.chat.R;
import com.brivitia.chat.event.AddDeleteFriendRefreshEvent;
import com.brivitia.chat.event.AddFriendNotificationEvent;
import com.brivitia.chat.event.ExitGroupAndDeleteFriendSucEvent;
import com.brivitia.chat.listener.MyConversationClickListener;
import com.brivitia.chat.listener.MyConversationListBehaviorListener;
import com.brivitia.chat.model.NewFriendModel;
import com.brivitia.chat.provider.IMInfoProvider;
import com.brivitia.chat.provider.SealGroupNotificationMessageItemProvider;
import com.brivitia.chat.util.ChatSPUtils;
import com.brivitia.commonlibrary.base.UserInfoUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ContactNotificationMessage;

import org.greenrobot.eventbus.EventBus;

public class IMManager {

    /**
     * Application context saved by init. The interceptor reads it for resources, so init must
     * store it before registering the interceptor.
     */
    private Context context;

    private IMInfoProvider imInfoProvider;

    /**
     * Volatile, so the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile IMManager instance = null;

    private IMManager() {
    }

    public static IMManager getInstance() {
        if (instance == null) {
            synchronized (IMManager.class) {
                if (instance == null) {
                    instance = new IMManager();
                }
            }
        }
        return instance;
    }

    /**
     * The field keeps the application context, but the receive listener captures the context
     * argument itself. The interceptor uses the field instead.
     */
    public void init(Context context) {
        this.context = context.getApplicationContext();

        // 1.初始化IM
        initRongIM(context);

        // 2.初始化用户信息提供者
        initInfoProvider(context);

        // 3.初始化会话界面
        initConversation();

        // 4.初始化会话列表
        initConversationList();

        // 5.初始化消息及模板
        initMessageAndTemplate();

        // 6.初始化可阅览状态回执的会话
        initReadReceiptConversation();

        // 7.设置消息接收监听
        initOnReceiveMessage(context);

        // 8.拦截器
        initMessageInterceptor();
    }

    /**
     * 初始化融云
     */
    private void initRongIM(Context context) {
        RongIM.init(context, "YOUR_RONG_APP_KEY", true);
    }

    /**
     * 初始化用户信息提供者
     */
    private void initInfoProvider(Context context) {
        imInfoProvider = new IMInfoProvider();
        imInfoProvider.init(context);

        // Lets messages carry the sender's user info, which onReceived below reads back to refresh
        // the user cache.
        RongIM.getInstance().setMessageAttachedUserInfo(true);
    }

    /**
     * 初始化会话界面
     */
    private void initConversation() {
        // 显示新消息提醒图标
        RongIM.getInstance().enableNewComingMessageIcon(true);

        // 显示未读消息图标
        RongIM.getInstance().enableUnreadMessageIcon(true);

        // 设置会话界面点击监听器
        RongIM.setConversationClickListener(new MyConversationClickListener());
    }

    /**
     * 初始化会话列表
     */
    private void initConversationList() {
        // 设置会话列表界面行为点击监听器
        RongIM.setConversationListBehaviorListener(new MyConversationListBehaviorListener());

    }

    /**
     * 初始化消息及模板
     */
    private void initMessageAndTemplate() {
        RongIM.registerMessageTemplate(new SealGroupNotificationMessageItemProvider());
    }

    /**
     * 初始化支持阅读回执的会话类型
     */
    private void initReadReceiptConversation() {
        // Only these three conversation types are registered for read receipts.
        Conversation.ConversationType[] types = {
                Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.GROUP,
                Conversation.ConversationType.ENCRYPTED
        };
        RongIM.getInstance().setReadReceiptConversationTypeList(types);
    }

    /**
     * 接收通知|消息
     * @param context 应用上下文
     */
    private void initOnReceiveMessage(Context context) {
        // Returns true only for add-friend notifications, after posting the event and saving it
        // under the current user id. Every other message returns false after the cache refresh
        // below.
        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
            @Override
            public boolean onReceived(Message message, int i) {
                MessageContent messageContent = message.getContent();
                if (messageContent instanceof ContactNotificationMessage) {
                    ContactNotificationMessage contactNotificationMessage = (ContactNotificationMessage) messageContent;
                    // 加好友通知：发送事件并保存
                    if (TextUtils.equals(context.getResources().getString(R.string.add_friend_notification_tag),
                            contactNotificationMessage.getExtra())) {
                        AddFriendNotificationEvent addFriendNotificationEvent = new AddFriendNotificationEvent(true);
                        EventBus.getDefault().post(addFriendNotificationEvent);
                        ChatSPUtils.saveAddFriendNotification(
                                context, UserInfoUtil.getInstance().getUserId(), addFriendNotificationEvent);
                        return true;
                    }
                }

                // 刷新用户信息缓存
                UserInfo userInfo = messageContent.getUserInfo();
                // Content without attached user info leaves the cache untouched.
                if (userInfo != null) {
                    RongIM.getInstance().refreshUserInfoCache(userInfo);
                }
                return false;
            }
        });
    }

    // 消息拦截器
    private void initMessageInterceptor() {
        // Each branch that recognises a tag returns true after acting on the message. Anything
        // else, including contact notifications with an unknown extra, returns false.
        RongIM.getInstance().setMessageInterceptor(new RongIM.MessageInterceptor() {
            @Override
            public boolean intercept(Message message) {
                MessageContent messageContent = message.getContent();
                if (messageContent instanceof ContactNotificationMessage) {
                    ContactNotificationMessage contactNotificationMessage = (ContactNotificationMessage) messageContent;
                    Resources resources = context.getResources();

                    // 删除加好友通知消息
                    if (TextUtils.equals(resources.getString(R.string.add_friend_notification_tag),
                            contactNotificationMessage.getExtra())) {
                        // The null callback means the outcome of the deletion is not observed.
                        int[] messageIdList = {message.getMessageId()};
                        RongIM.getInstance().deleteMessages(messageIdList, null);
                        return true;
                    }

                    // 拦截处理删除好友所产生的通知消息
                    if (TextUtils.equals(resources.getString(R.string.delete_friend_notification_tag),
                            contactNotificationMessage.getExtra())) {

                        // For this tag, the message body holds the removed friend's id, which is
                        // used as the private conversation's target id.
                        String userId = contactNotificationMessage.getMessage();
                        // 刪除会话以及会话中所有的消息
                        RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, userId,null);
                        RongIM.getInstance().deleteMessages(Conversation.ConversationType.PRIVATE, userId, null);

                        // 通知好友已被删除
                        ExitGroupAndDeleteFriendSucEvent addFriendSucEvent = new ExitGroupAndDeleteFriendSucEvent();
                        EventBus.getDefault().post(addFriendSucEvent);
                        // 使联系列表刷新
                        AddDeleteFriendRefreshEvent refreshEvent = new AddDeleteFriendRefreshEvent();
                        EventBus.getDefault().post(refreshEvent);
                        return true;
                    }
                    // 刷新用户缓存
                    if (TextUtils.equals(resources.getString(R.string.send_friend_notification_tag),
                            contactNotificationMessage.getExtra())) {
                        int[] messageIdList = {message.getMessageId()};
                        RongIM.getInstance().deleteMessages(messageIdList, null);

                        // The body is JSON for NewFriendModel. A parse error or a null result ends
                        // with true, and by then the message has already been deleted.
                        String newFriendModelStr = contactNotificationMessage.getMessage();
                        NewFriendModel newFriendModel;
                        try {
                            newFriendModel = new Gson().fromJson(newFriendModelStr, NewFriendModel.class);
                        } catch (JsonParseException e) {
                            newFriendModel = null;
                        }
                        if (newFriendModel == null) {
                            return true;
                        }
                        String portrait = newFriendModel.getPortrait();
                        UserInfo userInfo = new UserInfo(
                                newFriendModel.getId(), newFriendModel.getName(), portrait == null ? null : Uri.parse(portrait));
                        RongIM.getInstance().refreshUserInfoCache(userInfo);
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Deletes the given messages like the inline calls above, but with a callback whose success
     * and error handlers both do nothing.
     */
    private void deleteAddFriendNotifyMessage(int[] messageIdList) {
        RongIM.getInstance().deleteMessages(messageIdList, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }
}
