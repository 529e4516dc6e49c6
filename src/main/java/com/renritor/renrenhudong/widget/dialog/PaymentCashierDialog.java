/*
 * Shows a centered confirm dialog for the checkout screen. Its confirm button does one of several
 * things, chosen from the what and success codes passed in. For what 1, 2 and 3 with success 0 it
 * closes the dialog, and for 1 and 3 it also finishes VipCouponAty, with 3 then opening
 * YuEChongZhiAty. For what 4 with success 1 or 2 it submits a balance payment. paymentCashierYuE
 * shows a loading dialog, posts the order fields and maps the reply status to a toast; on status 2
 * it also calls yueDone, finishes the coupon screen and posts QuanPayEvent and PayEvent on
 * EventBus.
 */
package com.renritor.renrenhudong.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.activity.VipCouponAty;
import com.renritor.renrenhudong.activity.YuEChongZhiAty;
import com.renritor.renrenhudong.bean.PaymentCashierBean;
import com.renritor.renrenhudong.bean.PaymentCashierYuEBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.PayEvent;
import com.renritor.renrenhudong.event.QuanPayEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.SPUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.widget.LoadingDialog;

import java.io.IOException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class PaymentCashierDialog extends Dialog {


    private final Context context;
    private UserInfoBean userInfoBean;

    /**
     * what picks the confirm action, and check_type is sent unchanged with the payment request.
     */
    private int what, check_type;

    /**
     * The display texts go straight into the views. The id, num and charge strings are forwarded
     * to the payment request as given, without parsing.
     */
    private String titleNow, contentNow, sureNow, coupon_receive_id, share_id, num, charge;

    /**
     * Paired with what to choose the confirm action. For what 4 it also picks the payment value: 1
     * sends "45" and 2 sends "15".
     */
    private int success;

    /**
     * Created anew for each payment call and closed in every callback branch.
     */
    private LoadingDialog loadingDialog;

    /**
     * Read only when what is 4 and success is 1 or 2. The confirm click then calls getDeal_info()
     * and getSupplier_info() on it, so both need to be set.
     */
    private PaymentCashierBean bean;

    public PaymentCashierDialog(Context context,String titleNow, String contentNow, String sureNow, int what,
                                int success, String coupon_receive_id, String share_id, String num, String charge, PaymentCashierBean paymentCashierBean, int check_type) {
        super(context, R.style.dialogTransparent);
        this.context = context;
        this.titleNow = titleNow;
        this.contentNow = contentNow;
        this.sureNow = sureNow;
        this.what = what;
        this.success = success;
        this.coupon_receive_id = coupon_receive_id;
        this.share_id = share_id;
        this.num = num;
        this.charge = charge;
        this.bean = paymentCashierBean;
        this.check_type = check_type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_paymentcashier);

        // Reads the stored user profile from shared preferences under the given file name and key.
        userInfoBean = (UserInfoBean) SPUtils.getBeanFromSp(context, "FUN_CODE", "userInfo");

        //设置参数
        Window dialogWindow = this.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        double widthScreen = context.getResources().getDisplayMetrics().widthPixels;
        // The width is 90 percent of the screen width; a screen 1080 pixels wide gives 972 pixels.
        lp.width = (int) (widthScreen * 0.9);
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.CENTER);


        TextView title =  findViewById(R.id.title);
        TextView content =  findViewById(R.id.content);
        TextView quxiao =  findViewById(R.id.quxiao);
        TextView sure =  findViewById(R.id.sure);


        title.setText(titleNow);
        content.setText(contentNow);
        sure.setText(sureNow);


        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // One listener is set, chosen by the what and success pair. Any other pair, such as what 4
        // with success 0, leaves the confirm button with no click handler, while cancel still
        // dismisses.
        if (what == 1 && success == 0) {
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    // The static VipCouponAty.aty is checked for null before finish, so the click
                    // still works when it holds no screen.
                    if (VipCouponAty.aty != null) {
                        VipCouponAty.aty.finish();
                    }
                    ToastUtil.warning("暂时无法购买趣豆");
                }
            });
        } else if (what == 2 && success == 0) {
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        } else if (what == 3 && success == 0) {
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (VipCouponAty.aty != null) {
                        VipCouponAty.aty.finish();
                    }
                    // Opens the top-up screen from the dialog's context after the coupon screen
                    // has been finished.
                    final Intent intent = new Intent(context, YuEChongZhiAty.class);
                    context.startActivity(intent);
                }
            });
        } else if (what == 4 && success == 1) {
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // order_place is always "2" and payment here is "45". The dialog is dismissed
                    // right after the request is queued, and the loading dialog stays until a
                    // callback closes it.
                    paymentCashierYuE(UserUtil.getUserId(), coupon_receive_id,
                            share_id,
                            bean.getSession_name(),
                            bean.getReferer(),
                            "2",
                            bean.getDeal_info().getId(),
                            bean.getSupplier_info().getSupplier_id(),
                            num, "45", charge);
                    dismiss();
                }
            });
        } else if (what == 4 && success == 2) {
            sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Same request as the success 1 branch, except that the payment value is "15".
                    paymentCashierYuE(UserUtil.getUserId(), coupon_receive_id,
                            share_id,
                            bean.getSession_name(),
                            bean.getReferer(),
                            "2",
                            bean.getDeal_info().getId(),
                            bean.getSupplier_info().getSupplier_id(),
                            num, "15", charge);
                    dismiss();
                }
            });
        }
    }


    /**
     * 收银台页面支付 余额支付
     * session_name 收银台页面 session_name
     * referer 收银台页面 referer
     */
    private void paymentCashierYuE(final String user_id, final String coupon_receive_id,
                                   final String share_id, final String session_name,
                                   final String referer, final String order_place,
                                   final String deal_id, final String supplier_id,
                                   final String num, final String paymentMoney,
                                   final String charge) {

        // The loading dialog is shown before the request is queued. All three callbacks close it,
        // each after a null check.
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setMessage("正在支付，请稍后...");
        loadingDialog.show();

        // Every field goes as a form parameter. check_type comes from the dialog field rather than
        // from an argument, and the call is tagged with this dialog.
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("user_id", user_id)
                .addParam("coupon_receive_id", coupon_receive_id)
                .addParam("share_id", share_id)
                .addParam("session_name", session_name)
                .addParam("referer", referer)
                .addParam("order_place", order_place)
                .addParam("deal_id", deal_id)
                .addParam("supplier_id", supplier_id)
                .addParam("num", num)
                .addParam("payment", paymentMoney)
                .addParam("charge", charge)
                .addParam("check_type", check_type)
                .post().url(UrlConfig.POST_URL + "index.php/Appcart/coup_done.html")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object o) {
                // The loading dialog is closed first, so it disappears whatever the reply holds,
                // even one that fails to parse.
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

                PaymentCashierYuEBean paymentCashierYuEBean = null;
                try {
                    paymentCashierYuEBean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), PaymentCashierYuEBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // A reply that fails to parse ends here with no message to the user.
                if (paymentCashierYuEBean == null) {
                    return;
                }

                // Status is compared as a string: "0" out of stock, "13" purchase limit or time
                // exceeded, "2" paid, "4" balance too low, "5" not enough points, and "10" is
                // matched with no action. Any other status shows nothing. getStatus must not
                // return null, or equals throws.
                if (paymentCashierYuEBean.getStatus().equals("0")) {
                    ToastUtil.warning("库存不足，购买失败");
                } else if (paymentCashierYuEBean.getStatus().equals("13")) {
                    ToastUtil.warning("已超过限购数量或时间");
                } else if (paymentCashierYuEBean.getStatus().equals("2")) {
                    // On status 2 the order id is confirmed through yueDone and the coupon screen
                    // closes. Both events are posted with the value 1 before the success toast.
                    yueDone(paymentCashierYuEBean.getOrder_id());
                    if (VipCouponAty.aty != null) {
                        VipCouponAty.aty.finish();
                    }
                    EventBus.getDefault().post(new QuanPayEvent(1));
                    EventBus.getDefault().post(new PayEvent(1));
                    ToastUtil.success("支付成功");
                } else if (paymentCashierYuEBean.getStatus().equals("4")) {
                    ToastUtil.warning("余额不足，更换其他支付方式");
                } else if (paymentCashierYuEBean.getStatus().equals("5")) {
                    ToastUtil.warning("趣豆不足，选择充值趣豆");
                } else if (paymentCashierYuEBean.getStatus().equals("10")) {

                }
            }

            @Override
            public void onError(int errorCode) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }


    /**
     * 余额点击完成支付成功的响应
     * order_id 唯一订单id
     */
    private void yueDone(String order_id) {

        // Reports a finished balance payment for the order. All three callbacks are empty, so its
        // outcome changes nothing in the dialog or for the user.
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("order_id", order_id)
                .post()
                .url(UrlConfig.POST_URL + "Apppayment/coup_done")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                    }

                    @Override
                    public void onError(int errorCode) {
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                    }
                });
    }
}
