package com.baiiu.filter.util;

import java.util.List;

/**
 * Click throttling and list checks for the filter panels.
 */
public class CommonUtil {
    private static long lastClickTime;

    /**
     * True for a click within 500 ms of the previous one.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long gap = time - lastClickTime;
        lastClickTime = time;
        return gap >= 0 && gap < 500;
    }

    public static boolean isEmpty(List list) {
        return list == null || list.isEmpty();
    }
}
