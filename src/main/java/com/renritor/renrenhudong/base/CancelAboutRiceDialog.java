/*
 * Shows a centered, full-screen dialog that asks to confirm cancelling a dinner entry with the
 * given ectId, and reports success through a Handler from the caller. The ok and close controls
 * only dismiss it, while the cancel button sends a GET with the user id and the id, then parses
 * the reply into InitiateSccessfulBean. On the success code the dialog dismisses itself and sends
 * message 10. Each path that dismisses also broadcasts the hideCoinDialog action, and showDialog
 * must run before dismiss, because dismiss uses the dialog that showDialog builds.
 */
package com.renritor.renrenhudong.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.screenshoot.DiaLogBuilder;
import com.renritor.renrenhudong.bean.InitiateSccessfulBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.okhttp.OkHttpManage;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastAboutRiceUtil;
import com.renritor.renrenhudong.util.UserUtil;

import java.io.IOException;

import okhttp3.Call;

public class CancelAboutRiceDialog {
    /**
     * Built by showDialog; dismiss needs it to exist.
     */
    private DiaLogBuilder dialog;
    private String ectId = "";
    private int score = 1;
    private Handler myhandler;
    /**
     * 显示取消约饭的确认弹窗
     */
    public void showDialog(final Context mContext, String msg, String ectId, Handler myhandler) {
        // The fields are overwritten on each call, so one instance tracks only the latest dialog
        // and Handler.
        this.ectId = ectId;
        this.myhandler = myhandler;
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_cancelaboutrice, null);
        // Touches outside do not close the dialog; only the three controls below do.
        dialog = new DiaLogBuilder(mContext)
                .setContentView(view)
                .setAniMo(R.anim.popup_in)
                .setFullScreen()
                .setCanceledOnTouchOutside(false)
                .setGrvier(Gravity.CENTER);
        LinearLayout ll_close = view.findViewById(R.id.ll_close);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mContext.sendBroadcast(new Intent("hideCoinDialog"));
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request sends the current user id and the ectId passed to this showDialog
                // call.
                BaseOkHttpClient.newBuilder()
                        .tag(this)
                        .get()
                        .addParam("user_id", UserUtil.getUserId())
                        .addParam("id", ectId)
                        .url(UrlConfig.POST_URL + "index.php/dinner/cancel")
                        .build()
                        .enqueue(new BaseCallBack() {
                            @SuppressLint("RestrictedApi")
                            @Override
                            public void onSuccess(Object response) {
                                // A reply that fails to parse leaves the bean null, and the click
                                // ends with the dialog still open.
                                InitiateSccessfulBean initiateSccessfulBean = null;
                                try {
                                    initiateSccessfulBean = GsonUtil.getInstance()
                                            .buildGson()
                                            .fromJson(response.toString(), InitiateSccessfulBean.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (null == initiateSccessfulBean) {
                                    return;
                                }

                                // The success code dismisses, broadcasts and sends what=10 with an
                                // empty Bundle; the error code shows the server message as a
                                // toast; any other code does nothing.
                                if (OkHttpManage.requestsuccessful == initiateSccessfulBean.getCode()) {
                                    CancelAboutRiceDialog.this.dismiss();
                                    mContext.sendBroadcast(new Intent("hideCoinDialog"));
                                    Message msg = Message.obtain();
                                    msg.what = 10;
                                    Bundle data = new Bundle();
                                    msg.setData(data);
                                    CancelAboutRiceDialog.this.myhandler.sendMessage(msg);
                                } else if (OkHttpManage.requesterror == initiateSccessfulBean.getCode()) {
                                    new ToastAboutRiceUtil(mContext, R.layout.toast_center, initiateSccessfulBean.getMsg() + "").show();
                                }
                            }

                            @Override
                            public void onError(int code) {

                            }

                            @Override
                            public void onFailure(Call call, IOException e) {
                                // A network failure keeps the dialog open and shows a toast.
                                new ToastAboutRiceUtil(mContext, R.layout.toast_center, "取消失败，请检查网络").show();
                            }
                        });
            }
        });
        ll_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                mContext.sendBroadcast(new Intent("hideCoinDialog"));
            }
        });
        dialog.show();
    }

    public void dismiss() {
        dialog.setDismiss();
    }
}
