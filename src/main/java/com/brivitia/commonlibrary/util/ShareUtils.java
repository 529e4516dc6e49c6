/*
 * Reads and writes strings in the private preferences file share_data, kept apart from the other
 * preference files.
 */
package com.brivitia.commonlibrary.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的字符串偏好设置，全部存在一个文件里
 */
public class ShareUtils {
    private static final String FILE_NAME = "share_data";

    public static void putString(Context context, String key, String value) {
        // apply saves in the background, but getString right afterwards already sees the new
        // value.
        preferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    /**
     * 清空这个文件里保存的全部值
     */
    public static void deleAll(Context context) {
        // Only share_data is cleared; other files such as common_config keep their values.
        preferences(context).edit().clear().apply();
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }
}
