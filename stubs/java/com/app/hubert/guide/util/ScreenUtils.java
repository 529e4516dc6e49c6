// Stand-in for NewbieGuide (com.app.hubert.guide): the screen's width.
package com.app.hubert.guide.util;

import android.content.Context;

public class ScreenUtils {

    private ScreenUtils() {
    }

    /** In pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
