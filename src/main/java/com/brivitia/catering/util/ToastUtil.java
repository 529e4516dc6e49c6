/*
 * Wraps the Toasty library so callers show a styled short toast by passing only a context and
 * text. Each method builds its toast and shows it at once, and nothing is kept between calls.
 */
package com.brivitia.catering.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import es.dmoral.toasty.Toasty;

public class ToastUtil {



    /**
     * The final true asks Toasty to draw its built-in icon for this style, and the success, info
     * and warning methods pass the same flag.
     */
    public static void error(Context context, String text) {
        Toasty.error(context, text, Toast.LENGTH_SHORT, true).show();
    }

    public static void success(Context context, String text) {
        Toasty.success(context, text, Toast.LENGTH_SHORT, true).show();
    }

    public static void info(Context context, String text) {
        Toasty.info(context, text, Toast.LENGTH_SHORT, true).show();
    }

    public static void warning(Context context, String text) {
        Toasty.warning(context, text, Toast.LENGTH_SHORT, true).show();
    }

    /**
     * Shows the caller's icon on the neutral style, while the overload below shows the neutral
     * toast with no icon.
     */
    public static void normal(Context context, String text, Drawable icon) {
        Toasty.normal(context, text, Toast.LENGTH_SHORT, icon).show();
    }

    public static void normal(Context context, String text) {
        Toasty.normal(context, text, Toast.LENGTH_SHORT).show();
    }

}
