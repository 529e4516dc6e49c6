/*
 * Converts between dp and px by the screen density of the given context's resources.
 */
package com.brivitia.commonlibrary.util;

import android.content.Context;

/**
 * dp与px换算，四舍五入
 */
public class DisplayUtils {

    public static int dip2px(Context context, float dpValue) {
        // For example at density 2.75, 10 dp gives 27.5, which rounds to 28 px.
        return Math.round(dpValue * context.getResources().getDisplayMetrics().density);
    }

    public static int dp2px(Context context, float dpValue) {
        // Another name for dip2px, with the same result.
        return dip2px(context, dpValue);
    }

    public static int px2dip(Context context, float pxValue) {
        return Math.round(pxValue / context.getResources().getDisplayMetrics().density);
    }
}
