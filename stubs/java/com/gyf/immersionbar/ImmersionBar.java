// Stand-in for ImmersionBar (com.gyf.immersionbar): colours an Activity's status bar (and, with barColor, its
// navigation bar), switches the status bar's font to dark, and lays the content out under the bar.
package com.gyf.immersionbar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class ImmersionBar {

    private final Activity activity;
    private int statusBarColor = Color.TRANSPARENT;
    private Integer navigationBarColor;
    private float statusBarAlpha;
    private boolean darkFont;
    private float darkFontAlpha;
    private boolean fitsSystemWindows;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarColor(@ColorRes int color) {
        statusBarColor = ContextCompat.getColor(activity, color);
        return this;
    }

    /** The status bar and the navigation bar both take the colour. */
    public ImmersionBar barColor(@ColorRes int color) {
        statusBarColor(color);
        navigationBarColor = statusBarColor;
        return this;
    }

    /** Darkens the status bar's colour by this share of black (0 keeps it, 1 makes it black). */
    public ImmersionBar statusBarAlpha(float alpha) {
        statusBarAlpha = alpha;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        return statusBarDarkFont(isDarkFont, 0f);
    }

    /** Dark icons on the bar; where the system can't draw them (before Android 6) the bar is darkened by alpha. */
    public ImmersionBar statusBarDarkFont(boolean isDarkFont, float alpha) {
        darkFont = isDarkFont;
        darkFontAlpha = alpha;
        return this;
    }

    /** The content keeps clear of the status bar instead of lying under it. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        fitsSystemWindows = fits;
        return this;
    }

    public void init() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        boolean systemDarkFont = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
        float darken = statusBarAlpha;
        if (darkFont && !systemDarkFont) {
            darken = Math.max(darken, darkFontAlpha);
        }
        window.setStatusBarColor(blendBlack(statusBarColor, darken));
        if (navigationBarColor != null) {
            window.setNavigationBarColor(navigationBarColor);
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        if (systemDarkFont) {
            flags = darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (fitsSystemWindows && content != null && content.getChildCount() > 0) {
            content.getChildAt(0).setFitsSystemWindows(true);
            content.getChildAt(0).requestApplyInsets();
        }
    }

    private static int blendBlack(int color, float alpha) {
        if (alpha <= 0f) {
            return color;
        }
        float keep = 1f - Math.min(alpha, 1f);
        int a = Color.alpha(color);
        if (a == 0) {
            return Color.argb(Math.round(255 * alpha), 0, 0, 0);
        }
        return Color.argb(a, Math.round(Color.red(color) * keep), Math.round(Color.green(color) * keep),
                Math.round(Color.blue(color) * keep));
    }
}
