/*
 * Persists per-user chat data as beans through SPUtils, with each value under its own key in a
 * preference file named from the user id. Each save and get pair shares a file name and key, so a
 * value is read back only for the same userId it was saved under.
 */
package com.brivitia.chat.util;

import android.content.Context;

import com.brivitia.chat.event.AddFriendNotificationEvent;
import com.brivitia.chat.model.ChatLoginModel;
import com.brivitia.chat.model.ChatUserModel;
import com.brivitia.chat.model.LocationModel;
import com.brivitia.commonlibrary.util.SPUtils;

/**
 * 聊天SP存储类
 */

public class ChatSPUtils {

    public static void saveChatLoginInfo(Context context, String userId, ChatLoginModel info) {
        // The file name is "CHAT_FILE_" plus the user id, e.g. userId "42" gives "CHAT_FILE_42";
        // the key "chatUserInfo" holds the whole login model.
        SPUtils.saveBean2Sp(context, info, "CHAT_FILE".concat("_").concat(userId), "chatUserInfo");
    }

    /**
     * Derived from the stored login model rather than stored separately; returns null when no
     * login info is found for the user.
     */
    public static ChatUserModel getChatUserInfo(Context context, String userId) {
        ChatLoginModel loginInfo = getChatLoginInfo(context, userId);
        if (null == loginInfo) {
            return null;
        }
        return loginInfo.getChatUserModel();
    }

    public static ChatLoginModel getChatLoginInfo(Context context, String userId) {
        // The cast relies on the bean under "chatUserInfo" being a ChatLoginModel, as
        // saveChatLoginInfo writes it.
        return (ChatLoginModel) SPUtils.getBeanFromSp(context, "CHAT_FILE".concat("_").concat(userId), "chatUserInfo");
    }

    public static void saveLocationInfo(Context context, String userId, LocationModel info) {
        SPUtils.saveBean2Sp(context, info, "CHAT_FILE".concat("_").concat(userId), "locationInfo");
    }

    public static LocationModel getLocationInfo(Context context, String userId) {
        return (LocationModel) SPUtils.getBeanFromSp(context, "CHAT_FILE".concat("_").concat(userId), "locationInfo");
    }

    public static void saveAddFriendNotification(Context context, String userId, AddFriendNotificationEvent info) {
        SPUtils.saveBean2Sp(context, info, "CHAT_FILE".concat("_").concat(userId), "addFriendNotification");
    }

    public static AddFriendNotificationEvent getAddFriendNotification(Context context, String userId) {
        return (AddFriendNotificationEvent) SPUtils.getBeanFromSp(context, "CHAT_FILE".concat("_").concat(userId), "addFriendNotification");
    }

    public static void saveHiddenFillInfoTip(Context context, String userId, boolean hidden) {
        // The boolean is boxed to a Boolean before it is stored, which is why the getter casts to
        // Boolean.
        SPUtils.saveBean2Sp(context, hidden, "CHAT_FILE".concat("_").concat(userId), "hiddenFillInfoTip");
    }

    public static Boolean getHiddenFillInfoTip(Context context, String userId) {
        return (Boolean) SPUtils.getBeanFromSp(context, "CHAT_FILE".concat("_").concat(userId), "hiddenFillInfoTip");
    }
}
