/*
 * Application subclass whose onCreate runs once per process and fills shared static handles: the
 * context, the WeChat API and the Qiniu upload manager. It then registers a user info provider for
 * the modules and starts the IM. The static fields are null until onCreate has run, so code that
 * reads them earlier gets null.
 */
package com.renritor.renrenhudong;

import android.content.Context;

import com.brivitia.chat.manager.IMManager;
import com.brivitia.commonlibrary.base.BaseApplication;
import com.brivitia.commonlibrary.base.IGetUserInfo;
import com.brivitia.commonlibrary.base.UserInfoUtil;
import com.brivitia.commonlibrary.util.CommomUtil;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.UrlConverter;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.util.UserUtil;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * The app's Application. Besides commonlibrary's start (the context, Retrofit) it keeps the WeChat
 * API (api), the Qiniu upload manager (uploadManager), hands the logged-in user to the modules and
 * starts the IM.
 */
public class QM extends BaseApplication {
    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static Context context;
    public static IWXAPI api;
    public static UploadManager uploadManager;

    @Override
    public void onCreate() {
        // Runs before the rest, so the base setup is done before any SDK below starts.
        super.onCreate();
        context = this;
        api = WXAPIFactory.createWXAPI(this, WX_APP_ID, true);
        // Registers with the same id the API was created with.
        api.registerApp(WX_APP_ID);
        // 七牛上传：固定的华东区；测试模式下上传到HostSetting里的服务器(每次上传时读取)
        uploadManager = new UploadManager(new Configuration.Builder()
                .zone(FixedZone.zone0)
                .urlConverter(new UrlConverter() {
                    @Override
                    public String convert(String url) {
                        // Outside test mode the url passes through unchanged, so uploads go to the
                        // zone's own host.
                        return CommomUtil.isTest(context) ? UrlConfig.POST_URL : url;
                    }
                })
                .build());
        // Each getter reads UserUtil on every call, not once here, so a later login or logout is
        // seen without registering again.
        UserInfoUtil.getInstance().registerUserInfo(new IGetUserInfo() {
            @Override
            public String getUserId() {
                return UserUtil.getUserId();
            }

            @Override
            public String getUserName() {
                return UserUtil.getUserName();
            }

            @Override
            public String getHeadPhotoUrl() {
                UserInfoBean user = UserUtil.getUser();
                // Gives an empty string, not null, when there is no user or no qm_user.
                return user != null && user.getQm_user() != null ? user.getQm_user().getImg_path() : "";
            }
        });
        // Runs after the user info provider is registered, so any UserInfoUtil lookup the IM makes
        // during init already gets an answer.
        IMManager.getInstance().init(this);
    }
}
