/*
 * Runs SMS-code login and also starts WeChat authorization. Opening the screen finishes any
 * running main activity, saves an empty user record and refills the phone field from the cache. A
 * click on the send button opens an image check; only after it passes does sendCode request an SMS
 * code and start a 60-second countdown on that button. A code of exactly six characters swaps the
 * send button for the login button. login then posts the phone number and code; on success it
 * stores the user and token and goes to phone binding or the main screen.
 */
package com.renritor.renrenhudong.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.MainActivity;
import com.renritor.renrenhudong.QM;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.StatusBean;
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
import com.renritor.renrenhudong.widget.dialog.ImageVerDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.io.IOException;

import okhttp3.Call;

public class LoginAty extends BaseAty implements View.OnClickListener {
    private TextView duanxindenglu, tv_send, tv_login, tv_forgetPW, tvUser, tvYinsi;
    private EditText et_phoneNumber, et_passWord;
    private LinearLayout rl_wechat;
    /**
     * Drives the resend countdown; onDestroy cancels it so its callbacks stop touching views after
     * the screen is gone.
     */
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_login);

        ImmersionBar.with(this)
                .statusBarColor(R.color.base_red)
                .init();

        // Finishes the running main activity, if there is one, so it is no longer open behind the
        // login screen.
        if (MainActivity.mainActivity != null) {
            MainActivity.mainActivity.finish();
        }

    }


    @Override
    protected void findViewById() {

        duanxindenglu = V.f(this, R.id.duanxindenglu);
        tv_send = V.f(this, R.id.tv_send);
        tv_login = V.f(this, R.id.tv_login);
        tv_forgetPW = V.f(this, R.id.tv_forgetPW);
        et_passWord = V.f(this, R.id.et_passWord);
        et_phoneNumber = V.f(this, R.id.et_phoneNumber);
        rl_wechat = V.f(this, R.id.rl_wechat);
        tvUser = V.f(this, R.id.tvUser);
        tvYinsi = V.f(this, R.id.tvYinsi);


    }

    @Override
    protected void initListener() {
        tv_send.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_forgetPW.setOnClickListener(this);
        tvUser.setOnClickListener(this);
        tvYinsi.setOnClickListener(this);
        rl_wechat.setOnClickListener(this);
        //短信登录
        duanxindenglu.setOnClickListener(this);


        // Each edit is written to ACache under "phone", and initView reads it back, so the last
        // typed number survives reopening the screen.
        et_phoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String phone = s.toString();
                ACache.get(LoginAty.this).put("phone", phone);
            }
        });

        et_passWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Exactly six characters shows the login button instead of the send button; for
                // example, typing the sixth digit shows login and deleting one brings send back.
                if (et_passWord.getText().length() == 6) {
                    tv_send.setVisibility(View.GONE);
                    tv_login.setVisibility(View.VISIBLE);
                } else {
                    tv_send.setVisibility(View.VISIBLE);
                    tv_login.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    protected void initView() {
        //清空用户信息
        SPUtils.saveBean2Sp(this, new UserInfoBean(), "FUN_CODE", "userInfo");
        // Restores the number saved by the phone field's watcher; getAsString's result goes
        // straight to setText.
        String phone = ACache.get(this).getAsString("phone");
        et_phoneNumber.setText(phone);
        UserUtil.refreshUser();
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so no onTick or onFinish runs on this finished activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            // Replaces this screen with LoginPwdAty instead of stacking it.
            case R.id.duanxindenglu:
                startActivity(new Intent(this, LoginPwdAty.class));
                finish();
                break;
            case R.id.rl_wechat:
                // 微信登录
                ConstantsUtil.loginOrShare = 1;
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_funcode";
                QM.api.sendReq(req);
                break;
            case R.id.tvUser:
                Intent intent1 = new Intent(this, SignAty.class);
                // The user agreement and the privacy agreement both open in SignAty, with page
                // URLs built on UrlConfig.POST_URL_M.
                intent1.putExtra("url", UrlConfig.POST_URL_M + "/login/user_agreement.html");
                startActivity(intent1);
                break;
            case R.id.tvYinsi:
                Intent intent2 = new Intent(this, SignAty.class);
                intent2.putExtra("url", UrlConfig.POST_URL_M + "/login/privacy_agreement.html");
                startActivity(intent2);
                break;
            case R.id.tv_forgetPW:
                startActivity(new Intent(this, ForgetPasswordAty.class));
                break;
            case R.id.tv_login:
                // The network is checked before the inputs, so with no connection only the network
                // warning appears.
                if (NetWorkUtils.getNetWorkType(this) != NetWorkUtils.NETWORK_NONE) {
                    // Login needs a phone of 10 or 11 characters and a non-empty code; for
                    // example, a 9-digit number gives the "correct login info" warning.
                    if (!TextUtils.isEmpty(et_phoneNumber.getText().toString()) && et_phoneNumber.getText().length() >= 10 && et_phoneNumber.getText().length() <= 11 && !TextUtils.isEmpty(et_passWord.getText().toString())) {
                        showLoading();
                        login();
                    } else {
                        ToastUtil.warning("请输入正确的登录信息！");
                    }
                } else {
                    ToastUtil.warning("请检查网络");
                }
                break;
            case R.id.tv_send:
                //发送请求
                if (!TextUtils.isEmpty(et_phoneNumber.getText().toString()) && et_phoneNumber.getText().length() >= 8 && et_phoneNumber.getText().length() <= 11) {
                    // sendCode runs only from the dialog's success callback, and the dialog is
                    // dismissed after the request has been started.
                    ImageVerDialog imageVerDialog = new ImageVerDialog(LoginAty.this, new ImageVerDialog.OnSucces() {
                        @Override
                        public void onSuccesed(Dialog dialog) {
                            sendCode();
                            dialog.dismiss();
                        }
                    });
                    imageVerDialog.show();
                } else {
                    ToastUtil.warning("请输入正确的手机号！");
                }

                break;

            default:
                break;
        }
    }



    private void login() {
        // The SMS code from et_passWord goes as "code", the password parameter is sent empty, and
        // the device id goes as "mac".
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("mobile", et_phoneNumber.getText().toString())
                .addParam("password", "")
                .addParam("mac", DeviceUtil.getDeviceId())
                .addParam("code", et_passWord.getText().toString())
                .post()
                .url(UrlConfig.POST_URL + "index.php/login/app_login_ajax.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        // bean stays null if the JSON cannot be parsed, which the next check
                        // handles.
                        UserInfoBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(data.toString(),
                                    UserInfoBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // If parsing failed, bean stays null; loading is dismissed and a message shown.
                        if (bean == null) {
                            dismissLoading();
                            ToastUtil.warning("登录失败,请重试");
                            return;
                        }
                        // Status is compared as the string "200" here, while sendCode's StatusBean
                        // compares it as the int 200.
                        if (bean.getStatus().equals("200")) {

                            dismissLoading();
                            //保存用户信息
                            SPUtils.saveBean2Sp(mContext, bean, "FUN_CODE", "userInfo");
                            CommomUtil.cacheBase(LoginAty.this);
                            UserUtil.refreshUser();

                            // The token is cached only when it is non-empty; otherwise any token
                            // already in ACache stays.
                            if (StringUtils.isNotEmpty(bean.getToken())) {
                                ACache.get(LoginAty.this).put("token", bean.getToken());
                            }
                            // An account without a mobile number on its qm_user goes to phone
                            // binding; otherwise the main screen opens. This screen is not
                            // finished in either case.
                            if (StringUtils.isEmpty(bean.getQm_user().getMobile())) {
                                Intent intent = new Intent(mContext, BindingPhoenAty.class);
                                startActivity(intent);
                            } else {
                                MainActivity.startActivity(mContext);
                            }

                        } else {

                            dismissLoading();
                            // A rejected code is cleared and the send button comes back, so the
                            // user has to request a new code.
                            et_passWord.getText().clear();
                            tv_send.setVisibility(View.VISIBLE);
                            tv_login.setVisibility(View.GONE);
                            // The server's message is shown when present; otherwise the default
                            // wrong-account-or-code text.
                            ToastUtil.warning(StringUtils.isEmpty(bean.getMessage()) ? "账号或者验证码错误" :
                                    bean.getMessage());
                        }
                    }

                    @Override
                    public void onError(int code) {
                        Log.d("Tamsin", "code:" + code);
                        dismissLoading();
                        ToastUtil.warning("登录失败,请重试");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        Log.d("Tamsin", "IOException:" + e.getMessage());
                        dismissLoading();
                        ToastUtil.warning("请检查网络");
                    }
                });
    }

    private void sendCode() {
        // sendCode shows its own loading indicator, while login relies on its caller having
        // already shown one.
        showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("mobile", et_phoneNumber.getText().toString())
                .addParam("type", "1")
                .post()
                .url(UrlConfig.POST_URL + "index.php/login/app_code_ajax.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        dismissLoading();
                        StatusBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(data.toString(),
                                    StatusBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean == null) {
                            ToastUtil.warning("发送失败,请重试");
                            return;
                        }
                        // Any status other than 200 shows the server's message or "发送失败" and does
                        // not start the countdown.
                        if (bean.getStatus() != 200) {
                            ToastUtil.warning((StringUtils.isEmpty(bean.getMessage()) ? "发送失败" :
                                    bean.getMessage()));
                            return;
                        } else {
                            ToastUtil.warning("发送成功");
                            //60秒计时
                            countDownTimer = new CountDownTimer(60 * 1000, 1000) {

                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // The button is disabled again on every tick, so it cannot
                                    // send a new code while the countdown runs.
                                    tv_send.setEnabled(false);
                                    tv_send.setBackground(getResources().getDrawable(R.drawable.shape_btn_bac_gray));
                                    tv_send.setText(millisUntilFinished / 1000 + "秒后重新获取");
                                }

                                @Override
                                public void onFinish() {
                                    // When the countdown finishes, the button is enabled again,
                                    // its red background comes back and its label changes to the
                                    // retry text.
                                    tv_send.setEnabled(true);
                                    tv_send.setBackground(getResources().getDrawable(R.drawable.shape_btn_bac_red));
                                    tv_send.setText("重新获取");
                                }
                            }.start();
                        }


                    }

                    @Override
                    public void onError(int code) {
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        ToastUtil.warning("短信发送失败");
                    }
                });
    }

}
