/*
 * First step of sign-up. It checks the phone number length and password rule locally, and asks the
 * server whether the number is usable each time the soft keyboard hides. The send button is
 * enabled once both the server check and the password rule pass, in whichever order they happen.
 * That works through the shared flags isPhoneMatch and isExist. Tapping send re-checks everything
 * and shows an image verification dialog. Passing the dialog requests an SMS code, and on success
 * this screen starts VerifyActivity with the mobile number and password, then finishes.
 */
package com.renritor.renrenhudong.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.StatusBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.web.SignAty;
import com.renritor.renrenhudong.widget.dialog.ImageVerDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.brivitia.commonlibrary.util.ValidateTools;
import com.brivitia.commonlibrary.widget.SoftKeyBoardListener;

import java.io.IOException;

import okhttp3.Call;

public class RegisterActivity extends BaseAty implements View.OnClickListener {

    private LinearLayout head_left;
    private TextView head_title, tvUser, tvYinsi, tv_send;
    private EditText et_passWord, et_phoneNumber;
    private ImageView pwdControl;//密码可视控制
    /**
     * False at start, matching the masked password; each tap on pwdControl flips it together with
     * the icon and the transformation method.
     */
    private boolean isShow;//密码可视瞬时状态
    private TextView dismatchPhoneNo, dismatchPassword;//不符合提示

    /**
     * Set, always to true, only by a 200 reply from the phone check. Nothing here clears it, so
     * the send click re-checks the number length itself.
     */
    private boolean isPhoneMatch;
    /**
     * True only after a 201 reply; it blocks the send click until a later check returns another
     * code.
     */
    private boolean isExist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentLayout(R.layout.activity_register);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);
        tvUser = V.f(this, R.id.tvUser);
        tvYinsi = V.f(this, R.id.tvYinsi);
        tv_send = V.f(this, R.id.tv_send);
        et_passWord = V.f(this, R.id.et_passWord);
        et_phoneNumber = V.f(this, R.id.et_phoneNumber);
        pwdControl = V.f(this, R.id.pwd_show_control);
        dismatchPhoneNo = V.f(this, R.id.register_tv_phone_dismatch);
        dismatchPassword = V.f(this, R.id.register_tv_pwd_dismatch);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        pwdControl.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        tvYinsi.setOnClickListener(this);
        tvUser.setOnClickListener(this);

        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {

                // Accepts 8 to 11 characters before asking the server. For example, 7 digits shows
                // the mismatch hint without a request, while 11 digits triggers doVerifyPhoneNo on
                // every keyboard hide.
                if (TextUtils.isEmpty(et_phoneNumber.getText().toString()) || et_phoneNumber.getText().length() < 8 || et_phoneNumber.getText().length() > 11) {
                    dismatchPhoneNo.setVisibility(View.VISIBLE);
                } else {
                    doVerifyPhoneNo();
                    dismatchPhoneNo.setVisibility(View.GONE);
                }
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
                // Re-validated on each edit. A fitting password enables send only if the phone was
                // already accepted, and a password that stops fitting shows the hint but leaves
                // the button as it was.
                if (!ValidateTools.isPassWordFit(et_passWord.getText().toString().trim())) {
                    dismatchPassword.setVisibility(View.VISIBLE);
                } else {
                    dismatchPassword.setVisibility(View.GONE);
                    if (isPhoneMatch) {
                        tv_send.setEnabled(true);
                        tv_send.setBackground(getResources().getDrawable(R.drawable.shape_btn_bac_red));

                    }
                }
            }


        });

    }



    private void doVerifyPhoneNo() {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("mobile", et_phoneNumber.getText().toString())
                .post()
                .url(UrlConfig.POST_URL + "index.php/login/verify_mobile_ajax.html")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object object) {
                // Parsed with fastjson. A missing code leaves 0, which matches no branch, so
                // neither flag nor the button changes.
                JSONObject result = JSON.parseObject(object.toString());
                int code = 0;
                if (result.containsKey("code")) {
                    code = result.getIntValue("code");
                }

                // 201 marks the number as taken; 202 and 203 clear isExist with a warning; only
                // 200 sets isPhoneMatch.
                if (code == 201) {

                    isExist = true;
                    ToastUtil.warning("手机号码已存在");
                } else if (code == 202) {
                    isExist = false;
                    ToastUtil.warning("手机号码不能为空");
                } else if (code == 203) {
                    isExist = false;
                    ToastUtil.warning("手机号码格式不正确");
                } else if (code == 200) {
                    isExist = false;
                    isPhoneMatch = true;
                    // Mirrors the password watcher so the button is enabled whether the password
                    // or the phone check passes last.
                    if (ValidateTools.isPassWordFit(et_passWord.getText().toString().trim())) {
                        tv_send.setEnabled(true);
                        tv_send.setBackground(getResources().getDrawable(R.drawable.shape_btn_bac_red));
                    }
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.warning("未知错误");
            }

            // Error codes are ignored without a message, so isExist and isPhoneMatch keep their
            // previous values.
            @Override
            public void onError(int code) {

            }
        });
    }

    @Override
    protected void initView() {
        // Clears the header title.
        head_title.setText("");

        // Starts disabled; it is enabled once the password and phone are both
        // accepted.
        tv_send.setEnabled(false);
        tv_send.setBackground(getResources().getDrawable(R.drawable.shape_btn_bac_light_red));

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.head_left:
                finish();
                break;

            case R.id.pwd_show_control:
                // Masking is switched through the transformation method, so the typed text itself
                // is unchanged.
                if (isShow) {//可见状态
                    //可见按钮设置
                    pwdControl.setImageDrawable(getResources().getDrawable(R.mipmap.icon_eyes));
                    et_passWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isShow = false;
                } else {
                    pwdControl.setImageDrawable(getResources().getDrawable(R.mipmap.icon_open_eyes));
                    et_passWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    isShow = true;
                }
                break;

            case R.id.tvUser:
                Intent user = new Intent(this, SignAty.class);
                // Opens the user agreement page in SignAty, passing the address as the "url"
                // extra.
                user.putExtra("url", UrlConfig.POST_URL_M + "/login/user_agreement.html");
                startActivity(user);
                break;

            case R.id.tvYinsi:
                Intent yinsi = new Intent(this, SignAty.class);
                yinsi.putExtra("url", UrlConfig.POST_URL_M + "/login/privacy_agreement.html");
                startActivity(yinsi);
                break;
            case R.id.tv_send:
                // Checks run in this order: the server's taken flag, then length, then the
                // password rule. Only input that passes all three reaches the image verification
                // dialog.
                if (isExist) {
                    ToastUtil.warning("手机号码已存在");
                }else if (TextUtils.isEmpty(et_phoneNumber.getText().toString()) || et_phoneNumber.getText().length() < 8 || et_phoneNumber.getText().length() > 11) {
                    ToastUtil.warning("请输入正确的手机号！");
                } else if (!ValidateTools.isPassWordFit(et_passWord.getText().toString().trim())) {
                    ToastUtil.warning("请输入6-20包含字母与数字的组合");

                } else {
                    new ImageVerDialog(this, new ImageVerDialog.OnSucces() {
                        @Override
                        public void onSuccesed(Dialog dialog) {
                            // The code is requested before the dialog is dismissed, and only from
                            // the dialog's success callback.
                            sendCode();
                            dialog.dismiss();
                        }
                    }).show();
                }

                break;
            default:
                break;
        }
    }

    /**
     * Requests an SMS code for the entered number with type "3". It shows the loading indicator
     * and a sending toast, and every callback dismisses the loading indicator.
     */
    private void sendCode() {
        showLoading();
        Toast.makeText(mContext, "验证码发送中...", Toast.LENGTH_SHORT).show();
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("mobile", et_phoneNumber.getText().toString())
                .addParam("type", "3")
                .post()
                .url(UrlConfig.POST_URL + "index.php/login/app_code_ajax.html")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();

                StatusBean statusBean = null;
                try {
                    statusBean = GsonUtil.getInstance().buildGson().fromJson(object.toString(), StatusBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (statusBean == null) {
                    ToastUtil.warning("发送失败,请重试");
                } else if (statusBean.getStatus() == 202) {
                    ToastUtil.warning("请稍等10分钟后再次获取");
                } else if (statusBean.getStatus() == 203) {
                    ToastUtil.warning("请输入正确的手机号");
                } else if (statusBean.getStatus() == 204) {
                    ToastUtil.warning("账号或密码错误");
                } else if (statusBean.getStatus() == 205) {
                    ToastUtil.warning("该用户已存在");
                } else if (statusBean.getStatus() == 200) {
                    //发送成功
                    Intent i = new Intent(RegisterActivity.this, VerifyActivity.class);
                    i.putExtra("mobile", et_phoneNumber.getText().toString().trim());
                    i.putExtra("cypher", et_passWord.getText().toString().trim());
                    startActivity(i);
                    finish();
                } else {
                    // Other statuses show the server's message, or a generic failure text when
                    // that message is empty.
                    ToastUtil.warning(StringUtils.isEmpty(statusBean.getMessage()) ? "发送失败" : statusBean.getMessage());
                }

            }

            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                ToastUtil.warning("短信发送失败");
            }

            @Override
            public void onError(int code) {
                // Error codes only close the loading indicator, with no message shown.
                dismissLoading();
            }
        });
    }
}
