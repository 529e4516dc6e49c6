/*
 * Sends asynchronous HTTP requests through one shared OkHttp client and returns each outcome on
 * the main thread. A 2xx body is first checked for a login-expired status; if found, stored login
 * data is wiped and the login screen opened without calling the callback. Otherwise the body is
 * parsed into the callback's captured type, or passed as a string. Non-2xx codes go to onError,
 * transport and parse failures to onFailure.
 */
package com.renritor.renrenhudong.okhttp;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.renritor.renrenhudong.MainActivity;
import com.renritor.renrenhudong.activity.LoginPwdAty;
import com.renritor.renrenhudong.bean.StatusBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.util.ACache;
import com.renritor.renrenhudong.util.AtyMgr;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.LogUtils;
import com.renritor.renrenhudong.util.SPUtils;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

public class OkHttpManage {
    private OkHttpClient mClient;
    /**
     * Bound to the main looper; every callback and the logout flow are posted through it so they
     * may touch UI.
     */
    private Handler mHnadler;
    private static OkHttpManage mInstance;
    private Gson mGson;
    public static int requestsuccessful=200;
    public static int requestprompt=202;
    public static int requesterror=203;
    public static int requestfailure=204;
    /**
     * Synchronized so concurrent first calls still create a single instance and client.
     */
    public static synchronized OkHttpManage getInstance() {
        if (mInstance == null) {
            mInstance = new OkHttpManage();
        }
        return mInstance;
    }
    private OkHttpManage() {
        initOkHttp();
        mHnadler = new Handler(Looper.getMainLooper());
        mGson=new Gson();
    }
    private void initOkHttp() {
        // 30 * 1000 ms gives 30 seconds each for read, connect and write.
        mClient = new OkHttpClient().newBuilder()
                .readTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .connectTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .writeTimeout(30 * 1000, TimeUnit.MILLISECONDS)
                .build();

    }

    /**
     * 发起异步请求，结果回调到主线程
     */
    public void request(BaseOkHttpClient baseOkHttpClient, final BaseCallBack baseCallBack) {
        // Checked before enqueueing because every outcome later dereferences the callback on
        // another thread.
        if (baseCallBack == null) {
            throw new NullPointerException(" callback is null");
        }
        mClient.newCall(baseOkHttpClient.buildRequest()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // isSuccessful covers 200–299; a 404, for example, closes the response, toasts,
                // and calls onError(404) without reading the body.
                if (!response.isSuccessful()) {
                    response.close();
                    sendonErrorMessage(baseCallBack,response.code());
                    LogUtils.e("onError  ==>  " + response.toString());
                    return;
                }
                // string() reads the whole body once; the same text serves both the status probe
                // and the typed parse.
                String json = response.body().string();
                StatusBean statusBean = null;
                // A body that is not a StatusBean leaves statusBean null, and the body is handled as a
                // normal result.
                try {
                    statusBean = GsonUtil.getInstance().buildGson().fromJson(json,StatusBean.class);
                }catch (Exception e){
                }
                // 301~308 表示登录失效，清除登录信息并跳转登录页
                if(statusBean!=null&&StringUtils.isNotEmpty(statusBean.getStatus()+"")&&(301==statusBean.getStatus()||302==statusBean.getStatus()||303==statusBean.getStatus()||304==statusBean.getStatus()||305==statusBean.getStatus()||306==statusBean.getStatus()||307==statusBean.getStatus()||308==statusBean.getStatus())){
                    // Runs on the main thread because it starts an activity and shows a toast; in
                    // this branch the caller's callback receives nothing.
                    mHnadler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The foreground activity serves as the Context for storage, cache,
                            // push alias and the login intent.
                            Activity activity =AtyMgr.getAppManager().currentActivity();
                            // Overwrites the saved user with an empty bean, then refreshes the
                            // in-memory user from it.
                            SPUtils.saveBean2Sp(activity,new UserInfoBean(),"FUN_CODE","userInfo");
                            UserUtil.refreshUser();
                            ACache aCache =ACache.get(activity);
                            aCache.put("token","");
                            aCache.clear();
                            JPushInterface.setAlias(activity, "", null);
                            Intent intent=new Intent(activity,LoginPwdAty.class);
                            activity.startActivity(intent);
                            ToastUtil.error("登录失效，请重新登录！");
                            // Checked because the static reference may be null.
                            if(MainActivity.mainActivity!=null){
                                MainActivity.mainActivity.finish();
                            }
                        }
                    });
                }else {
                    // A String or uncaptured type skips Gson; e.g. BaseCallBack<UserInfoBean> gets
                    // a parsed bean, BaseCallBack<String> the raw JSON.
                    if (baseCallBack.mType != null&&baseCallBack.mType!=String.class) {
                        try {
                            Object result = mGson.fromJson(json, baseCallBack.mType);
                            sendonSuccessMessage(baseCallBack, result);
                            LogUtils.d("onSuccess  ==>  " + result);
                        } catch (RuntimeException e) {
                            // Gson signals malformed or mismatched JSON with runtime exceptions;
                            // wrapping them lets callers handle parse errors through onFailure
                            // like network errors.
                            sendonFailureMessage(baseCallBack, call, new IOException(e));
                            LogUtils.e("onFailure  ==>  " + e.getMessage());
                        }
                    } else {
                        sendonSuccessMessage(baseCallBack, json);
                        LogUtils.d("onSuccess  ==>  " + json);
                    }
                    if(response.body()!=null){
                        response.body().close();
                    }
                }
            }
            @Override
            public void onFailure(Call call, IOException e) {
                // Timeouts and connection failures arrive here on OkHttp's thread and are
                // forwarded to the main thread.
                sendonFailureMessage(baseCallBack,call,e);
                LogUtils.e("onFailure  ==>  " + e.getMessage());
            }
        });
    }

    public void cancel(Object tag) {
        // Cancels this client's queued and running calls whose request tag equals the given one.
        OkGo.cancelTag(mClient, tag);
    }

    /**
     * Posting defers the callback until the main thread processes it, so it never runs on OkHttp's
     * thread.
     */
    private void sendonSuccessMessage(final BaseCallBack baseCallBack, final Object o) {
        mHnadler.post(new Runnable() {
            @Override
            public void run() {
                baseCallBack.onSuccess(o);
            }
        });
    }
    private void sendonFailureMessage(final BaseCallBack baseCallBack, final Call call, final IOException e) {
        mHnadler.post(new Runnable() {
            @Override
            public void run() {
                baseCallBack.onFailure(call,e);
            }
        });
    }
    private void sendonErrorMessage(final BaseCallBack baseCallBack, final int code) {
        mHnadler.post(new Runnable() {
            @Override
            public void run() {
                // The toast appears for every non-2xx response, before the caller's onError runs.
                ToastUtil.error("网络错误~~");
                baseCallBack.onError(code);
            }
        });
    }

}
