/*
 * Builds one shared OkHttp client and Retrofit instance, kept in static fields and returned by
 * getRetrofit. initRetrofit must run first, or getRetrofit returns null. The base URL is fixed at
 * init. A first interceptor redirects each request under that base to the URL BaseUtils reports at
 * call time. Later init calls reuse the client and Retrofit already built.
 */
package com.brivitia.commonlibrary.net;

import android.app.Application;
import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitUtils {

    private static final String TAG = "RetrofitUtils";
    private static OkHttpClient mOkHttpClient;
    private static Retrofit mRetrofit;
    private static String API_SERVER;

    public static Retrofit getRetrofit() {
        return mRetrofit;
    }

    public static void initRetrofit(Context context, Interceptor interceptor, Interceptor errorInterceptor) {
        if (context == null) {
            throw new RuntimeException("must init NetWork first before use int !!");
        }
        // The static client's interceptor keeps this context, so the application context is used
        // rather than holding a shorter-lived one.
        if(!(context instanceof Application)){
            context = context.getApplicationContext();
        }
        createOkHttpClient(context, interceptor, errorInterceptor);
        API_SERVER = BaseUtils.getServerUrl(context);
        createdRetrofit();
    }


    private static void createOkHttpClient(Context context, Interceptor interceptor, Interceptor errorInterceptor) {
        if (mOkHttpClient != null) {
            return;
        }
        // Disk response cache in the QMCache folder of the app cache dir, capped at 1024*1024*10 =
        // 10,485,760 bytes.
        File cacheFile = new File(context.getCacheDir().getAbsolutePath(), "QMCache");
        //增加缓存 大小为10M
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 10);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 测试模式：每次请求时把地址换成HostSetting里的当前地址；PE渠道时两者相同，不做改变
        builder.addInterceptor(chain -> {
            Request request = chain.request();
            String server = BaseUtils.getServerUrl(context);
            String url = request.url().toString();
            if (!server.equals(API_SERVER) && url.startsWith(API_SERVER)) {
                request = request.newBuilder().url(server + url.substring(API_SERVER.length())).build();
            }
            return chain.proceed(request);
        });
        // The URL rewrite runs first, then the supplied interceptor, then the optional error
        // interceptor last.
        builder.addInterceptor(interceptor)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .cache(cache);

        if (errorInterceptor != null) {
            builder.addInterceptor(errorInterceptor);
        }

        mOkHttpClient = builder.build();
    }

    private static void createdRetrofit() {
        if (mRetrofit != null) {
            return;
        }
        mRetrofit = new Retrofit.Builder()
                .baseUrl(API_SERVER)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(mOkHttpClient)
                .build();
    }

}
