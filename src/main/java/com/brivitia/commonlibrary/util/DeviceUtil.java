/*
 * Reads the device's ANDROID_ID through the application-wide context held by BaseApplication, so
 * it takes no Context argument but needs that context to be set first.
 */
package com.brivitia.commonlibrary.util;

import android.provider.Settings;

import com.brivitia.commonlibrary.base.BaseApplication;

/**
 * 设备标识，作为请求头"mac"和登录参数"mac"发送
 */
public class DeviceUtil {

    /**
     * @return 设备的ANDROID_ID，取不到时为""
     */
    public static String getDeviceId() {
        String id = Settings.Secure.getString(BaseApplication.context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
