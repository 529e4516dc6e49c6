/*
 * Shows a full-screen, centered form with an account field and a real-name field. It posts them to
 * the same bankInfo endpoint as CoinBankDialogg, but with bank_type 2 and no verification code. A
 * 200 reply dismisses the dialog, while other replies and errors leave it open with a toast. The
 * close icon dismisses and broadcasts hideCoinDialog, and dismiss relies on showDialog having
 * assigned dialog first.
 */
package com.renritor.renrenhudong.base;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.screenshoot.DiaLogBuilder;
import com.renritor.renrenhudong.bean.BaseBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastUtil;

import java.io.IOException;

import okhttp3.Call;

public class CoinDialogg {

    /**
     * Reassigned on every showDialog call and null before the first, so dismiss targets the latest
     * dialog.
     */
    private DiaLogBuilder dialog;

    public CoinDialogg() {
    }

    /**
     * bank_id is taken as an int and sent as a string, so 42 is sent as "42".
     */
    public void showDialog(final Context mContext, final int bank_id){
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_modifymessage, null);
        dialog = new DiaLogBuilder(mContext)
                .setContentView(view)
                .setAniMo(R.anim.popup_in)
                .setFullScreen()
                .setCanceledOnTouchOutside(false)
                .setGrvier(Gravity.CENTER);

        ImageView closeView = view.findViewById(R.id.disMiss);
        final EditText tv_userpay = view.findViewById(R.id.tv_userpay);
        final EditText tv_username = view.findViewById(R.id.tv_username);
        TextView submitView = view.findViewById(R.id.tv_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission is blocked when either field is empty. Only when both are filled
                // is the request sent.
                if (tv_userpay.getText().toString().equals("") || tv_username.getText().toString().equals("")){
                    ToastUtil.warning("请填写支付宝账号和真实姓名");
                    return;
                }
                // In this form, card_no carries the text of the tv_userpay field.
                BaseOkHttpClient.newBuilder()
                        .tag(this)
                        .addParam("bank_id", bank_id + "")
                        .addParam("bank_type", 2)
                        .addParam("real_name", tv_username.getText().toString())
                        .addParam("card_no", tv_userpay.getText().toString())
                        .post()
                        .url(UrlConfig.POST_URL + "index.php/refund/bankInfo")
                        .build()
                        .enqueue(new BaseCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                BaseBean baseBean = null;
                                try {
                                    baseBean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), BaseBean.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                //判断非空
                                if (baseBean == null) {
                                    ToastUtil.error("数据错误");
                                } else {
                                    if (baseBean.getCode() == 200) {
                                        ToastUtil.success("提交成功");
                                        // Success dismisses without the hideCoinDialog broadcast
                                        // that the close icon sends.
                                        dismiss();
                                    } else {
                                        ToastUtil.error(baseBean.getData());
                                    }
                                }
                            }

                            @Override
                            public void onError(int code) {
                                // HTTP error codes show the same network-error toast as transport
                                // failures.
                                ToastUtil.error("网络错误");

                            }

                            // On a transport failure the dialog stays open with a message, and the
                            // entered fields are kept.
                            @Override
                            public void onFailure(Call call, IOException e) {
                                ToastUtil.error("网络错误");
                            }
                        });
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then broadcasts hideCoinDialog to any receiver registered for
                // that action.
                dismiss();
                mContext.sendBroadcast(new Intent("hideCoinDialog"));
            }
        });
        dialog.show();
    }

    /**
     * Valid only after showDialog; before it, dialog is null.
     */
    public void dismiss() {
        dialog.setDismiss();
    }
}
