/*
 * Reads the logged-in user's details as strings from ACache under fixed keys, and stores the
 * test-mode flag as a boolean in the private preferences file common_config. The getters each go
 * through ACache.get on every call and keep no copy of their own, so they show whatever was last
 * written under their key.
 */
package com.brivitia.commonlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 通用工具类：读取app登录后缓存在ACache里的用户信息(user_id, isVip, user_name, user_mobile,
 * user_img)，以及测试模式开关。
 * The test flag lives in its own preferences file, so clearing ACache at logout keeps it.
 */
public class CommomUtil {
    private static final String CONFIG_FILE = "common_config";
    private static final String KEY_TEST = "isTest";

    public static String getId(Context context) {
        return ACache.get(context).getAsString("user_id");
    }

    public static String getIsVip(Context context) {
        return ACache.get(context).getAsString("isVip");
    }

    public static String getName(Context context) {
        return ACache.get(context).getAsString("user_name");
    }

    public static String getMobile(Context context) {
        return ACache.get(context).getAsString("user_mobile");
    }

    public static String getImg(Context context) {
        return ACache.get(context).getAsString("user_img");
    }

    /**
     * 测试模式：非PE渠道时为true，各模块的接口地址取自HostSetting
     */
    public static void setTest(Context context, boolean isTest) {
        config(context).edit().putBoolean(KEY_TEST, isTest).apply();
    }

    public static boolean isTest(Context context) {
        // False when the flag has never been set.
        return config(context).getBoolean(KEY_TEST, false);
    }

    private static SharedPreferences config(Context context) {
        return context.getSharedPreferences(CONFIG_FILE, Context.MODE_PRIVATE);
    }
}
