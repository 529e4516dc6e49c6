/*
 * Shows a full-screen, centered form for bank card details and connects its buttons to two POST
 * requests. The send button posts name, ID number, mobile and card number to bankVisi. A 200 reply
 * stores its data in ref and starts a two-minute resend countdown. The submit button then posts
 * every form field, plus ref and the refund record's id, to bankInfo with bank_type 1. The dialog
 * field is assigned in showDialog, so dismiss depends on showDialog having run first.
 */
package com.renritor.renrenhudong.base;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.screenshoot.DiaLogBuilder;
import com.renritor.renrenhudong.bean.BankValidationBean;
import com.renritor.renrenhudong.bean.BaseBean;
import com.renritor.renrenhudong.bean.RefundsDetailBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastUtil;

import java.io.IOException;

import okhttp3.Call;

public class CoinBankDialogg {

    /**
     * Replaced on each showDialog call, so dismiss only closes the most recently shown dialog; it
     * is null until the first call.
     */
    private DiaLogBuilder dialog;

    /**
     * Holds the data of the last 200 reply from the verification-code request and is sent as the
     * ref parameter on submit. It stays empty if no code was requested, and it keeps its value
     * across later showDialog calls on the same instance.
     */
    private String ref = "";

    public CoinBankDialogg() {
    }

    /**
     * Builds a new dialog on every call. refundsDetailBean must carry non-null data, because its
     * id is read when submit is pressed, not when the dialog opens.
     */
    public void showDialog(final Context mContext, final RefundsDetailBean refundsDetailBean) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_modifybankmessage, null);
        dialog = new DiaLogBuilder(mContext)
                .setContentView(view)
                .setAniMo(R.anim.popup_in)
                .setFullScreen()
                .setCanceledOnTouchOutside(false)
                .setGrvier(Gravity.CENTER);

        ImageView closeView = view.findViewById(R.id.disMiss);
        final EditText tv_bankname = view.findViewById(R.id.tv_bankname);
        final EditText tv_banknumber = view.findViewById(R.id.tv_banknumber);
        final EditText tv_openusername = view.findViewById(R.id.tv_openusername);
        final EditText tv_idcard = view.findViewById(R.id.tv_idcard);
        final EditText tv_openbankname = view.findViewById(R.id.tv_openbankname);
        final EditText tv_usernumber = view.findViewById(R.id.tv_usernumber);
        final EditText tv_code = view.findViewById(R.id.tv_code);

        final TextView tv_send = view.findViewById(R.id.tv_send);

        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts a mobile entry of 8 to 11 characters inclusive. An 11-digit number
                // passes, while 7 or 12 characters show the warning and send nothing. Only the
                // length is checked, not which characters were typed.
                if (TextUtils.isEmpty(tv_usernumber.getText().toString()) || tv_usernumber.getText().length() < 8 || tv_usernumber.getText().length() > 11) {
                    ToastUtil.warning("请输入正确的手机号！");
                    return;
                }
                // The same four identity fields are read again on submit. If the user edits them
                // after requesting a code, submit sends the edited values with the ref issued for
                // the old ones.
                BaseOkHttpClient.newBuilder()
                        .tag(this)
                        .addParam("real_name", tv_openusername.getText().toString())
                        .addParam("id_card", tv_idcard.getText().toString())
                        .addParam("mobile", tv_usernumber.getText().toString())
                        .addParam("card_no", tv_banknumber.getText().toString())
                        .post()
                        .url(UrlConfig.POST_URL + "index.php/refund/bankVisi")
                        .build()
                        .enqueue(new BaseCallBack() {
                            @Override
                            public void onSuccess(Object result) {
                                BankValidationBean bankValidationBean = null;
                                try {
                                    bankValidationBean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), BankValidationBean.class);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                //判断非空
                                if (bankValidationBean != null) {
                                    // A reply that fails to parse leaves the bean null and shows
                                    // nothing. Code 201 and any other non-200 code both show the
                                    // server's data text; only 200 stores ref and starts the
                                    // countdown.
                                    if (bankValidationBean.getCode() == 201) {
                                        ToastUtil.warning(bankValidationBean.getData());
                                    } else if (bankValidationBean.getCode() == 200) {
                                        ref = bankValidationBean.getData();
                                        ToastUtil.warning("发送成功");
                                        // Runs 120 seconds with one-second ticks, and the label
                                        // shows whole seconds by integer division: 119400 ms left
                                        // shows "119s". The button stays disabled until onFinish
                                        // re-enables it with the retry label.
                                        CountDownTimer countDownTimer = new CountDownTimer(120 * 1000, 1000) {
                                            @Override
                                            public void onTick(long millisUntilFinished) {
                                                tv_send.setEnabled(false);
                                                tv_send.setText((millisUntilFinished / 1000) + "s");
                                            }

                                            @Override
                                            public void onFinish() {
                                                tv_send.setEnabled(true);
                                                tv_send.setText("重新获取");
                                            }
                                        }.start();
                                    } else
                                        ToastUtil.warning("" + bankValidationBean.getData());
                                }
                            }

                            @Override
                            public void onError(int code) {
                                // HTTP error codes and transport failures show the same
                                // send-failed warning and leave the button enabled, so the user
                                // can retry at once.
                                ToastUtil.warning("短信发送失败");
                            }

                            @Override
                            public void onFailure(Call call, IOException e) {
                                ToastUtil.warning("短信发送失败");
                            }
                        });
            }
        });

        TextView submitView = view.findViewById(R.id.tv_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_bankname.getText().toString().equals("") && tv_banknumber.getText().toString().equals("") && tv_openusername.getText().toString().equals("")
                        && tv_idcard.getText().toString().equals("") && tv_openbankname.getText().toString().equals("")
                        && tv_usernumber.getText().toString().equals("") && tv_code.getText().toString().equals("")) {
                    ToastUtil.warning("请填写相关信息");
                    return;
                }
                // Reads the live field texts at click time. ref is whatever the last successful
                // code request stored.
                BaseOkHttpClient.newBuilder()
                        .tag(this)
                        .addParam("bank_id", "" + refundsDetailBean.getData().getId())
                        .addParam("bank_type", 1)
                        .addParam("code", tv_code.getText().toString())
                        .addParam("ref", ref)
                        .addParam("bank_name", tv_bankname.getText().toString())
                        .addParam("bank_address", tv_openbankname.getText().toString())
                        .addParam("id_card", tv_idcard.getText().toString())
                        .addParam("mobile", tv_usernumber.getText().toString())
                        .addParam("real_name", tv_openusername.getText().toString())
                        .addParam("card_no", tv_banknumber.getText().toString())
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
                                        // Success only dismisses; unlike the close icon, it sends
                                        // no hideCoinDialog broadcast.
                                        dismiss();
                                    } else {
                                        ToastUtil.error(baseBean.getData());
                                    }
                                }
                            }

                            @Override
                            public void onError(int code) {
                                // HTTP error codes get the same network-error toast as transport
                                // failures, and the dialog stays open.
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
                // Closes the dialog, then broadcasts the hideCoinDialog action to any receiver
                // registered for it.
                dismiss();
                mContext.sendBroadcast(new Intent("hideCoinDialog"));
            }
        });
        dialog.show();
    }

    /**
     * Call only after showDialog, since dialog is assigned there; before that this throws a
     * NullPointerException.
     */
    public void dismiss() {
        dialog.setDismiss();
    }
}
