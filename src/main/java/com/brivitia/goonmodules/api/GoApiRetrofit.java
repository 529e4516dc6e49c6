/*
 * Builds one shared Retrofit service whose OkHttp client passes each request through three
 * interceptors in order. The first rewrites the host, the second adds device and login headers,
 * and the third logs the request, the response body and the elapsed time. The host comes from an
 * "urlname" header set on service methods, or from a configured server address when the app runs
 * in test mode. Callers reach the service through getInstance().getApiService().
 */
package com.brivitia.goonmodules.api;

import android.util.Log;

import com.brivitia.commonlibrary.base.BaseApplication;
import com.brivitia.commonlibrary.util.ACache;
import com.brivitia.commonlibrary.util.CommomUtil;
import com.brivitia.commonlibrary.util.DeviceUtil;
import com.brivitia.commonlibrary.net.BaseUtils;

import java.io.IOException;
import java.util.List;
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

public class GoApiRetrofit {
    public String BASE_SERVER_URL = "http://203.0.113.10:8080/";
    public String BASE_PAY_URL = "http://api.trip-service.example/";
    public String BASE_SERVER_VIP_URL = "http://api.trip-service.example/";
    private String TAG = "GoApiRetrofit";
    private static GoApiRetrofit apiRetrofit;

    /**
     * Creates the instance on the first call and returns that same object afterwards. Creating it
     * also builds the client, Retrofit and the service, because they are field initializers.
     */
    public static GoApiRetrofit getInstance() {
        if (apiRetrofit == null) {
            synchronized (Object.class) {
                if (apiRetrofit == null) {
                    apiRetrofit = new GoApiRetrofit();
                }
            }

        }
        return apiRetrofit;
    }

    private Interceptor interceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            long st = System.currentTimeMillis();
            Response response = chain.proceed(chain.request());
            // The time covers the rest of the chain, including the network round trip.
            long t = System.currentTimeMillis() - st;
            MediaType mediaType = response.body().contentType();
            // string() consumes the body, so the response is rebuilt below with a new body holding
            // the same text and media type. Without that, Retrofit would find the body already
            // read.
            String content = response.body().string();
            Log.e(TAG, "----------Request Start----------------");
            // The token header is removed only from the copy of the headers that is logged, not
            // from the request that was sent.
            Log.e(TAG, "----------|" + request.toString() + request.headers().newBuilder().removeAll("token").build().toString());
            Log.e(TAG, "----------| Response:" + content);
            Log.e(TAG, "----------Request End:" + t + "毫秒----------");

            return response.newBuilder()
                    .body(ResponseBody.create(mediaType, content))
                    .build();

        }
    };

    // Switches the request host according to the "urlname" header; in test mode every request
    // goes to the host of the host setting
    private Interceptor moreBaseUrlInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl httpUrl = request.url();
            Request.Builder builder = request.newBuilder();
            List<String> urlnameList = request.headers("urlname");
            // Test mode takes priority over any urlname header, and the header is still stripped.
            // Only the scheme, host and port change, so the path is kept as it is.
            if (CommomUtil.isTest(BaseApplication.context)) {
                HttpUrl testBaseUrl = HttpUrl.parse(BaseUtils.getServerUrl(BaseApplication.context));
                HttpUrl url = httpUrl.newBuilder()
                        .scheme(testBaseUrl.scheme())
                        .host(testBaseUrl.host())
                        .port(testBaseUrl.port())
                        .build();
                return chain.proceed(builder.removeHeader("urlname").url(url).build());
            }
            if (urlnameList != null && urlnameList.size() > 0) {


                builder.removeHeader("urlname");
                // Only the first urlname value is used, and the header is removed so it is never
                // sent to the server.
                String urlname = urlnameList.get(0);
                HttpUrl newBaseUrl = null;
                // Example: a request marked urlname pay keeps its path
                // v2/quma-order/v2/app/ticket/pay but goes to the host and port of BASE_PAY_URL.
                // Any value other than pay or vip falls back to BASE_SERVER_URL.
                if ("pay".equals(urlname)) {
                    newBaseUrl = HttpUrl.parse(BASE_PAY_URL);
                } else if ("vip".equals(urlname)) {
                    newBaseUrl = HttpUrl.parse(BASE_SERVER_VIP_URL);
                } else {
                    newBaseUrl = HttpUrl.parse(BASE_SERVER_URL);
                }
                HttpUrl url = httpUrl.newBuilder()
                        .scheme(newBaseUrl.scheme())
                        .host(newBaseUrl.host())
                        .port(newBaseUrl.port())
                        .build();
                return chain.proceed(builder.url(url).build());
            } else {
                // Without the header, the request goes to the host already resolved from the
                // Retrofit base URL.
                return chain.proceed(request);
            }

        }
    };
    private Interceptor headerInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            ACache aCache = ACache.get(BaseApplication.context);
            String token = aCache.getAsString("token");
            String userid = CommomUtil.getId(BaseApplication.context);
            Request.Builder builder = chain.request().newBuilder()
                    .header("os", "Android")
                    .header("mac", DeviceUtil.getDeviceId());
            // header() replaces any earlier value of the same name. A missing token or user id
            // only leaves that header out.
            if (token != null) {
                builder.header("token", token);
            }
            if (userid != null) {
                builder.header("userid", userid);
            }
            return chain.proceed(builder.build());
        }
    };

    /**
     * Interceptors run in the order added: the host is rewritten first, then headers are added,
     * and logging sees the final request. Field initializers run from top to bottom, so client,
     * retrofit and apiServer must stay below the fields they read; otherwise they would be built
     * from null values.
     */
    private OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(moreBaseUrlInterceptor)
            .addInterceptor(headerInterceptor)
            .addInterceptor(interceptor)
            .connectTimeout(1, TimeUnit.MINUTES)
            .readTimeout(1, TimeUnit.MINUTES)
            .build();

    /**
     * Endpoint paths resolve against BASE_SERVER_URL, and the host interceptor may then swap the
     * host. Service methods return RxJava 2 Observables through the call adapter factory.
     */
    private Retrofit retrofit = new Retrofit.Builder()
            .baseUrl(BASE_SERVER_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .addConverterFactory(ScalarsConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(client)
            .build();

    private GoApiServer apiServer = retrofit.create(GoApiServer.class);

    public GoApiServer getApiService() {
        return apiServer;
    }


}
