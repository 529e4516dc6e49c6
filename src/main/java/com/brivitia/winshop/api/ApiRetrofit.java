/*
 * Builds one shared Retrofit client and hands out the ApiServer proxy made from it. The
 * constructor fixes the base URL once: the server URL setting in test mode, otherwise the
 * production URL. It then wires an OkHttpClient whose three interceptors run in the order they are
 * added: headers are stamped first, the host is rewritten in test mode, and the logger sees the
 * final request. Callers get the single instance from getInstance and then call getApiService.
 */
package com.brivitia.winshop.api;

import android.util.Log;

import com.brivitia.commonlibrary.base.BaseApplication;
import com.brivitia.commonlibrary.net.BaseUtils;
import com.brivitia.commonlibrary.util.ACache;
import com.brivitia.commonlibrary.util.CommomUtil;
import com.brivitia.commonlibrary.util.DeviceUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiRetrofit {
    private static volatile ApiRetrofit apiRetrofit;

    private ApiServer apiServer;
    private OkHttpClient client;
    public String BASE_SERVER_URL = "https://api.hotel-app.example/v2/";
    private Retrofit retrofit;
    private String TAG = ApiRetrofit.class.getSimpleName();

    /**
     * The base URL stays fixed for the life of the singleton. A later change to the test server
     * setting reaches requests only through testHostInterceptor, which swaps scheme, host and port
     * but keeps the path.
     */
    public ApiRetrofit() {
        if (CommomUtil.isTest(BaseApplication.context)) {
            BASE_SERVER_URL = BaseUtils.getServerUrl(BaseApplication.context);
        } else {
            BASE_SERVER_URL = "https://api.hotel-app.example/v2/";
        }
        // Because the logger is added last, it logs the headers and test host that are actually
        // sent, and it times only the network work that follows it. Connect and read each time out
        // after one minute.
        client = new OkHttpClient.Builder()
                .addInterceptor(headerInterceptor)
                .addInterceptor(testHostInterceptor)
                .addInterceptor(interceptor)
                .connectTimeout(1, TimeUnit.MINUTES)
                .readTimeout(1, TimeUnit.MINUTES)
                .build();
        retrofit = new Retrofit.Builder()
                .baseUrl(BASE_SERVER_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
        apiServer = retrofit.create(ApiServer.class);
    }

    /**
     * A response body can be read only once, so the whole body is buffered into a string for the
     * log. A new body with the same media type is then built from that string for the caller.
     */
    private Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            long t1 = System.currentTimeMillis();
            Response response = chain.proceed(chain.request());
            long t2 = System.currentTimeMillis();
            long usedTime = t2 - t1;

            MediaType mediaType = response.body().contentType();
            String content = response.body().string();
            Log.e(TAG, "----------Request Start----------------");
            // the token header is left out of the log
            Log.e(TAG, "----------|" + request.toString()
                    + request.headers().newBuilder().removeAll("token").build().toString());
            Log.e(TAG, "----------| Response:" + content);
            Log.e(TAG, "----------Request End:" + usedTime + "毫秒----------");
            return response.newBuilder()
                    .body(ResponseBody.create(mediaType, content))
                    .build();
        }
    };

    /**
     * In test mode every request, the advert call's full URL included, goes to the host of the
     * host setting as it is now.
     */
    private Interceptor testHostInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (!CommomUtil.isTest(BaseApplication.context)) {
                return chain.proceed(request);
            }
            HttpUrl host = HttpUrl.parse(BaseUtils.getServerUrl(BaseApplication.context));
            HttpUrl url = request.url().newBuilder()
                    .scheme(host.scheme())
                    .host(host.host())
                    .port(host.port())
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    };

    /**
     * Token and user id are read anew for each request, so login changes apply without rebuilding
     * the client. header() replaces any header of the same name; token and userid are set only
     * when non-null, while os and mac are always set.
     */
    private Interceptor headerInterceptor = new Interceptor() {

        @Override
        public Response intercept(Chain chain) throws IOException {

            Request request = chain.request();
            final Request.Builder builder = request.newBuilder();
            ACache aCache = ACache.get(BaseApplication.context);
            String token = aCache.getAsString("token");
            if (token != null) {
                builder.header("token", token);
            }
            String userId = CommomUtil.getId(BaseApplication.context);
            if (userId != null) {
                builder.header("userid", userId);
            }
            request = builder
                    .header("os", "Android")
                    .header("mac", DeviceUtil.getDeviceId())
                    .build();
            return chain.proceed(request);
        }
    };

    /**
     * The volatile field publishes the fully built instance to other threads. The second null
     * check stops two threads that both passed the first check from building two clients.
     */
    public static ApiRetrofit getInstance() {

        if (apiRetrofit == null) {
            synchronized (Object.class) {
                if (apiRetrofit == null) {
                    apiRetrofit = new ApiRetrofit();
                }
            }
        }
        return apiRetrofit;
    }

    public ApiServer getApiService() {
        return apiServer;
    }
}
