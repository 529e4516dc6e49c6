/*
 * Adds os, token, device id and user id headers to every outgoing OkHttp request, then forwards
 * the rebuilt request down the chain.
 */
package com.brivitia.commonlibrary.net;

import android.content.Context;

import com.brivitia.commonlibrary.base.UserInfoUtil;
import com.brivitia.commonlibrary.util.ACache;
import com.brivitia.commonlibrary.util.DeviceUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 描述 : 头部添加token
 */

public class HeadInterceptor implements Interceptor {
    private Context mContext;

    public HeadInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The token is read from the cache on each call, so a token saved later applies to the
        // next request; a missing token is sent as an empty header.
        String token = ACache.get(mContext).getAsString("token");
        Request originalRequest = chain.request();
        Request authorised = originalRequest.newBuilder()
                .header("os", "Android")
                .header("token", token == null ? "" : token)
                .header("mac", DeviceUtil.getDeviceId())
                .header("userid", UserInfoUtil.getInstance().getUserId())
                .build();
        return chain.proceed(authorised);
    }
}
