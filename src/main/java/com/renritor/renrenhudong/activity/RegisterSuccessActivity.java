/*
 * Shown after registration, this screen offers two ways onward: WeChat authorization or skipping
 * it and logging in at once. initView reads the mobile number and the "cypher" value from the
 * launching intent and saves the mobile number to shared preferences. The skip button posts those
 * two values to the login endpoint. On a "200" status it stores the user bean and token, refreshes
 * cached data, and opens MyAccountAty as a first visit. The WeChat button only sends an
 * authorization request; nothing in this class receives the reply.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.renritor.renrenhudong.QM;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.ACache;
import com.renritor.renrenhudong.util.CommomUtil;
import com.renritor.renrenhudong.util.ConstantsUtil;
import com.renritor.renrenhudong.util.DeviceUtil;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.SPUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;
import com.brivitia.commonlibrary.util.ShareUtils;
import com.brivitia.commonlibrary.util.StringUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.IOException;

import okhttp3.Call;

public class RegisterSuccessActivity extends BaseAty implements View.OnClickListener {
    private LinearLayout rl_wechat;
    private Button jumpBtn;
    /**
     * Stays "" unless the intent carries a non-empty "mobile" extra, so login can send an empty
     * number.
     */
    private String mobile = "";
    /**
     * Sent to the server as the "password" parameter; stays "" when the extra is missing or empty.
     */
    private String cypher = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentLayout(R.layout.activity_register_success);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
    }

    @Override
    protected void findViewById() {
        this.rl_wechat = V.f(this, R.id.rl_wechat);
        this.jumpBtn = V.f(this, R.id.btn_jump);
    }

    @Override
    protected void initListener() {
        this.rl_wechat.setOnClickListener(this);
        this.jumpBtn.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // The extra is read twice; a missing or empty value keeps the default "".
        if (StringUtils.isNotEmpty(getIntent().getStringExtra("mobile"))) {
            mobile = getIntent().getStringExtra("mobile");
        }
        // Runs even when mobile is still "", so a launch without the extra overwrites "mobileNo"
        // with an empty string.
        ShareUtils.putString(mContext, "mobileNo", mobile);
        if (StringUtils.isNotEmpty(getIntent().getStringExtra("cypher"))) {
            cypher = getIntent().getStringExtra("cypher");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_jump://跳过微信授权
                login();
                break;
            case R.id.rl_wechat:
                // Sets the shared flag to 3 before the request goes out, so code that handles the
                // WeChat reply can read it.
                ConstantsUtil.loginOrShare = 3;
                final SendAuth.Req req = new SendAuth.Req();
                // snsapi_userinfo asks WeChat for user-info authorization; the state string comes
                // back unchanged with the reply.
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_funcode";
                QM.api.sendReq(req);
                break;
        }
    }

    private void login() {
        // Sends the stored mobile and cypher, the device id as "mac", and an empty "code".
        String httpUrl = UrlConfig.POST_URL + "index.php/login/app_login_ajax.html";
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("mobile", mobile)
                .addParam("password", cypher)
                .addParam("mac", DeviceUtil.getDeviceId())
                .addParam("code", "")
                .post()
                .url(httpUrl)
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object mResult) {
                        // A parse exception is only printed and leaves the bean null, so the
                        // callback returns with no toast and no loading change.
                        UserInfoBean userInfoBean = null;
                        try {
                            userInfoBean = GsonUtil.getInstance().buildGson().fromJson(mResult.toString(), UserInfoBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (userInfoBean == null) {
                            return;
                        }
                        // Status is compared as the string "200".
                        if (userInfoBean.getStatus().equals("200")) {//成功
                            dismissLoading();
                            // The bean is saved under "FUN_CODE"/"userInfo" before the cache and
                            // user refresh, which may read it back.
                            SPUtils.saveBean2Sp(RegisterSuccessActivity.this.mContext, userInfoBean, "FUN_CODE", "userInfo");
                            CommomUtil.cacheBase(RegisterSuccessActivity.this);//缓存基础数据
                            UserUtil.refreshUser();
                            // The token is cached only when non-empty, so an empty token leaves
                            // any older cached value in place.
                            if (com.renritor.renrenhudong.util.StringUtils.isNotEmpty(userInfoBean.getToken())) {
                                ACache.get(RegisterSuccessActivity.this).put("token", userInfoBean.getToken());
                            }
                            Intent intent = new Intent(RegisterSuccessActivity.this, MyAccountAty.class);
                            // isFirst is passed as the string "1", not a boolean.
                            intent.putExtra("isFirst", "1");
                            startActivity(intent);
                            // Finishing removes this screen, so Back from the account page does
                            // not return here.
                            finish();
                        } else {
                            dismissLoading();
                            // Falls back to the fixed wrong-account-or-password text when the
                            // server message is empty.
                            ToastUtil.warning(com.renritor.renrenhudong.util.StringUtils.isEmpty(userInfoBean.getMessage()) ? "账号或者密码错误" : userInfoBean.getMessage());
                        }
                    }

                    // Server errors and network failures are ignored here: no toast, no loading
                    // change.
                    @Override
                    public void onError(int errorCode) {

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                });
    }
}
