/*
 * Holds the chat module's constants: the names of its shared-preferences file and cache file, the
 * keys stored in them, and two groups of int codes for friend relation and friend source. Each
 * group pairs its codes with a source-retained @IntDef annotation, so lint can flag an int
 * argument that is not one of the listed values. Extending AppConstant lets callers reach the
 * inherited constants through ChatConstant too.
 */
package com.brivitia.chat.base;

import android.support.annotation.IntDef;

import com.brivitia.commonlibrary.base.AppConstant;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 描述：常量
 */

public class ChatConstant extends AppConstant {
    /***
     * 文件相关
     */
    public static final String CHAT_SP_FILE_NAME = "CHAT_FILE";
    public static final String CACHE_CHAT_FILE_NAME = "chat_cache";
    /***
     * 本地缓存相关
     */
    public static final String CACHE_KEY_PHONE_CONTACTS = "my_phone_contacts_cache";
    /***
     * sp相关
     */
    public static final String SP_KEY_USER_INFO = "chatUserInfo";
    public static final String SP_KEY_HIDDEN_FILL_INFO_TIP = "hiddenFillInfoTip";
    public static final String SP_KEY_LOCATION_INFO = "locationInfo";
    public static final String SP_KEY_ADD_FRIEND_NOTIFICATION = "addFriendNotification";


    /***
     * 好友关系
     */
    public static class FRIEND_RELATION {
        public static final int GOOD_FRIEND = 1;//好友
        public static final int BLACK_LIST = 2;//黑名单
        public static final int UN_FRIEND = 3;//非好友
        public static final int WAITING = 4;//关注中
        /**
         * SOURCE retention drops the annotation at compile time, so it is checked only by lint and
         * the IDE, never at run time.
         */
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({GOOD_FRIEND, BLACK_LIST, UN_FRIEND,WAITING})
        public @interface type {
        }
    }

    /***
     * 好友来源
     */
    public static class FRIEND_SOURCE {
        public static final int MAIL_LIST = 1;//添加手机联系人
        public static final int SEARCH = 2;//搜索账号
        public static final int SCAN = 3;//扫描账号
        public static final int SHAKE = 4;//摇一摇
        public static final int NEAR_BY = 5;//附近聊友
        @Retention(RetentionPolicy.SOURCE)
        @IntDef({MAIL_LIST, SEARCH, SCAN,SHAKE,NEAR_BY})
        public @interface type {
        }
    }
}
