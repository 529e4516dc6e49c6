/*
 * Checks a set of runtime permissions and asks the system only for the ones not yet granted,
 * telling the caller whether it can go ahead at once.
 */
package com.brivitia.commonlibrary.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限
 */
public class CheckPermissionUtils {

    /**
     * @return 权限都已授予时为true；否则申请缺少的权限(结果回到onRequestPermissionsResult)并返回false
     */
    public static boolean requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Only permissions that are still missing are collected, so the system dialog never asks
        // again for one already allowed.
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty permissions array also ends here as true, with no request made.
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }
}
