/*
 * Web screen that hands payment for an order page to the native fused-pay SDK. The page calls
 * tripPay through the "android" JavaScript bridge. That stores the order number in
 * Config.currentNo and posts it to the ticket-order endpoint, whose JSON reply supplies the
 * merchant id, business id and mpay info for the SDK request. Launching the SDK sets isPaying, so
 * the next resume asks whether payment succeeded. Confirming opens GoOnPayOkActivity, which builds
 * its URL from Config.currentNo, and finishes this screen.
 */
package com.renritor.renrenhudong.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;

import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseWebActivity;
import com.renritor.renrenhudong.base.Config;
import com.renritor.renrenhudong.bean.BasePayModel;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.FPHandler;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.web.jsInterface.AndroidtoJs;
import com.kuaiqian.fusedpay.entity.FusedPayRequest;
import com.kuaiqian.fusedpay.sdk.FusedPayApiFactory;
import com.kuaiqian.fusedpay.sdk.IFusedPayApi;
import com.brivitia.commonlibrary.base.BaseApplication;
import com.brivitia.commonlibrary.util.BaseAlipayBean;
import com.brivitia.commonlibrary.util.CommomUtil;

import es.dmoral.toasty.Toasty;

import java.io.IOException;

import okhttp3.Call;

public class GoOnActivity extends BaseWebActivity {

    /**
     * Kept so the dialog callbacks and the SDK factory, which run inside anonymous classes, have a
     * context.
     */
    private Context mContext;
    private String curNo;
    /**
     * Becomes true once pay() issues the SDK request and is cleared only by a dialog button. While
     * it stays true, every resume shows the dialog again.
     */
    private boolean isPaying;

    @Override
    protected String getURL() {

        // The VIP flag comes from the common library; null or empty is sent as "0", so isVip is
        // never blank.
        String isVip = CommomUtil.getIsVip(BaseApplication.context);
        if (null == isVip || "".equals(isVip)) {
            isVip = "0";
        }
        // The assembled URL, including user_id and isVip, passes through QuBossAty.host before it
        // is loaded.
        return QuBossAty.host(UrlConfig.GO_ON_URL + "?is_app=1&dev=android&user_id=" + UserUtil.getUserId()+"&isVip="+isVip);
    }

    @Override
    protected void initView() {
        super.initView();

        // Registers the bridge as "android", so page script calls window.android.tripPay(...);
        // userInfoBean is the field inherited from BaseWebActivity.
        webView.addJavascriptInterface(new SubOrderJs(this, userInfoBean), "android");

        mContext = this;
    }

    // 查询红包
    private void checkHongbao(String externalTraceNo, final int orderType) {
        // Posts the order number and type to the ticket-order endpoint, tagged with this activity,
        // and starts payment from the reply. The failure and error callbacks are empty, so network
        // problems show nothing to the user.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("externalTraceNo", externalTraceNo)
                .addParam("orderType", orderType)
                .post()
                .url(UrlConfig.TICKET_ORDER_URL + UrlConfig.TICKET_ORDER)
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onFailure(Call call, IOException e) {

                    }

                    @Override
                    public void onSuccess(Object response) {
                        // A reply that does not parse as BasePayModel, or that has no data, ends
                        // here without any message.
                        BasePayModel basePayModel = null;
                        try {
                            basePayModel = GsonUtil.getInstance().buildGson().fromJson(response.toString(), BasePayModel.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (null == basePayModel) {
                            return;
                        }

                        BasePayModel.DataBean data = basePayModel.getData();

                        if (data == null) {

                            return;
                        }
                        BaseAlipayBean baseAlipayBean = new BaseAlipayBean();
                        baseAlipayBean.setMerchantId(data.getMerchantId());
                        BaseAlipayBean.MpayInfoBean mpayInfoBean = data.getMpayInfo();
                        String merchantId = data.getMerchantId();
                        String id_biz = data.getIdBiz();
                        final String message = data.getResponseMessage();

                        // Missing mpay info, merchant id or business id each show a payment-failed
                        // toast and stop before the SDK is used.
                        if (mpayInfoBean == null) {
                            ToastUtil.error("支付失败");
                            return;
                        }

                        if (merchantId == null || "".equals(merchantId)) {
                            ToastUtil.error("支付失败");
                            return;
                        }
                        if (id_biz == null || "".equals(id_biz)) {
                            ToastUtil.error("支付失败");
                            return;
                        }

                        // pay returns true on every path, so isPaying turns true as soon as the
                        // request is handed to the SDK, whatever the payment outcome.
                        isPaying = pay(mpayInfoBean, merchantId, id_biz, message);
                    }

                    // Shows the server's response message, then builds the request with platform
                    // "2", the mpay info serialized back to JSON with the same Gson setup, both
                    // ids, and the SDK entry activity as callback scheme.
                    private boolean pay(BaseAlipayBean.MpayInfoBean mpayInfoBean, String merchantId, String id_biz, String message) {
                        ToastUtil.info(message);
                        FusedPayRequest payRequest = new FusedPayRequest();
                        payRequest.setPlatform("2");
                        payRequest.setMpayInfo(GsonUtil.getInstance().buildGson().toJson(mpayInfoBean));
                        payRequest.setMerchantId(merchantId);
                        payRequest.setIdBiz(id_biz);
                        payRequest.setCallbackSchemeId("com.kuaiqian.fusedpay.sdk.FusedPayEntryActivity");
                        //实例化支付接口对象
                        final IFusedPayApi iFusedPayApi = FusedPayApiFactory.createPayApi(mContext);
                        // The SDK receives this activity's current intent and an FPHandler before
                        // pay is called.
                        iFusedPayApi.handleIntent(GoOnActivity.this.getIntent(), new FPHandler());
                        iFusedPayApi.pay(payRequest);
                        return true;
                    }

                    @Override
                    public void onError(int code) {

                    }
                });


    }

    @Override
    protected void onResume() {
        super.onResume();


        // Runs on every resume, including the first; isPaying is false then, so the dialog appears
        // only after a payment launch.
        if (isPaying) {

            final AlertDialog build = new AlertDialog.Builder(this)
                    .setTitle("支付")
                    .setMessage("是否支付成功")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel clears the flag and shows a payment-failed warning, leaving
                            // the web page as it is.
                            isPaying = false;
                            Toasty.warning(mContext, "支付失败").show();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Confirm opens the success page, clears the flag and finishes this
                            // screen, so back from the success page does not return here.
                            Intent intent = new Intent(mContext, GoOnPayOkActivity.class);
                            startActivity(intent);
                            isPaying = false;

                            finish();
                        }
                    }).create();


            build.show();


            // Widens the shown dialog to 95% of the screen width, e.g. a 1080-pixel-wide screen
            // gives (int)(1080 × 0.95) = 1026 pixels, centred.
            Window dialogWindow = build.getWindow();
            Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            p.width = (int) (d.getWidth() * 0.95); // 宽度设置为屏幕的0.95
            p.gravity = Gravity.CENTER;
            dialogWindow.setAttributes(p);

        }

    }

    /**
     * Bridge that adds tripPay to the AndroidtoJs methods; as an inner class it can call
     * checkHongbao on the enclosing activity.
     */
    class SubOrderJs extends AndroidtoJs {

        public SubOrderJs(BaseWebActivity goOnActivity) {
            super(goOnActivity);
        }

        public SubOrderJs(BaseWebActivity goOnActivity, UserInfoBean userInfoBean) {
            super(goOnActivity, userInfoBean);
        }

        /**
         * Called from page script. A null or empty order number shows an order-fetch warning and
         * sends nothing.
         */
        @JavascriptInterface
        public void tripPay(String curNo, int orderType) {

            if (curNo == null || "".equals(curNo)) {

                ToastUtil.warning("获取订单失败");
                return;
            }

            // Stored globally before the request, because GoOnPayOkActivity builds its URL from
            // Config.currentNo.
            Config.currentNo = curNo;

            checkHongbao(curNo, orderType);
        }
    }
}
