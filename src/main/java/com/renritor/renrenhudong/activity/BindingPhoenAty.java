/*
 * Binds a mobile number and password to the logged-in user. To send a code, the number must pass a
 * format check and the ImageVerDialog challenge; sendVer then posts the number and, on status 200,
 * starts a two-minute countdown on tvSend. The bind button checks the number, the code and that
 * both passwords match, then calls ver. ver posts them and, on status 200, calls updateUser to
 * refresh the cached user fields, opens MainActivity and finishes. onDestroy cancels any running
 * countdown.
 */
package com.renritor.renrenhudong.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.MainActivity;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.MessageBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.CommomUtil;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.PhoneUtils;
import com.renritor.renrenhudong.util.SPUtils;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.widget.dialog.ImageVerDialog;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;

import okhttp3.Call;

/**
 * The class implements View.OnClickListener and registers itself for the back, send and bind
 * views.
 */
public class BindingPhoenAty extends BaseAty implements View.OnClickListener {

    private LinearLayout head_left;
    private TextView head_title;
    private EditText etPhoneNumber;
    private EditText etCode;
    private EditText etPwd;
    private EditText etPwd2;
    private TextView tvSend;
    private TextView tvLogin;
    /**
     * The cached user is read in initView; updateUser writes new values into its qm_user and saves
     * it again.
     */
    private UserInfoBean userInfoBean;
    /**
     * The timer is created only after a successful send, so it stays null until then, which
     * onDestroy checks.
     */
    private CountDownTimer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext is used later by updateUser's saveBean2Sp call and by
        // MainActivity.startActivity.
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_binding_phone);
        //初始化状态栏
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
        initView();
    }

    @Override
    protected void findViewById() {
        etPhoneNumber = findViewById(R.id.et_phoneNumber);
        // The verification-code field is bound to the et_passWord view id.
        etCode = findViewById(R.id.et_passWord);
        etPwd = findViewById(R.id.etPwd);
        etPwd2 = findViewById(R.id.etPwd2);
        tvSend = findViewById(R.id.tv_send);
        tvLogin = findViewById(R.id.tv_login);
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        tvSend.setOnClickListener(this);
        tvLogin.setOnClickListener(this);

    }

    @Override
    protected void initView() {
        head_title.setText("绑定手机号");
        userInfoBean = UserUtil.getUser();

    }

    @Override
    protected void onDestroy() {
        if (timer != null) {
            // Cancelling stops further onTick calls from updating tvSend after the screen is
            // destroyed.
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.tv_login:
                // The checks run in order, and the first one that fails shows its toast and stops
                // the bind.
                if (StringUtils.isEmpty(etPhoneNumber.getText())) {
                    ToastUtil.warning("请填写手机号");
                    return;
                }
                if (!PhoneUtils.isMobileNum(String.valueOf(etPhoneNumber.getText()))) {
                    ToastUtil.warning("请填写正确的手机号");
                    return;
                }
                if (StringUtils.isEmpty(etCode.getText())) {
                    ToastUtil.warning("请填写验证码");
                    return;
                }

                // An empty field and a mismatch are reported with the same message.
                if (StringUtils.isEmpty(etPwd.getText())
                        || StringUtils.isEmpty(etPwd2.getText())
                        || !etPwd.getText().toString().equals(etPwd2.getText().toString())) {
                    ToastUtil.warning("两次输入的密码不一致");
                    return;
                }

                // ver is reached only when all four checks pass.
                ver();
                break;
            case R.id.tv_send:
                // Sending a code needs only a well-formed number; the code and password fields are
                // not checked here.
                if (!PhoneUtils.isMobileNum(String.valueOf(etPhoneNumber.getText()))) {
                    ToastUtil.warning("请填写正确的手机号");
                    return;
                }
                new ImageVerDialog(this, new ImageVerDialog.OnSucces() {
                    @Override
                    public void onSuccesed(Dialog dialog) {
                        // The code request starts before the dialog is dismissed, and only after
                        // the image check has succeeded.
                        sendVer();
                        dialog.dismiss();
                    }
                }).show();

                break;
        }
    }
    public void updateUser() {
        //页面请求接口（刷新用户信息）
        if (null != userInfoBean && null != userInfoBean.getQm_user()) {
            BaseOkHttpClient.newBuilder()
                    .tag(this)
                    .addParam("user_id", UserUtil.getUserId())
                    .post()
                    .url(UrlConfig.POST_URL + "index.php/login/up_user.html")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            UserInfoBean userInfoBean1 = null;
                            try {
                                userInfoBean1 = GsonUtil.getInstance().buildGson().fromJson(obj.toString(), UserInfoBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            //刷新本地缓存
                            if (userInfoBean1 == null) {
                                return;
                            }

                            // This response compares its code as the string "200", while
                            // MessageBean responses compare an int status.
                            if (userInfoBean1.getCode().equals("200")) {
                                // Ten fields are copied onto the existing cached qm_user object
                                // rather than replacing it, so its other fields keep their old
                                // values.
                                userInfoBean.getQm_user().setMoney(userInfoBean1.getUser_info().getMoney());
                                userInfoBean.getQm_user().setU_cash_money(userInfoBean1.getUser_info().getU_cash_money());
                                userInfoBean.getQm_user().setU_money(userInfoBean1.getUser_info().getU_money());
                                userInfoBean.getQm_user().setGroup_name(userInfoBean1.getUser_info().getGroup_name());
                                userInfoBean.getQm_user().setGroup_id(userInfoBean1.getUser_info().getGroup_id());
                                userInfoBean.getQm_user().setEnd_time(userInfoBean1.getUser_info().getEnd_time());
                                userInfoBean.getQm_user().setIs_debt(userInfoBean1.getUser_info().getIs_debt());
                                userInfoBean.getQm_user().setCoupon_count(userInfoBean1.getUser_info().getCoupon_count());
                                userInfoBean.getQm_user().setSave_money(userInfoBean1.getUser_info().getSave_money());
                                userInfoBean.getQm_user().setMobile(userInfoBean1.getUser_info().getMobile());

                                //本地缓存数据
                                SPUtils.saveBean2Sp(mContext, userInfoBean, "FUN_CODE", "userInfo");
                                CommomUtil.cacheBase(BindingPhoenAty.this);
                                UserUtil.refreshUser();
                            }

                        }

                        @Override
                        public void onError(int statusCode) {
                        }

                        @Override
                        public void onFailure(Call call, IOException e) {
                        }
                    });

        }
    }

    private void ver(){
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .addParam("code", etCode.getText())
                .addParam("mobile", etPhoneNumber.getText().toString())
                .addParam("password", etPwd2.getText().toString())
                .post()
                .url(UrlConfig.POST_URL + "index.php/login/app_mobile_bind.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        MessageBean messageBean = null;
                        try {
                            messageBean = GsonUtil.getInstance().buildGson().fromJson(obj.toString(), MessageBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (messageBean == null) {
                            return;
                        }
                        if (messageBean.getStatus() == 200) {
                            ToastUtil.success("绑定成功");
                            // Without a cached user the success toast still shows, but the screen
                            // stays open and no refresh or navigation happens.
                            if (userInfoBean == null || userInfoBean.getQm_user() == null) {
                                return;
                            }
                            // updateUser only enqueues a request, so MainActivity is opened and
                            // this screen finishes before the refresh completes.
                            updateUser();
                            MainActivity.startActivity(mContext);
                            finish();
                        } else {
                            ToastUtil.warning("绑定失败");
                        }
                    }

                    // HTTP errors close nothing and show no toast, so the user gets no feedback
                    // here.
                    @Override
                    public void onError(int statusCode) {
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        ToastUtil.warning("绑定失败");
                    }

                });
    }
    private void sendVer() {
        showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("mobile", etPhoneNumber.getText())
                .post()
                .url(UrlConfig.POST_URL + "index.php/login/mobile_code_ajax")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        // Only status 200 counts as sent; otherwise the server message is shown.
                        dismissLoading();
                        MessageBean messageBean = null;
                        try {
                            messageBean = GsonUtil.getInstance().buildGson().fromJson(obj.toString(), MessageBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (messageBean == null || messageBean.getStatus() != 200) {
                            // The server's own message is shown when it has one; otherwise the
                            // generic failure text is used.
                            ToastUtil.warning(messageBean == null || StringUtils.isEmpty(messageBean.getMessage()) ? "发送失败" : messageBean.getMessage());
                            return;
                        }
                        ToastUtil.success("发送成功");
                        // The countdown runs for 120000 ms and ticks every 1000 ms; integer
                        // division shows 45500 ms remaining as "45s".
                        timer = new CountDownTimer(2 * 60 * 1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                // The button stays disabled on every tick until onFinish
                                // re-enables it for another request.
                                tvSend.setEnabled(false);
                                tvSend.setText(millisUntilFinished / 1000 + "s");
                            }

                            @Override
                            public void onFinish() {
                                tvSend.setEnabled(true);
                                tvSend.setText("重新获取");
                            }
                        };
                        timer.start();
                    }

                    @Override
                    public void onError(int statusCode) {
                        // HTTP errors only hide the loading indicator, without a toast.
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        ToastUtil.warning("发送失败");
                    }
                });
    }

}
