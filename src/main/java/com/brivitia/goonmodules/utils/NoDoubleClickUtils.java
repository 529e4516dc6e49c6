/*
 * Throttles clicks with one static timestamp shared by every caller, counting a click only when
 * more than 600 ms have passed since the last accepted one.
 */
package com.brivitia.goonmodules.utils;

public class NoDoubleClickUtils {
    /**
     * 防重复点击工具类
     */
        private static long lastClickTime;
        public static final int DELAY = 600;

        public static boolean isNotFastClick() {
            long currentTime = System.currentTimeMillis();
            long timeD = currentTime - lastClickTime;
            // Rejected clicks leave lastClickTime unchanged, so taps every 400 ms are accepted at
            // 0, 800 and 1600 ms.
            if (timeD > DELAY) {
                lastClickTime = currentTime;
                return true;
            } else {
                return false;
            }
        }
}
