/*
 * Thin wrappers that show short Toasty toasts on QM.context in the error, success, info, warning
 * and plain styles.
 */
package com.renritor.renrenhudong.util;

import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.renritor.renrenhudong.QM;

import es.dmoral.toasty.Toasty;

public class ToastUtil {

    public static void error(String value){
        // The trailing true asks Toasty to draw the style's built-in icon.
        Toasty.error(QM.context, value, Toast.LENGTH_SHORT, true).show();
    }
    public static void success(String value){
        Toasty.success(QM.context, value, Toast.LENGTH_SHORT, true).show();
    }
    public static void servererror(String value){
        String str = "糟糕，服务器竟然崩溃啦~";
        Toasty.success(QM.context, str, Toast.LENGTH_SHORT, true).show();
    }
    public static void info(String value){
        Toasty.info(QM.context, value, Toast.LENGTH_SHORT, true).show();
    }
    public static void warning(String value){
        Toasty.warning(QM.context, value, Toast.LENGTH_SHORT, true).show();
    }
    /**
     * This overload shows the caller's icon; the one-argument version below shows plain text
     * without an icon.
     */
    public static void normal(String value, Drawable icon){
        Toasty.normal(QM.context, value,Toast.LENGTH_SHORT,icon).show();
    }
    public static void normal(String value){
        Toasty.normal(QM.context, value,Toast.LENGTH_SHORT).show();
    }
}
