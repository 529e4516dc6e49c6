/*
 * Runs a two-step password reset by phone. Step one (llOne) takes the phone number and an SMS
 * code; sendCode asks the server for that code, but only after the phone format passes and the
 * ImageVerDialog reports success. findPwd then has the server verify the phone and code; a status
 * of 200 swaps llOne for llTwo and saves the returned id in user_id. Step two (llTwo) collects the
 * new password twice, and findPwd2 posts it together with user_id, finishing the activity on
 * success. All three requests use the shared loading indicator and show a toast for each outcome.
 */
package com.renritor.renrenhudong.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.LoginPwdBean;
import com.renritor.renrenhudong.bean.StatusBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.NetWorkUtils;
import com.renritor.renrenhudong.util.PhoneUtils;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.widget.dialog.ImageVerDialog;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;

import okhttp3.Call;

/**
 * 忘记密码
 */
public class ForgetPasswordAty extends BaseAty implements View.OnClickListener {

    private LinearLayout head_left;
    private TextView head_title;

    private EditText et_phoneNumber, et_VerCode, etPwd1, etPwd2;
    private TextView tv_send, tv_findPW, tv_findPW2, tv_last;

    private LinearLayout llOne, llTwo;
    /**
     * Zero means step one has not been passed yet; findPwd stores the id from a status-200
     * verification here, and findPwd2 refuses to send anything while it is still zero.
     */
    private int user_id = 0;
    /**
     * Holds the resend countdown that sendCode starts, so onDestroy can cancel it.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that mContext is already set while BaseAty.onCreate
        // runs.
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_forgetpasw);

        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its ticks no longer write to tv_send after the activity is gone;
        // the field stays null until a code has been sent successfully.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);
        etPwd1 = V.f(this, R.id.etPwd1);
        etPwd2 = V.f(this, R.id.etPwd2);
        et_phoneNumber = V.f(this, R.id.et_phoneNumber);
        et_VerCode = V.f(this, R.id.et_VerCode);
        tv_send = V.f(this, R.id.tv_send);
        tv_findPW = V.f(this, R.id.tv_findPW);
        tv_findPW2 = V.f(this, R.id.tv_findPW2);
        llOne = V.f(this, R.id.llOne);
        llTwo = V.f(this, R.id.llTwo);
        tv_last = V.f(this, R.id.tv_last);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        tv_findPW.setOnClickListener(this);
        tv_findPW2.setOnClickListener(this);
        tv_last.setOnClickListener(this);
    }

    @Override
    protected void initView() {

        // INVISIBLE rather than GONE hides the title but keeps its space in the header layout.
        head_title.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:
                this.finish();
                break;
            case R.id.tv_send:
                // The phone format is checked before the image-verification dialog opens; sendCode
                // runs only from the dialog's success callback, which then dismisses the dialog.
                if (PhoneUtils.isMobileNum(et_phoneNumber.getText().toString())) {
                    new ImageVerDialog(this, new ImageVerDialog.OnSucces() {
                        @Override
                        public void onSuccesed(Dialog dialog) {
                            sendCode();
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    ToastUtil.warning("请输入正确的手机号！");
                }
                break;
            case R.id.tv_findPW:
                // The offline check comes first, and the return leaves onClick at once, so no
                // field is validated and no request is sent.
                if (NetWorkUtils.getNetWorkType(this) == NetWorkUtils.NETWORK_NONE) {
                    ToastUtil.warning("请检查网络");
                    return;
                }
                // Step one only needs a valid phone number and a non-empty code; the password
                // fields are not checked here.
                if (PhoneUtils.isMobileNum(et_phoneNumber.getText().toString()) && !StringUtils.isEmpty(et_VerCode.getText().toString())) {
                    findPwd();
                } else {
                    ToastUtil.warning("请输入正确的电话号码和验证码");
                }
                break;
            case R.id.tv_findPW2:
                if (NetWorkUtils.getNetWorkType(this) == NetWorkUtils.NETWORK_NONE) {
                    ToastUtil.warning("请检查网络");
                    return;
                }
                // Both password fields must be non-empty and exactly equal; empty fields also get
                // the mismatch toast. For example, "abc123" and "abc124" show the warning and no
                // request goes out.
                if (!StringUtils.isEmpty(etPwd1.getText()) && !StringUtils.isEmpty(etPwd2.getText()) && etPwd1.getText().toString().equals(etPwd2.getText().toString())) {
                    findPwd2();
                } else {
                    ToastUtil.warning("两次输入的密码不一致");
                }
                break;
            case R.id.tv_last:
                // Returns to step one; user_id keeps whatever value step one stored.
                llOne.setVisibility(View.VISIBLE);
                llTwo.setVisibility(View.GONE);
                break;

        }
    }


    /**
     * 找回密码：校验手机号和验证码
     */
    private void findPwd() {
        // Posts the mobile number, the code and the text of etPwd2 (sent as "pwd") to the
        // verification endpoint; the reply is parsed as a LoginPwdBean.
        showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("mobile", et_phoneNumber.getText().toString())
                .addParam("code", et_VerCode.getText().toString())
                .addParam("pwd", etPwd2.getText().toString())
                .post()
                .url(UrlConfig.POST_URL + "index.php/login/app_findpwd_ajax.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        dismissLoading();
                        // A parse exception is caught and leaves baseData null, which leads to the
                        // generic retry toast below.
                        LoginPwdBean baseData = null;
                        try {
                            baseData = GsonUtil.getInstance()
                                    .buildGson()
                                    .fromJson(response.toString(), LoginPwdBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String desc = "发送失败,请重试!";
                        if (baseData == null) {
                            ToastUtil.warning("发送失败,请重试!");
                            return;
                        }
                        // Status 200 moves the user to step two and saves the verified id; any
                        // other status shows the server message, or the default text if that
                        // message is empty.
                        if (baseData.getStatus() == 200) {

                            llOne.setVisibility(View.GONE);
                            llTwo.setVisibility(View.VISIBLE);
                            user_id = baseData.getId();

                        } else {
                            if (!StringUtils.isEmpty(baseData.getMessage())) {
                                desc = baseData.getMessage();
                            }
                            ToastUtil.warning(desc);
                        }
                    }

                    @Override
                    public void onError(int code) {
                        dismissLoading();
                        ToastUtil.warning("发送失败,请重试!");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        ToastUtil.warning("短信发送失败");
                    }
                });
    }

    /**
     * 找回密码：设置新密码
     */
    private void findPwd2() {

        // Stops step two until step one has stored a non-zero user id.
        if (user_id == 0) {
            ToastUtil.warning("请先获取验证码");
            return;
        }
        showLoading();
        // Sends user_id, the mobile number and the new password from etPwd2; the two password
        // fields were already checked to be equal in onClick.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .addParam("mobile", et_phoneNumber.getText().toString())
                .addParam("password", etPwd2.getText().toString())
                .post()
                .url(UrlConfig.POST_URL + "index.php/login/app_findpwd_edit.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        dismissLoading();
                        StatusBean baseData = null;
                        try {
                            baseData = GsonUtil.getInstance()
                                    .buildGson()
                                    .fromJson(response.toString(), StatusBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        String desc = "密码重置失败,请重试!";
                        if (baseData == null) {
                            ToastUtil.warning("密码重置失败,请重试!");
                            return;
                        }
                        // On 200 the user is told to log in and the activity finishes; otherwise
                        // the server message is shown, or the default text if the message is
                        // empty.
                        if (baseData.getStatus() == 200) {
                            ToastUtil.success("密码重置成功，请登录");
                            ForgetPasswordAty.this.finish();
                        } else {
                            if (!StringUtils.isEmpty(baseData.getMessage())) {
                                desc = baseData.getMessage();
                            }
                            ToastUtil.warning(desc);
                        }
                    }

                    @Override
                    public void onError(int code) {
                        // Only hides the loading indicator and shows no toast.
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        ToastUtil.warning("密码重置失败,请重试!");
                    }
                });
    }

    /**
     * 获取验证码
     */
    private void sendCode() {
        showLoading();
        // Requests an SMS code for the entered number with type "2".
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("mobile", et_phoneNumber.getText().toString())
                .addParam("type", "2")
                .post()
                .url(UrlConfig.POST_URL + "index.php/login/app_code_ajax.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        dismissLoading();
                        StatusBean baseData = null;
                        try {
                            baseData = GsonUtil.getInstance()
                                    .buildGson()
                                    .fromJson(response.toString(), StatusBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (baseData == null) {
                            ToastUtil.warning("发送失败,请重试");
                            return;
                        }
                        // The status picks the branch: 204 shows that the account does not exist,
                        // 200 starts the resend countdown, and any other status shows the server
                        // message or "发送失败".
                        if (baseData.getStatus() == 204) {
                            ToastUtil.warning("您的账号不存在，请先使用微信登录");
                        } else if (baseData.getStatus() == 200) {
                            ToastUtil.warning("发送成功");
                            // Runs for 120000 ms and ticks every 1000 ms; integer division turns
                            // 45300 ms remaining into the label "45s".
                            countDownTimer = new CountDownTimer(120000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    // The button is disabled again on every tick so it cannot be
                                    // pressed during the countdown; onFinish enables it again and
                                    // sets the text to "重新获取".
                                    tv_send.setEnabled(false);
                                    tv_send.setText(millisUntilFinished / 1000 + "s");
                                }

                                @Override
                                public void onFinish() {
                                    tv_send.setEnabled(true);
                                    tv_send.setText("重新获取");
                                }
                            }.start();
                        } else {
                            ToastUtil.warning(StringUtils.isEmpty(baseData.getMessage()) ? "发送失败": baseData.getMessage());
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
