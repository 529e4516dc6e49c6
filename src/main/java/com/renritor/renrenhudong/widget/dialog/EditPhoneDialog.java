/*
 * Runs a two-step change of the bound mobile number inside an AlertDialog. First the user proves
 * they own the stored number with an SMS code, then enters a new number and its code. create()
 * loads the saved user from SharedPreferences, builds the dialog and wires the buttons. onClick
 * sends taps either to sendVer, which requests a code and starts a 120-second countdown on the
 * button, or to ver, which posts the code for the current step. The type field is the shared step
 * marker: create() resets it to 1, and a successful step-1 response in ver sets it to 2.
 */
package com.renritor.renrenhudong.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.activity.LoginAty;
import com.renritor.renrenhudong.bean.MessageBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.ACache;
import com.renritor.renrenhudong.util.AtyMgr;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.PhoneUtils;
import com.renritor.renrenhudong.util.SPUtils;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;

import java.io.IOException;

import okhttp3.Call;

/**
 * 绑定手机dialog
 */

public class EditPhoneDialog implements View.OnClickListener {

    private Activity context;
    /**
     * Applied in create(). No code here changes these flags, so the dialog closes only through its
     * cancel button or ver's step-2 success path.
     */
    private boolean cancelable = false;
    private boolean canceledOutside = false;
    private AlertDialog dialog;
    private TextView tvTitle;
    private UserInfoBean userInfoBean;
    private TextView tv_old;
    private EditText et_ver;
    private EditText et_newphone;
    private EditText et_newver;
    private Button btn_send_vercode;
    private Button btn_send_newver;
    private Button btnCancel;
    private Button btnOK;
    /**
     * Current step: 1 means verifying the stored number and 2 means binding a new one. The OK
     * branch of onClick reads it and passes it to ver.
     */
    private int type = 1;
    private LinearLayout ll_yanzheng;
    private LinearLayout ll_bangding;

    public EditPhoneDialog(Activity context) {
        this.context = context;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Cancels and drops any dialog already built, then creates a fresh one with the dialog style.
     * Each call therefore returns a new AlertDialog that is not yet shown.
     */
    public Dialog getInstans(Activity context) {
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        this.context = context;
        dialog = new AlertDialog.Builder(this.context, R.style.dialog).create();
        return dialog;
    }

    /**
     * Must run before any click can arrive, because it assigns userInfoBean and every view field
     * that onClick, ver and sendVer read.
     */
    public void create() {
        // The stored bean must carry a qm_user with a mobile, because both the masked label below
        // and step-1 code requests read it.
        userInfoBean = (UserInfoBean) SPUtils.getBeanFromSp(context, "FUN_CODE", "userInfo");
        Dialog dialog = getInstans(context);
        // Shown before the content view is set, so the AlertDialog's own layout is already
        // installed and the setContentView call below replaces it.
        dialog.show();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOutside);
        // 允许弹窗内的输入框弹出软键盘
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_edit_phone, null);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Width is 70% of the screen: on a 1080-pixel-wide display, 1080 * 0.7 = 756 pixels after
        // the int cast truncates.
        lp.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.7);
        window.setAttributes(lp);
        window.setGravity(Gravity.CENTER);
        dialog.setContentView(view, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        tvTitle = view.findViewById(R.id.tvTitle);
        tv_old = view.findViewById(R.id.tv_old);
        et_ver = view.findViewById(R.id.et_ver);
        et_newphone = view.findViewById(R.id.et_newphone);
        et_newver = view.findViewById(R.id.et_newver);
        btn_send_vercode = view.findViewById(R.id.btn_send_vercode);
        btn_send_newver = view.findViewById(R.id.btn_send_newver);
        btnCancel = view.findViewById(R.id.btnCancel);
        btnOK = view.findViewById(R.id.btnOK);
        ll_yanzheng = view.findViewById(R.id.ll_yanzheng);
        ll_bangding = view.findViewById(R.id.ll_bangding);
        btn_send_vercode.setOnClickListener(this);
        btn_send_newver.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnOK.setOnClickListener(this);
        // Shows the stored number with its middle masked by PhoneUtils.hideMid.
        tv_old.setText(PhoneUtils.hideMid(userInfoBean.getQm_user().getMobile()));
        // Every create() restarts at the verification step, whatever step a previous dialog had
        // reached.
        type = 1;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
                case R.id.btn_send_vercode:
                    // The code for the current number is requested only after ImageVerDialog
                    // reports success through this callback. The callback then sends the request
                    // and closes the image check.
                    new ImageVerDialog(context, new ImageVerDialog.OnSucces() {
                        @Override
                        public void onSuccesed(Dialog dialog) {
                            sendVer(1);
                            dialog.dismiss();
                        }
                    }).show();
                break;
                case R.id.btn_send_newver:
                // The new number must pass PhoneUtils.isMobileNum before a code is requested.
                // Otherwise a warning is shown and nothing is sent.
                if (!PhoneUtils.isMobileNum(String.valueOf(et_newphone.getText()))) {
                    ToastUtil.warning("请填写正确的手机号");
                    return;
                }
                sendVer(2);
                break;
                    case R.id.btnCancel:
                getInstans(context).dismiss();
                getInstans(context).cancel();
                break;
                    case R.id.btnOK:
                // Step 1 needs only the code for the stored number. Step 2 checks in order that
                // the new number is present, that it is well formed, and that its code is filled
                // in, and stops at the first gap with a warning.
                if (type == 1) {
                    if (StringUtils.isEmpty(et_ver.getText())) {
                        ToastUtil.warning("请填写验证码");
                        return;
                    }
                } else {
                    if (StringUtils.isEmpty(et_newphone.getText())) {
                        ToastUtil.warning("请填写手机号");
                        return;
                    } else if (!PhoneUtils.isMobileNum(String.valueOf(et_newphone.getText()))) {
                        ToastUtil.warning("请填写正确的手机号");
                        return;
                    } else if (StringUtils.isEmpty(et_newver.getText())) {
                        ToastUtil.warning("请填写验证码");
                        return;
                    }
                }
                ver(type);
                break;
        }
    }

    /**
     * Verifies the code for the given step. Step 1 sends an empty mobile. Step 2 sends the typed new
     * number with its code.
     */
    private void ver(final int step) {
        // Both steps post user_id, the step as type, the code from that step's field, and mobile.
        // The request runs asynchronously and is tagged with this dialog.
        BaseOkHttpClient.Builder builder = BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .addParam("code", step == 1 ? et_ver.getText() : et_newver.getText())
                .addParam("type", step)
                .addParam("mobile", step == 1 ? "" : et_newphone.getText())
                .post();
        builder.url(UrlConfig.POST_URL + "index.php/login/ver_code").build().enqueue(new BaseCallBack() {

            @Override
            public void onError(int code) {

            }
            @Override
            public void onSuccess(Object data) {
                // A parse error or a null result counts as a failed verification and ends the
                // callback.
                MessageBean loginBean = null;
                try {
                    loginBean = GsonUtil.getInstance().buildGson().fromJson(data.toString(), MessageBean.class);
                } catch (Exception e) {
                    ToastUtil.success("验证失败");
                    e.printStackTrace();
                    return;
                }
                if (loginBean == null) {
                    ToastUtil.success("验证失败");
                    return;
                }
                // Status 200 means the code was accepted. Step 1 then swaps the verification
                // layout for the binding layout and moves type to 2, so the next OK press
                // validates the new-number fields.
                if (loginBean.getStatus() == 200) {
                    if (step == 1) {
                        ToastUtil.success("验证成功");
                        ll_yanzheng.setVisibility(View.GONE);
                        ll_bangding.setVisibility(View.VISIBLE);
                        tvTitle.setText("请绑定新的手机号");
                        setType(2);
                    } else {
                        ToastUtil.success("绑定成功");
                        getInstans(context).dismiss();
                        getInstans(context).cancel();
                        // After a rebind, the saved user is overwritten with an empty bean, the
                        // user is refreshed through UserUtil and ACache is cleared. The login
                        // screen is then started and all tracked activities are finished, which
                        // forces a fresh login.
                        SPUtils.saveBean2Sp(context, new UserInfoBean(), "FUN_CODE", "userInfo");
                        UserUtil.refreshUser();
                        ACache.get(context).clear();
                        Intent intent = new Intent(context, LoginAty.class);
                        context.startActivity(intent);
                        AtyMgr.getAppManager().finishAllActivity();
                    }
                } else {
                    // A non-200 status shows the server's message, or a step-specific fallback
                    // when that message is empty.
                    if (StringUtils.isEmpty(loginBean.getMessage())) {
                        ToastUtil.warning(step == 1 ? "验证失败" : "绑定失败");
                    } else {
                        ToastUtil.warning(loginBean.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.warning(step == 1 ? "验证失败" : "绑定失败");
            }
        });
    }

    /**
     * Requests a code for the stored current number (step 1) or for the typed new number (step 2).
     */
    private void sendVer(final int step) {
        // Step 1 sends the stored mobile and step 2 sends the typed new number.
        BaseOkHttpClient.Builder builder = BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("mobile", step == 1 ? userInfoBean.getQm_user().getMobile() : et_newphone.getText())
                .post();
        builder.url(UrlConfig.POST_URL + "index.php/login/mobile_code_ajax").build().enqueue(new BaseCallBack() {

            @Override
            public void onError(int code) {

            }
            @Override
            public void onSuccess(Object data) {
                MessageBean msgBean = null;
                try {
                    // A parse error is only logged here. msgBean stays null, so the check below
                    // reports a send failure.
                    msgBean = GsonUtil.getInstance().buildGson().fromJson(data.toString(), MessageBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (msgBean == null || msgBean.getStatus() != 200) {
                    ToastUtil.warning(msgBean == null || StringUtils.isEmpty(msgBean.getMessage()) ? "发送失败" : msgBean.getMessage());
                    return;
                }
                ToastUtil.success("发送成功");
                // Runs for 120 * 1000 ms with a 1000 ms tick. The step's send button is disabled
                // and shows whole seconds left: 119500 ms remaining gives 119500 / 1000 = 119,
                // shown as "119s".
                CountDownTimer countDownTimer = new CountDownTimer(120 * 1000, 1000) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (step == 1) {
                            btn_send_vercode.setEnabled(false);
                            btn_send_vercode.setText(millisUntilFinished / 1000 + "s");
                        } else {
                            btn_send_newver.setEnabled(false);
                            btn_send_newver.setText(millisUntilFinished / 1000 + "s");
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (step == 1) {
                            btn_send_vercode.setEnabled(true);
                            btn_send_vercode.setText("重新获取");
                        } else {
                            btn_send_newver.setEnabled(true);
                            btn_send_newver.setText("重新获取");
                        }

                    }
                };
                countDownTimer.start();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtil.warning("发送失败");
            }
        });
    }

}
