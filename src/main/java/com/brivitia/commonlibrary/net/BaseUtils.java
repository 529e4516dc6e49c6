package com.brivitia.commonlibrary.net;

import android.content.Context;

/**
 * 线路配置
 */
public class BaseUtils {
    private final static String RELEASE_SERVER_URL = "http://api.service.example/v2/";

    public static String getServerUrl(Context context) {
        return RELEASE_SERVER_URL;
    }
}
