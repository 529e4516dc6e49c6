/*
 * Checks the phone and password on the device, then posts them with the device id to the login
 * endpoint. On a reply whose status is "200" it stores the returned user bean in shared
 * preferences, caches the token, and moves on to phone binding or the main screen. The three
 * overrides of BaseAty split the setup: findViewById binds the views, initListener wires the
 * clicks and the phone watcher, and initView replaces the stored user with an empty bean and
 * refills the last number. The phone number lives in ACache under "phone"; it is written on every
 * edit and read back when the screen starts.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.renritor.renrenhudong.MainActivity;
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
import com.renritor.renrenhudong.util.NetWorkUtils;
import com.renritor.renrenhudong.util.SPUtils;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.web.SignAty;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.IOException;

import okhttp3.Call;

/**
 * The login screen of the normal path: phone number and password. From here the user can switch
 * to the SMS-code login, log in through WeChat, register, reset a forgotten password and read the
 * agreements. Opening it logs the stored user out.
 */
public class LoginPwdAty extends BaseAty {
    private EditText et_phoneNumber, et_passWord;
    private TextView tv_login, tv_forgetPW, tv_register, duanxindenglu, tvUser, tvYinsi;
    private LinearLayout rl_wechat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_loginpwd);
        ImmersionBar.with(this).statusBarColor(R.color.base_red).init();
        // Back must not return to the main screen of the user that was logged out.
        if (MainActivity.mainActivity != null) {
            MainActivity.mainActivity.finish();
        }
    }

    @Override
    protected void findViewById() {
        et_phoneNumber = V.f(this, R.id.et_phoneNumber);
        et_passWord = V.f(this, R.id.et_passWord);
        tv_login = V.f(this, R.id.tv_login);
        tv_forgetPW = V.f(this, R.id.tv_forgetPW);
        tv_register = V.f(this, R.id.tv_register);
        duanxindenglu = V.f(this, R.id.duanxindenglu);
        tvUser = V.f(this, R.id.tvUser);
        tvYinsi = V.f(this, R.id.tvYinsi);
        rl_wechat = V.f(this, R.id.rl_wechat);
    }

    @Override
    protected void initListener() {
        tv_login.setOnClickListener(this);
        tv_forgetPW.setOnClickListener(this);
        tv_register.setOnClickListener(this);
        duanxindenglu.setOnClickListener(this);
        tvUser.setOnClickListener(this);
        tvYinsi.setOnClickListener(this);
        rl_wechat.setOnClickListener(this);
        // The number is kept in ACache "phone", as on the SMS login, to fill the field next time.
        et_phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every keystroke, so the cache holds even a half-typed number, or an
                // empty one after the field is cleared.
                ACache.get(LoginPwdAty.this).put("phone", s.toString());
            }
        });
    }

    @Override
    protected void initView() {
        // Overwrites the saved user with an empty bean, then calls UserUtil.refreshUser. A
        // successful login runs the same two calls with the real bean.
        SPUtils.saveBean2Sp(this, new UserInfoBean(), "FUN_CODE", "userInfo");
        et_phoneNumber.setText(ACache.get(this).getAsString("phone"));
        UserUtil.refreshUser();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_login:
                // The network is checked first, then the length of the number (10 to 11
                // characters) and a non-empty password. For example, an 11-character number
                // passes, while 9 or 12 characters show the warning. Only emptiness is tested on
                // the password, so a password of spaces still passes.
                if (NetWorkUtils.getNetWorkType(this) == NetWorkUtils.NETWORK_NONE) {
                    ToastUtil.warning("请检查网络");
                } else if (et_phoneNumber.getText().length() < 10 || et_phoneNumber.getText().length() > 11
                        || TextUtils.isEmpty(et_passWord.getText().toString())) {
                    ToastUtil.warning("请输入正确的登录信息！");
                } else {
                    // Every callback of login() calls dismissLoading, so the dialog shown here is
                    // always closed again.
                    showLoading();
                    login();
                }
                break;
            case R.id.tv_forgetPW:
                startActivity(new Intent(this, ForgetPasswordAty.class));
                break;
            case R.id.tv_register:
                startActivity(new Intent(this, RegisterActivity.class));
                break;
            case R.id.duanxindenglu:
                startActivity(new Intent(this, LoginAty.class));
                // Finishing this screen keeps only one login screen on the stack.
                finish();
                break;
            case R.id.rl_wechat:
                // Sets the ConstantsUtil flag to 1 before the auth request. This screen gets no
                // callback from sendReq, so the login result of this path does not come back
                // through the code below.
                ConstantsUtil.loginOrShare = 1;
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_funcode";
                QM.api.sendReq(req);
                break;
            case R.id.tvUser:
                Intent user = new Intent(this, SignAty.class);
                // Both agreement pages are built on POST_URL_M, so in a test channel they follow
                // the host the tester picked.
                user.putExtra("url", UrlConfig.POST_URL_M + "/login/user_agreement.html");
                startActivity(user);
                break;
            case R.id.tvYinsi:
                Intent privacy = new Intent(this, SignAty.class);
                privacy.putExtra("url", UrlConfig.POST_URL_M + "/login/privacy_agreement.html");
                startActivity(privacy);
                break;
            default:
                break;
        }
    }

    /** Password login: the code is sent empty. */
    private void login() {
        // Sends the form fields mobile, password, mac (the device id) and code to the API host.
        // The request is tagged with this activity.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("mobile", et_phoneNumber.getText().toString())
                .addParam("password", et_passWord.getText().toString())
                .addParam("mac", DeviceUtil.getDeviceId())
                .addParam("code", "")
                .post()
                .url(UrlConfig.POST_URL + "index.php/login/app_login_ajax.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        dismissLoading();
                        UserInfoBean bean = null;
                        try {
                            // A parse failure leaves bean null, which gives the same retry message
                            // as an empty reply.
                            bean = GsonUtil.getInstance().buildGson().fromJson(data.toString(), UserInfoBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean == null) {
                            ToastUtil.warning("登录失败，请重试");
                            return;
                        }
                        // The status is compared as the string "200". Any other value, null
                        // included, shows the server's message, or the wrong-credentials text when
                        // that message is empty.
                        if (!"200".equals(bean.getStatus())) {
                            ToastUtil.warning(StringUtils.isEmpty(bean.getMessage()) ? "账号或者密码错误" : bean.getMessage());
                            return;
                        }
                        // The user is saved, cacheBase runs and the user is refreshed before the
                        // token is cached. The token is written only when it is non-empty, so an
                        // empty one leaves any token already in ACache in place.
                        SPUtils.saveBean2Sp(mContext, bean, "FUN_CODE", "userInfo");
                        CommomUtil.cacheBase(LoginPwdAty.this);
                        UserUtil.refreshUser();
                        if (StringUtils.isNotEmpty(bean.getToken())) {
                            ACache.get(LoginPwdAty.this).put("token", bean.getToken());
                        }
                        // An account without a phone number binds one first.
                        if (StringUtils.isEmpty(bean.getQm_user().getMobile())) {
                            startActivity(new Intent(mContext, BindingPhoenAty.class));
                        } else {
                            MainActivity.startActivity(mContext);
                        }
                        // The screen finishes on both paths, so pressing back from binding or from
                        // the main screen does not return here.
                        finish();
                    }

                    @Override
                    public void onError(int code) {
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        ToastUtil.warning("登录失败，请检查网络");
                    }
                });
    }
}
