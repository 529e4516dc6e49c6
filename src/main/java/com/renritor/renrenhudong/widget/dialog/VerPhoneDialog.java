/*
 * Shows a centered modal dialog that sends a verification code to the saved user's phone and then
 * checks the code the user types. create() loads the stored user info, builds a fresh dialog
 * through getInstans, inflates the layout and sends all three button clicks to onClick. The send
 * button posts a request and, on status 200, starts a 60-second countdown on that button. The OK
 * button posts the entered code and, on status 200, hands the held dialog to the OnPassListener
 * given to the constructor; every other outcome is reported only by a toast.
 */
package com.renritor.renrenhudong.widget.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.support.design.widget.TextInputLayout;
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
import com.renritor.renrenhudong.bean.MessageBean;
import com.renritor.renrenhudong.bean.StatusBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.PhoneUtils;
import com.renritor.renrenhudong.util.SPUtils;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;

import java.io.IOException;

import okhttp3.Call;

/**
 * Serves as the click listener for all three buttons, so create() must run before any click,
 * because the views are only looked up there.
 */
public class VerPhoneDialog implements View.OnClickListener {
    /**
     * The one dialog currently held; getInstans replaces it, and a successful check passes it to
     * the listener.
     */
    private AlertDialog dialog;
    private boolean cancelable = false;//可以点击外面或者按返回键关闭
    private boolean canceledOutside = false;//可以点击外面关闭
    private Activity context;
    private TextView tvTitle;
    private LinearLayout llYanzheng;
    private TextView tvPhone;
    private TextInputLayout warraper;
    private EditText etVer;
    private Button btnSend;
    private LinearLayout llbottom;
    private Button btnCancel;
    private Button btnOK;
    private UserInfoBean userInfoBean;
    private OnPassListener onPassListener;

    public VerPhoneDialog(Activity context, OnPassListener onPassListener) {
        this.context = context;
        this.onPassListener = onPassListener;
    }

    /**
     * Cancels any dialog already held before building a new one with the dialog style, so only one
     * is referenced at a time. The returned dialog is not shown yet, and the context field is
     * updated as well.
     */
    public Dialog getInstans(Activity context) {
        if (dialog != null) {
            dialog.cancel();
            dialog = null;
        }
        this.context = context;
        dialog = new AlertDialog.Builder(context, R.style.dialog).create();
        return dialog;
    }

    public void create() {
        // Must be loaded before the phone text is set at the end of this method, which reads the
        // mobile number from this bean (FUN_CODE store, userInfo key).
        userInfoBean = (UserInfoBean) SPUtils.getBeanFromSp(context, "FUN_CODE", "userInfo");
        Dialog instans = getInstans(context);
        instans.show();//AlertDialog触发显示的方法
        // Both flags are false, so back presses and outside taps do not close the dialog; only the
        // buttons or the listener's own code can.
        instans.setCancelable(cancelable);
        instans.setCanceledOnTouchOutside(canceledOutside);
        // Clearing this flag lets the soft keyboard open for the code field inside an AlertDialog.
        instans.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        View layout = LayoutInflater.from(context).inflate(
                R.layout.dialog_ver_phone, null);
        Window window = instans.getWindow();
        final WindowManager.LayoutParams attributes = window.getAttributes();
        // On a screen 1080 px wide, this gives 756 px.
        attributes.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.7);//设置dialog的宽度，注意要设置，否则没有效果
        window.setAttributes(attributes);
        window.setGravity(Gravity.CENTER);
        instans.setContentView(layout, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        tvTitle = layout.findViewById(R.id.tvTitle);
        llYanzheng = layout.findViewById(R.id.ll_yanzheng);
        tvPhone = layout.findViewById(R.id.tvPhone);
        warraper = layout.findViewById(R.id.warraper);
        etVer = layout.findViewById(R.id.etVer);
        btnSend = layout.findViewById(R.id.btnSend);
        llbottom = layout.findViewById(R.id.llbottom);
        btnCancel = layout.findViewById(R.id.btnCancel);
        btnOK = layout.findViewById(R.id.btnOK);
        btnSend.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnOK.setOnClickListener(this);
        // Shows the number with its middle digits masked by PhoneUtils.hideMid.
        tvPhone.setText(PhoneUtils.hideMid(userInfoBean.getQm_user().getMobile()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSend:
                sendVer();
                break;
            case R.id.btnCancel:
                // Each getInstans call cancels the dialog currently held, which closes the visible
                // one, and then creates a new, unshown dialog that the dismiss and cancel calls
                // act on.
                getInstans(context).dismiss();
                getInstans(context).cancel();
                break;
            case R.id.btnOK:
                ver();
                break;
        }
    }

    /**
     * An empty code is rejected with a toast before any network call.
     */
    private void ver() {
        if (StringUtils.isEmpty(etVer.getText())) {
            ToastUtil.error("请输入验证码");
            return;
        }
        // Posts to the same endpoint as sendVer; the added code parameter is the only difference
        // between the two requests.
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .addParam("code", etVer.getText())
                .post()
                .url(UrlConfig.POST_URL + "index.php/appwithdraw/cash_code.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        MessageBean msgBean;
                        // A body that fails to parse is logged and dropped, so the user sees no
                        // toast in that case.
                        try {
                            msgBean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), MessageBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        if (msgBean == null) {
                            return;
                        }
                        // Status 200 is the only success value; any other status, an error code or
                        // a network failure all show the same retry toast.
                        if (msgBean.getStatus() == 200) {
                            ToastUtil.success("验证成功");
                            if (onPassListener!=null){
                                // The dialog is passed on, not closed here, so the caller decides
                                // whether to dismiss it after a successful check.
                                onPassListener.onPass(dialog);
                            }
                        } else {
                            ToastUtil.warning("验证失败,请重试");
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        ToastUtil.warning("验证失败,请重试");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        ToastUtil.warning("验证失败,请重试");
                    }
                });
    }

    private void sendVer() {
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .post()
                .url(UrlConfig.POST_URL + "index.php/appwithdraw/cash_code.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        StatusBean statusBean;
                        try {
                            statusBean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), StatusBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        // A null result, as Gson returns for an empty body, falls through to the
                        // failure toast, and so does any status other than 200.
                        if (statusBean!=null&&statusBean.getStatus() == 200) {
                            ToastUtil.success("发送成功");
                            //开始验证码倒计时
                            new CountDownTimer(60000, 1000) {
                                public void onTick(long millisUntilFinished) {
                                    btnSend.setEnabled(false);
                                    btnSend.setText(millisUntilFinished / 1000 + "s");
                                }

                                public void onFinish() {
                                    btnSend.setEnabled(true);
                                    btnSend.setText("重新获取");
                                }
                            }.start();
                        } else {
                            ToastUtil.warning("发送失败");
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        ToastUtil.warning("发送失败");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        ToastUtil.warning("发送失败");
                    }
                });
    }


    /**
     * Implemented by the caller to react once the entered code is accepted; it receives the dialog
     * that was verified.
     */
    public interface OnPassListener {
        void onPass(Dialog dialog);
    }

}
