package com.brivitia.commonlibrary.base;

import android.app.Application;
import android.content.Context;

import com.brivitia.commonlibrary.net.HeadInterceptor;
import com.brivitia.commonlibrary.net.RetrofitUtils;

/**
 * 公共库的Application，app的Application继承它。
 * onCreate keeps the application context in {@link #context} for the modules' static helpers and
 * sets up the shared Retrofit client with the header interceptor.
 */
public class BaseApplication extends Application {
    public static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        RetrofitUtils.initRetrofit(this, new HeadInterceptor(this), null);
    }
}
