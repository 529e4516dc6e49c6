/*
 * Takes the pixel size from the DisplayMetrics of whichever context is passed, with no window or
 * display lookup.
 */
package com.brivitia.commonlibrary.util;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸
 */
public class DeviceUtils {

    /**
     * @return 屏幕宽(x)高(y)，单位px
     */
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
