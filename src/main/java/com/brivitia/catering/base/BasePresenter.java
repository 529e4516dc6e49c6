/*
 * Builds one Retrofit ApiServer that all catering presenters share, and runs each presenter's
 * requests. addDisposable subscribes on the io scheduler, delivers on the main thread and keeps
 * the subscription. detachView disposes every kept subscription and drops the view. Each call
 * passes through the test-host rewrite and then the header step before it leaves the client. The
 * first presenter constructed builds the client, reading the server URL from the application
 * context at that moment.
 */
package com.brivitia.catering.base;

import com.brivitia.catering.api.ApiServer;
import com.brivitia.commonlibrary.base.BaseApplication;
import com.brivitia.commonlibrary.net.BaseUtils;
import com.brivitia.commonlibrary.util.ACache;
import com.brivitia.commonlibrary.util.CommomUtil;
import com.brivitia.commonlibrary.util.DeviceUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Presenter的基类: holds the view, the catering ApiServer and the requests in flight, which
 * detachView disposes.
 */
public class BasePresenter<V extends BaseView> {
    /**
     * Null until getApiServer first runs; that method's class lock keeps two presenters from
     * building the client twice.
     */
    private static ApiServer server;

    /**
     * In test mode every catering request, full URLs and the advert host included, goes to the
     * host of the host setting (BaseUtils.getServerUrl).
     */
    public static final Interceptor testHostInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Outside test mode the request leaves unchanged.
            if (!CommomUtil.isTest(BaseApplication.context)) {
                return chain.proceed(request);
            }
            HttpUrl host = HttpUrl.parse(BaseUtils.getServerUrl(BaseApplication.context));
            // Path and query are kept and only scheme, host and port change, so a full URL to
            // another host goes to the server host with the same path.
            HttpUrl url = request.url().newBuilder()
                    .scheme(host.scheme())
                    .host(host.host())
                    .port(host.port())
                    .build();
            return chain.proceed(request.newBuilder().url(url).build());
        }
    };

    private static final Interceptor headerInterceptor = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Read on every request, so a token saved or cleared after the client is built applies
            // to the next call. A missing token or user id is sent as an empty header, and
            // header() replaces any value the call already set under that name.
            String token = ACache.get(BaseApplication.context).getAsString("token");
            String userId = CommomUtil.getId(BaseApplication.context);
            Request request = chain.request().newBuilder()
                    .header("os", "Android")
                    .header("token", token == null ? "" : token)
                    .header("mac", DeviceUtil.getDeviceId())
                    .header("userid", userId == null ? "" : userId)
                    .build();
            return chain.proceed(request);
        }
    };

    /**
     * Null after detachView, so a callback that arrives later sees null here.
     */
    public V baseView;
    protected ApiServer apiServer;
    /**
     * Created by the first addDisposable, so it stays null for a presenter that never sends a
     * request.
     */
    private CompositeDisposable compositeDisposable;

    public BasePresenter(V baseView) {
        this.baseView = baseView;
        this.apiServer = getApiServer();
    }

    /**
     * The catering client, made on first use: base URL BaseUtils.getServerUrl + quma-catering/v2/app/.
     */
    private static synchronized ApiServer getApiServer() {
        // Only the first call reads the base URL, and later changes to the server setting do not
        // rebuild the client. Test-mode calls still follow that setting through the interceptor.
        if (server == null) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(testHostInterceptor)
                    .addInterceptor(headerInterceptor)
                    .connectTimeout(1, TimeUnit.MINUTES)
                    .readTimeout(1, TimeUnit.MINUTES)
                    .build();
            // Gson is added before Scalars, and Retrofit asks converter factories in the order
            // they were added.
            server = new Retrofit.Builder()
                    .baseUrl(BaseUtils.getServerUrl(BaseApplication.context) + "quma-catering/v2/app/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build()
                    .create(ApiServer.class);
        }
        return server;
    }

    public void addDisposable(Observable<?> observable, DisposableObserver observer) {
        if (compositeDisposable == null) {
            compositeDisposable = new CompositeDisposable();
        }
        compositeDisposable.add(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(observer));
    }

    public void detachView() {
        if (compositeDisposable != null) {
            // After dispose, anything a later addDisposable adds is disposed at once.
            compositeDisposable.dispose();
        }
        baseView = null;
    }
}
