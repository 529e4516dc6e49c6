/*
 * Tells whether each payment app is installed by looking up its package name with
 * AppUtils.isAppExist; a package the manager cannot find counts as absent.
 */
package com.renritor.renrenhudong.util;

import android.content.Context;

/**
 * Whether the payment apps are installed.
 */
public class PayUtil {

    public static boolean isWeixinAvilible(Context context) {
        return AppUtils.isAppExist(context, "com.tencent.mm");
    }

    public static boolean isAliPayInstalled(Context context) {
        return AppUtils.isAppExist(context, "com.eg.android.AlipayGphone");
    }
}
