/*
 * Debounces taps with one process-wide timestamp shared by every caller, so a second tap on any
 * button within 500 ms counts as a repeat.
 */
package com.brivitia.commonlibrary.util;

import android.os.SystemClock;

/**
 * 防止按钮连点
 */
public class BtnUtils {
    private static final long MIN_INTERVAL = 500;
    private static long lastClickTime;

    /**
     * @return 距上一次点击不到500ms时为true(这次点击应忽略)
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        // Ignored taps still move the timestamp, so taps every 400 ms keep being ignored; the
        // first call sees the timestamp 0 and is never a repeat.
        boolean fast = lastClickTime != 0 && now - lastClickTime < MIN_INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
