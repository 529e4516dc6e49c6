/*
 * Chooses the API base URL: the fixed release address, unless the test check passes and the cached
 * "host" JSON has isFree true and a non-empty api, which is then used instead.
 */
package com.brivitia.commonlibrary.net;

import android.content.Context;

import com.brivitia.commonlibrary.util.ACache;
import com.brivitia.commonlibrary.util.CommomUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 线路配置
 */
public class BaseUtils {
    private final static String RELEASE_SERVER_URL = "http://api.service.example/v2/";

    /**
     * 测试模式下，HostSetting里自行填写了api地址时(ACache "host"的isFree和api)用它，否则用正式地址
     */
    public static String getServerUrl(Context context) {
        if (CommomUtil.isTest(context)) {
            String host = ACache.get(context).getAsString("host");
            if (host != null) {
                try {
                    JSONObject setting = new JSONObject(host);
                    String api = setting.optString("api");
                    if (setting.optBoolean("isFree") && !api.isEmpty()) {
                        return api.endsWith("/") ? api : api + "/";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return RELEASE_SERVER_URL;
    }
}
