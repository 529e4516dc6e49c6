/*
 * Writes debug, info and error lines under the single tag QM; a null message is logged as the text
 * "null" through String.valueOf.
 */
package com.renritor.renrenhudong.util;

import android.util.Log;

/**
 * The app's log, under one tag.
 */
public class LogUtils {
    private static final String TAG = "QM";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
