/*
 * Exposes native actions to JavaScript running in the WebView of the hosting BaseWebActivity,
 * where each public @JavascriptInterface method is a function the page calls by name. The calls
 * fall into a few groups: opening app screens with intents that carry page-supplied ids, showing
 * dialogs, starting payments through several payment SDKs, and posting parameters with
 * BaseOkHttpClient and then acting on the parsed reply. Every method works through the shared
 * context activity, and updateUser also changes the optional userInfoBean in place. Alipay payment
 * runs on a worker thread and hands its result map to mHandler, which reports a successful status
 * through EventBus events.
 */
package com.renritor.renrenhudong.web.jsInterface;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alipay.sdk.app.PayTask;
import com.renritor.renrenhudong.QM;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.activity.CommodityListActivity;
import com.renritor.renrenhudong.activity.CommoditySettlementAty;
import com.renritor.renrenhudong.activity.CustomeServiceAty;
import com.renritor.renrenhudong.activity.MsgCenterAty;
import com.renritor.renrenhudong.activity.MyFunnyBeansAty;
import com.renritor.renrenhudong.activity.OrderEvaluatedAty;
import com.renritor.renrenhudong.activity.PlatformBalanceAty;
import com.renritor.renrenhudong.activity.RedEnvelopesAty;
import com.renritor.renrenhudong.activity.RushToBuyAty;
import com.renritor.renrenhudong.activity.ShopListActivity;
import com.renritor.renrenhudong.activity.ShoppingCartAty;
import com.renritor.renrenhudong.activity.TiXianYuEAty;
import com.renritor.renrenhudong.alipay.PayResult;
import com.renritor.renrenhudong.base.BaseWebActivity;
import com.renritor.renrenhudong.bean.AddToCartBean;
import com.renritor.renrenhudong.bean.BankListBean;
import com.renritor.renrenhudong.bean.BaseWechatpayBean;
import com.renritor.renrenhudong.bean.FastPayBean;
import com.renritor.renrenhudong.bean.FusedPayBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.bean.WebWechatBean;
import com.renritor.renrenhudong.event.PayEvent;
import com.renritor.renrenhudong.event.SwitchEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.AppUtils;
import com.renritor.renrenhudong.util.ConstantsUtil;
import com.renritor.renrenhudong.util.FPHandler;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.PayUtil;
import com.renritor.renrenhudong.util.SPUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.ToolsUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.web.BaseWebUrlAty;
import com.renritor.renrenhudong.web.MallDetailsAty;
import com.renritor.renrenhudong.web.QuPasswordsDialog;
import com.renritor.renrenhudong.web.XiangQingAty;
import com.renritor.renrenhudong.widget.dialog.FastPayDialog;
import com.renritor.renrenhudong.widget.dialog.LeadBindBankDialog;
import com.renritor.renrenhudong.widget.dialog.PicShareDialog;
import com.renritor.renrenhudong.widget.dialog.QuWordMakeDialog;
import com.renritor.renrenhudong.widget.dialog.ShareDialog;
import com.renritor.renrenhudong.widget.dialog.SheetDialog;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.kuaiqian.fusedpay.entity.FusedPayRequest;
import com.kuaiqian.fusedpay.sdk.FusedPayApiFactory;
import com.kuaiqian.fusedpay.sdk.IFusedPayApi;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * des:交互类
 * <p>
 * .
 */
public class AndroidtoJs {

    //区分是否是扫一扫
    public static final int CODE_SCAN=999;

    /**
     * Activity that every bridge method acts on: it starts intents, hosts dialogs, shows and
     * dismisses loading, and exposes the WebView that addToCart calls back into. Each constructor
     * sets it once.
     */
    BaseWebActivity context = null;
    /**
     * Cached user record that updateUser changes in place. It stays null when the one-argument
     * constructor is used, and then updateUser does nothing.
     */
    UserInfoBean userInfoBean = null;

    /**
     * Suits pages that never call updateUser, because userInfoBean is left null.
     */
    public AndroidtoJs(BaseWebActivity context) {
        this.context = context;
    }

    /**
     * Only the reference is stored, so the field changes that updateUser makes to qm_user are seen
     * by every other holder of the same bean object.
     */
    public AndroidtoJs(BaseWebActivity context, UserInfoBean userInfoBean) {
        this.context = context;
        this.userInfoBean = userInfoBean;
    }

    /**
     * des:返回上一界面
     * <p>
     * .
     */
    @JavascriptInterface
    public void backAction() {
        // Closes the hosting activity and returns control to the screen below it in the back
        // stack.
        context.finish();
    }

    /**
     * des:显示趣口令弹窗
     * <p>
     * .
     *
     * @param s 密令
     */
    @JavascriptInterface
    public void savePasteAction(String s) {
        //去两头的引号
        if (s.startsWith("\"") && s.endsWith("\"")) {
            // Strips exactly one pair of surrounding double quotes. For example, an argument of
            // "\"ab12\"" becomes ab12, while text quoted on one side only is kept unchanged.
            s = s.substring(1, s.length() - 1);
        }
        // The token is appended directly after the fixed prompt text with no separator, and
        // QuWordMakeDialog receives the whole combined message.
        String str = "#趣口令#长按复制此条消息，在趣码app首页搜索就可以帮我付款" + s;
        QuWordMakeDialog dialog = new QuWordMakeDialog(context, str);
        dialog.show();
    }

    /**
     * Shows the code in QuPasswordsDialog. Unlike savePasteAction, no prompt text is added around
     * it.
     */
    @JavascriptInterface
    public void copyCode(String s) {
        //去两头的引号
        if (s.startsWith("\"") && s.endsWith("\"")) {
            // Same single-pair quote stripping as savePasteAction.
            s = s.substring(1, s.length() - 1);
        }
        String str = ""+s;
        QuPasswordsDialog quPasswordsDialog = new QuPasswordsDialog(context, str);
        quPasswordsDialog.show();
    }

    /**
     * des:扫一扫
     * <p>
     * .
     */
    @JavascriptInterface
    public void scanAction() {
        // Camera and external-storage read are requested together. The scanner opens only when
        // isAll reports that every requested permission was granted.
        XXPermissions.with(context)
                .permission(Manifest.permission.CAMERA)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        // When only some permissions are granted, this branch starts nothing and
                        // shows no message.
                        if(isAll){
                            Intent intent = new Intent();
                            intent.setClass(context, CaptureActivity.class);
                            //扫码配置
                            ZxingConfig config = new ZxingConfig();
                            // These options are all carried to CaptureActivity inside the
                            // zxingConfig extra. The colour values are resource ids, not raw
                            // colour ints.
                            config.setPlayBeep(true);//是否播放扫描声音
                            config.setShake(false);//是否震动
                            config.setDecodeBarCode(true);//是否扫描条形码
                            config.setReactColor(R.color.white);//设置扫描框四个角的颜色
                            config.setFrameLineColor(R.color.transparent_black);//设置扫描框边框颜色
                            config.setScanLineColor(R.color.white);//设置扫描线的颜色
                            config.setFullScreenScan(false);//是否全屏扫描
                            intent.putExtra("zxingConfig", config);
                            // Started for result, so the scanned text comes back to the hosting
                            // activity's onActivityResult under request code CODE_SCAN (999). This
                            // class does not read that result.
                            context.startActivityForResult(intent, CODE_SCAN);
                        }
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        // The same warning is shown for any denial, whether or not the user chose
                        // to be asked never again.
                        ToastUtil.warning("请开启权限");
                    }
                });

    }

    /**
     * des:微信支付
     * <p>
     * .
     *
     * @param json 参数
     */
    @JavascriptInterface
    public void wxPayAction(String json) {
        // A parse exception is caught and leaves bean null, so malformed JSON ends the call
        // silently with no toast, unlike fastPayAction.
        WebWechatBean bean = null;
        try {
            bean = GsonUtil.getInstance().buildGson().fromJson(json,
                    WebWechatBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null) {
            return;
        }
        //区分微信出处
        ConstantsUtil.whereWechatPay = 7;
        // The shared static whereWechatPay is written before the request is sent, so anything that
        // reads it after the payment returns sees this caller's value. Request fields map from the
        // page's names: apiKey becomes appId, mchId becomes partnerId and orderId becomes
        // prepayId.
        PayReq req = new PayReq();
        req.appId = bean.getApiKey();
        req.partnerId = bean.getMchId();
        req.prepayId = bean.getOrderId();
        // packageValue is a fixed string and is not taken from the JSON.
        req.packageValue = "Sign=WXPay";
        req.nonceStr = bean.getNonceStr();
        req.timeStamp = bean.getTimeStamp();
        req.sign = bean.getSign();
        // Sent through the application-wide api handle held in QM. This method neither waits for
        // nor reads the payment outcome.
        QM.api.sendReq(req);
    }

    /**
     * des:快捷支付
     * <p>
     * .
     *
     * @param json
     */
    @JavascriptInterface
    public void fastPayAction(String json) {
        FastPayBean bean = null;
        try {
            bean = GsonUtil.getInstance().buildGson().fromJson(json,
                    FastPayBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing or unparseable bean shows a failure toast before returning, unlike the silent
        // return in wxPayAction.
        if (bean == null) {
            ToastUtil.warning("支付失败");
            return;
        }

        // Copied into a final local so the anonymous Runnable can capture it.
        final FastPayBean finalBean = bean;
        // Bridge calls arrive on a WebView background thread, so the dialog is built and shown on
        // the UI thread. The dialog receives the total price, the order number and the notify URL
        // from the parsed JSON.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                FastPayDialog fastPayDialog = new FastPayDialog(context, finalBean.getTotal_price(), finalBean.getOrder_sn(), finalBean.getNotify_url());
                fastPayDialog.show();
            }
        });

    }

    /**
     * des:聚合支付（微信）
     * <p>
     * .
     *
     * @param s
     */
    @JavascriptInterface
    public void fpWxPayAction(String s){
        BaseWechatpayBean.ParametersBean bean = null;
        try {
            // Parses directly into the nested ParametersBean type, so the page must send that
            // parameters object on its own, without an enclosing wrapper.
            bean=GsonUtil.getInstance().buildGson().fromJson(s.toString(), BaseWechatpayBean.ParametersBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean==null){
            return;
        }
        if(bean!=null){
            // The server's response message is shown as a toast before payment starts.
            ToastUtil.warning(bean.getResponseMessage());
            FusedPayRequest subReq = new FusedPayRequest();
            subReq.setPlatform("3");
            // mpayInfo is serialised from the parsed object back into a JSON string, because the
            // request takes it as text.
            subReq.setMpayInfo(GsonUtil.getInstance().buildGson().toJson(bean.getMpayInfo()));
            subReq.setMerchantId(bean.getMerchantId());//商户号
            subReq.setIdBiz(bean.getIdBiz());//业务单号
            // The callback scheme id is a fixed class-name string handed to the SDK, the same one
            // fpAliPayAction uses.
            subReq.setCallbackSchemeId("com.kuaiqian.fusedpay.sdk.FusedPayEntryActivity");

            IFusedPayApi fusedPayApi = FusedPayApiFactory.createPayApi(context);
            // The current activity intent and a new FPHandler are passed to handleIntent before
            // pay is called. fpAliPayAction goes straight to pay without this step.
            fusedPayApi.handleIntent(context.getIntent(), new FPHandler());
            fusedPayApi.pay(subReq);
        }else {
            ToastUtil.warning("支付失败");
        }
    }

    /**
     * des:支付宝支付
     * <p>
     * .
     *
     * @param s 参数
     */
    @JavascriptInterface
    public void aliPayAction(String s) {
        // Declared final and assigned on both branches so the worker Runnable can capture it. The
        // quote stripping matches savePasteAction.
        final String finalS;
        //去两头的引号
        if (s.startsWith("\"") && s.endsWith("\"")) {
            finalS = s.substring(1, s.length() - 1);
        } else {
            finalS = s;
        }

        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(context);
                // payV2 blocks until the payment flow finishes, which is why it runs on a
                // separately started thread and not on the thread that called the bridge.
                Map<String, String> result = alipay.payV2(finalS, true);

                Message msg = new Message();
                // what is set to 0, but handleMessage never checks it, so every message that
                // reaches mHandler is treated as a payment result map.
                msg.what = 0;
                msg.obj = result;
                // Sending the map to mHandler moves result handling onto the looper that mHandler
                // was bound to when this object was built.
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        // No reference to the thread is kept, and the bridge call returns to JavaScript at once,
        // before payment finishes.
        payThread.start();
    }

    /**
     * des:聚合支付（支付宝）
     * <p>
     * .
     *
     * @param s
     */
    @JavascriptInterface
    public void fpAliPayAction(String s){
        // The install check runs before JSON parsing, so a missing payment app is reported even
        // when the payload is also invalid.
        if (!PayUtil.isAliPayInstalled(context)){
            ToastUtil.warning("请检查是否安装支付宝");
            return;
        }

        FusedPayBean bean = null;
        try {
            bean=GsonUtil.getInstance().buildGson().fromJson(s.toString(), FusedPayBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Malformed JSON ends the call silently, unlike the install check above, which shows a
        // toast.
        if (bean==null){
            return;
        }
        final FusedPayBean finalBean = bean;
        // Request building and pay both run on the UI thread. The platform string here is "2",
        // while fpWxPayAction passes "3"; otherwise the request fields match.
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.warning(finalBean.getResponseMessage());
                FusedPayRequest request = new FusedPayRequest();
                request.setPlatform("2");
                request.setMpayInfo(GsonUtil.getInstance().buildGson().toJson(finalBean.getMpayInfo()));
                request.setMerchantId(finalBean.getMerchantId());//商户号
                request.setIdBiz(finalBean.getIdBiz());//业务单号
                request.setCallbackSchemeId("com.kuaiqian.fusedpay.sdk.FusedPayEntryActivity");

                IFusedPayApi fusedPayApi = FusedPayApiFactory.createPayApi(context);
                fusedPayApi.pay(request);
            }
        });
    }

    /**
     * des:生成分享图片
     * <p>
     * .
     *
     * @param s base64数据
     */
    @JavascriptInterface
    public void getShareImg(String s) {
        // ToolsUtil turns the base64 text into a Bitmap, and PicShareDialog shows that bitmap for
        // sharing.
        Bitmap bitmap = ToolsUtil.base64ToBitmap(s);
        PicShareDialog picShareDialog = new PicShareDialog(context, bitmap);
        picShareDialog.show();
    }

    /**
     * des:跳转到餐饮详情页面
     * <p>
     * .
     */
    @JavascriptInterface
    public void shopDetail(String webStoreId, String webCity, String webLng, String webLat) {
        // Targets whatever screen is registered under this ARouter path. The store id is always
        // attached.
        Postcard postcard = ARouter.getInstance()
                .build("/catering/ShopDetailActivity")
                .withString("webStoreId", webStoreId);
        // Both coordinates are parsed before either is attached, so if either is null or not a
        // number, neither is added. For example, webLat "31.2" with webLng "" leaves both out, and
        // the screen still opens with the store id and city.
        try {
            double lat = Double.parseDouble(webLat);
            double lng = Double.parseDouble(webLng);
            postcard.withDouble("webLat", lat)
                    .withDouble("webLng", lng);
        } catch (NumberFormatException | NullPointerException e) {
            e.printStackTrace();
        }
        // The city is attached after the coordinate step, so it is added whether or not parsing
        // failed, and navigation always happens.
        postcard.withString("webCity", webCity)
                .navigation();
    }

    /**
     * des:分享
     * <p>
     * .
     *
     * @param imgUrl
     * @param tilte
     * @param content
     * @param url
     */
    @JavascriptInterface
    public void shareMessage(String imgUrl, String tilte, String content, String url) {
        // The dialog takes its arguments in a different order than this method: title, url, image
        // url, then content, plus a fixed true flag.
        ShareDialog dialog = new ShareDialog(context, tilte, url, imgUrl, content, true);
        dialog.show();
    }

    /**
     * des:提现余额首页
     * <p>
     */
    @JavascriptInterface
    public void cashWithdrawal() {
        Intent intentTx = new Intent(context, TiXianYuEAty.class);
        context.startActivity(intentTx);
        // Finishing right after starting the withdrawal screen removes this web page from the back
        // stack, so pressing back from that screen skips it.
        context.finish();
    }

    /**
     * des:跳转上传商家我的商户列表
     * <p>
     */
    @JavascriptInterface
    public void uploadShop() {
        // Opens the same ShopListActivity, with no extras, as toShopList.
        Intent intent = new Intent(context, ShopListActivity.class);
        context.startActivity(intent);
    }

    /**
     * des:跳转商品栏目
     * <p>
     */
    @JavascriptInterface
    public void toCommodityList(String shopId) {
        Intent intent = new Intent(context, CommodityListActivity.class);
        // shopId is forwarded exactly as the page gave it, including null or empty values.
        intent.putExtra("shopId",shopId);
        context.startActivity(intent);
    }

    /**
     * des:跳转商户管理
     * <p>
     */
    @JavascriptInterface
    public void toShopList() {
        Intent intent = new Intent(context, ShopListActivity.class);
        context.startActivity(intent);
    }

    /**
     * des:专属客服
     * <p>
     */
    @JavascriptInterface
    public void contactService() {
        Intent intent = new Intent(context, CustomeServiceAty.class);
        context.startActivity(intent);
    }

    /**
     * des:拨打电话
     * <p>
     */
    @JavascriptInterface
    public void calledSallerAction(String phone) {
        // ACTION_DIAL only fills the dialer with the number and needs no call permission. The
        // number is used as given, hyphens included, unlike calledSallerOrAddAction.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + phone);
        intent.setData(data);
        context.startActivity(intent);
    }

    /**
     * des:刷新用户信息
     * <p>
     */
    @JavascriptInterface
    public void updateUser() {
        //非空判断
        if (userInfoBean != null && userInfoBean.getQm_user() != null) {

            // The request body carries only the user id from UserUtil, and the held userInfoBean
            // is not sent.
            BaseOkHttpClient.newBuilder()
                    .tag(this)
                    .addParam("user_id", UserUtil.getUserId())
                    .post()
                    .url(UrlConfig.POST_URL + "index.php/login/up_user.html")
                    .build()
                    .enqueue(new BaseCallBack() {
                        @Override
                        public void onSuccess(Object response) {
                            UserInfoBean bean = null;
                            try {
                                bean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), UserInfoBean.class);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (bean == null) {
                                return;
                            }

                            // The code is compared here as a string, while checkBankBindAction
                            // compares its code as an int. On "200", eleven fields of the fetched
                            // user_info overwrite the matching fields of the held qm_user, and any
                            // field not listed keeps its old value.
                            if (bean.getCode().equals("200")) {
                                userInfoBean.getQm_user().setImg_path(bean.getUser_info().getImg_path());
                                userInfoBean.getQm_user().setMoney(bean.getUser_info().getMoney());
                                userInfoBean.getQm_user().setU_cash_money(bean.getUser_info().getU_cash_money());
                                userInfoBean.getQm_user().setU_money(bean.getUser_info().getU_money());
                                userInfoBean.getQm_user().setGroup_name(bean.getUser_info().getGroup_name());
                                userInfoBean.getQm_user().setGroup_id(bean.getUser_info().getGroup_id());
                                userInfoBean.getQm_user().setEnd_time(bean.getUser_info().getEnd_time());
                                userInfoBean.getQm_user().setIs_debt(bean.getUser_info().getIs_debt());
                                userInfoBean.getQm_user().setCoupon_count(bean.getUser_info().getCoupon_count());
                                userInfoBean.getQm_user().setSave_money(bean.getUser_info().getSave_money());
                                userInfoBean.getQm_user().setMobile(bean.getUser_info().getMobile());
                                // The updated bean is written to the FUN_CODE store under the key
                                // userInfo before UserUtil.refreshUser is called.
                                SPUtils.saveBean2Sp(context, userInfoBean, "FUN_CODE", "userInfo");
                                UserUtil.refreshUser();
                            }
                        }

                        // Server errors and network failures are both ignored, and the cached user
                        // stays as it was.
                        @Override
                        public void onError(int errorCode) {

                        }

                        @Override
                        public void onFailure(Call call, final IOException e) {

                        }
                    });
        }
    }

    /**
     * des:绑定银行卡
     * <p>
     */
    @JavascriptInterface
    public void checkBankBindAction() {
        // Only checks whether a card is bound and never binds one itself. The request sends only
        // the user id.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .post()
                .url(UrlConfig.POST_URL + "index.php/Paychannel/bank_list")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        BankListBean bankListBean = null;
                        try {
                            bankListBean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), BankListBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (bankListBean == null) {
                            // A reply that cannot be parsed is reported as a network error, even
                            // though the request itself succeeded.
                            ToastUtil.warning("网络错误");
                            return;
                        }
                        //如果为空，提示用户绑定银行卡
                        if (bankListBean.getCode() == 200 && (bankListBean.getMsg() == null || bankListBean.getMsg().size() == 0)) {
                            // The guide dialog appears only when the server answers 200 with a
                            // null or empty card list. A non-empty list or any other code does
                            // nothing.
                            LeadBindBankDialog leadBindBankDialog = new LeadBindBankDialog(context);
                            leadBindBankDialog.show();
                        }
                    }

                    @Override
                    public void onError(int errorCode) {

                    }

                    @Override
                    public void onFailure(Call call, final IOException e) {

                    }
                });

    }

    /**
     * des:消息中心
     * <p>
     */
    @JavascriptInterface
    public void msgAction() {
        Intent intentMsg = new Intent(context, MsgCenterAty.class);
        context.startActivity(intentMsg);
    }

    /**
     * des:红包雨
     * <p>
     */
    @JavascriptInterface
    public void redPackageAction() {
        Intent intentHongBao = new Intent(context, RedEnvelopesAty.class);
        context.startActivity(intentHongBao);
    }

    /**
     * des:拼团
     * <p>
     */
    @JavascriptInterface
    public void fightBuyAction(String id, String share_id) {
        // Both id and share_id are forwarded as extras under the same names.
        Intent intent = new Intent(context, RushToBuyAty.class);
        intent.putExtra("id",id);
        intent.putExtra("share_id",share_id);
        context.startActivity(intent);
    }

    /**
     * des:推荐拼团商品详情
     * <p>
     */
    @JavascriptInterface
    public void recommentFightAction(String id) {
        // Opens the same detail screen as coupDetailAction, but this page stays open.
        Intent intent = new Intent(context, XiangQingAty.class);
        intent.putExtra("id",id);
        context.startActivity(intent);
    }

    /**
     * des:趣豆详情
     * <p>
     */
    @JavascriptInterface
    public void toQdDetail() {
        Intent intent = new Intent(context, MyFunnyBeansAty.class);
        context.startActivity(intent);
    }

    /**
     * des:前往余额明细
     * <p>
     */
    @JavascriptInterface
    public void toYeDetail() {
        Intent intent = new Intent(context, PlatformBalanceAty.class);
        context.startActivity(intent);
    }

    /**
     * des:确认成功
     * <p>
     */
    @JavascriptInterface
    public void comfirmAction() {
        // Same effect as backAction.
        context.finish();
    }

    /**
     * des:导航
     * <p>
     */
    @JavascriptInterface
    public void guideAction(String destName, String destLat, String destLon) {
        // Holds only the labels of map apps found installed, in a fixed check order, so its size
        // is 0 to 3 and menu positions index into it.
        ArrayList<String> list = new ArrayList<>();
        if (AppUtils.isAppExist(context, "com.baidu.BaiduMap")) {
            list.add("百度地图");
        }
        if (AppUtils.isAppExist(context, "com.autonavi.minimap")) {
            list.add("高德地图");
        }
        if (AppUtils.isAppExist(context, "com.tencent.map")) {
            list.add("腾讯地图");
        }

        // With no map app installed, a toast is shown and the menu is skipped.
        if (list.size() == 0) {
            ToastUtil.warning("您未安装任何地图");
            return;
        }

        SheetDialog sheetDialog = new SheetDialog(context, list, "打开地图", new SheetDialog.ItemClick() {
            @Override
            public void onItemClick(Dialog dialog, int position) {
                // Switches on the label at the tapped position rather than on the position itself,
                // because positions shift with which apps are installed. For example, if only the
                // second and third checked apps exist, position 0 runs the second app's branch.
                switch (list.get(position)) {
                    case "百度地图":
                        try {

                            // Latitude, longitude and name are each passed through Uri.encode, so
                            // commas or spaces from the page cannot break the query. Latitude
                            // comes before longitude in every URI built here. A failure to parse
                            // or start is caught and shown as an error toast.
                            Intent intent = Intent.getIntent("intent://map/direction?" +
                                    "destination=latlng:" + Uri.encode(destLat) + "," + Uri.encode(destLon) + "|name:" + Uri.encode(destName) +         //终点
                                    "&coord_type=gcj02&mode=walking=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                            context.startActivity(intent); //启动调用

                        } catch (Exception e) {
                            ToastUtil.error("调用失败");
                            e.printStackTrace();
                        }
                        break;
                    case "高德地图":
                        //初始化
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse("amapuri://route/plan/?sid=BGVIS1&sname=&did=BGVIS2&dlat=" + Uri.encode(destLat) + "&dlon=" + Uri.encode(destLon) + "&dname=" + Uri.encode(destName) + "&dev=0&t=1"));
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setPackage("com.autonavi.minimap");
                        intent.setAction(Intent.ACTION_VIEW);
                        // Started in a new task, with any existing instance above it cleared.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                        break;
                    case "腾讯地图":
                        // The app name from resources is encoded into the referer field, and the
                        // from fields are left empty.
                        String url2 = "qqmap://map/routeplan?type=drive&from=&fromcoord=,&to=" + Uri.encode(destName) + "&tocoord=" + Uri.encode(destLat) + "," + Uri.encode(destLon) + "&policy=1&referer=" + Uri.encode(context.getResources().getString(R.string.app_name));
                        try {
                            // parseUri throws URISyntaxException for a malformed string, and that
                            // exception is caught below.
                            Intent intent2 = Intent.parseUri(url2, 0);
                            context.startActivity(intent2);
                        } catch (URISyntaxException e) {
                            ToastUtil.error("调用失败");
                            e.printStackTrace();
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        sheetDialog.show();

    }

    /**
     * des:评价
     * <p>
     */
    @JavascriptInterface
    public void commentAction(String orderId) {
        // orderId is forwarded under the same extra name.
        Intent intentPingJia = new Intent(context, OrderEvaluatedAty.class);
        intentPingJia.putExtra("orderId", orderId);
        context.startActivity(intentPingJia);
    }

    /**
     * des:确认收货
     * <p>
     */
    @JavascriptInterface
    public void comfirmGetAction(String id) {
        // Sends the user id and the order id. A successful reply is not inspected and triggers
        // nothing here.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .addParam("id", id)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appuserorder/receipt")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {

                    }

                    @Override
                    public void onError(int errorCode) {
                        // Server errors and network failures show the same toast.
                        ToastUtil.warning("确认收货失败");
                    }

                    @Override
                    public void onFailure(Call call, final IOException e) {
                        ToastUtil.warning("确认收货失败");
                    }
                });
    }

    /**
     * des:拨打新加号码
     * <p>
     */
    @JavascriptInterface
    public void calledSallerOrAddAction(String phone) {
        // Array indexes match the i values handled in the switches below: 0 calls, 1 copies, 2
        // opens the contact menu. In that second menu, 0 creates a new contact and 1 adds to an
        // existing one.
        final String options[] = {"呼叫", "复制", "添加到手机通讯录"};
        final String contactOptions[] = {"新建联系人", "添加到已有联系人"};
        // All hyphens are removed before any use. For example, "010-8888-1234" becomes
        // "01088881234".
        final String number = phone.replace("-", "");
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                switch (i) {
                    case 0:
                        // The dialer opens only after CALL_PHONE is reported granted, and it is
                        // started in a new task.
                        XXPermissions.with(context)
                                .permission(Manifest.permission.CALL_PHONE)
                                .request(new OnPermission() {
                                    @Override
                                    public void hasPermission(List<String> permissions, boolean isAll) {
                                        if (isAll) {
                                            Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
                                                    Uri.parse("tel:" + number));
                                            //启动
                                            phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            context.startActivity(phoneIntent);
                                        }
                                    }

                                    @Override
                                    public void noPermission(List<String> permissions, boolean quick) {
                                        // The quick flag chooses the message: true gets the
                                        // permanent-denial text that points the user to manual
                                        // settings.
                                        if (quick) {
                                            ToastUtil.warning("被永久拒绝授权，请手动授予权限");
                                        } else {
                                            ToastUtil.warning("获取权限失败");
                                        }
                                    }
                                });

                        break;
                    case 1:
                        // Uses the framework ClipboardManager's plain-text setter. The toast reads
                        // the clipboard back, so it shows what was actually stored, trimmed.
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        cmb.setText(number);
                        ToastUtil.success("已复制" + cmb.getText().toString().trim());
                        break;
                    case 2:
                        // A second menu is built and shown from inside the first menu's click
                        // handler.
                        AlertDialog.Builder builder2 = new AlertDialog.Builder(context);
                        builder2.setItems(contactOptions, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                switch (i) {
                                    case 0:
                                        XXPermissions.with(context)
                                                .permission(Permission.Group.CONTACTS)
                                                .request(new OnPermission() {
                                                    @Override
                                                    public void hasPermission(List<String> permissions, boolean isAll) {
                                                        if (isAll) {
                                                            // Opens a new-contact insert with the number in the
                                                            // secondary_phone extra. The intent is typed as a
                                                            // person directory.
                                                            Intent intent = new Intent(Intent.ACTION_INSERT,
                                                                    Uri.withAppendedPath(Uri.parse("content://com.android.contacts"), "contacts"));
                                                            intent.setType("vnd.android.cursor.dir/person");
                                                            intent.putExtra("secondary_phone", number);
                                                            context.startActivity(intent);
                                                        }
                                                    }

                                                    @Override
                                                    public void noPermission(List<String> permissions, boolean quick) {
                                                        if (quick) {
                                                            ToastUtil.warning("被永久拒绝授权，请手动授予权限");
                                                        } else {
                                                            ToastUtil.warning("获取权限失败");
                                                        }
                                                    }
                                                });
                                        break;
                                    case 1:
                                        XXPermissions.with(context)
                                                .permission(Permission.Group.CONTACTS)
                                                .request(new OnPermission() {
                                                    @Override
                                                    public void hasPermission(List<String> permissions, boolean isAll) {
                                                        if (isAll) {
                                                            // Insert-or-edit lets the user pick an existing
                                                            // contact. The number is passed in the phone extra
                                                            // and marked as a work phone.
                                                            Intent new_intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
                                                            new_intent.setType("vnd.android.cursor.item/contact");
                                                            new_intent.putExtra("phone", number);
                                                            new_intent.putExtra("phone_type", ContactsContract.CommonDataKinds.Phone.TYPE_WORK);
                                                            context.startActivity(new_intent);
                                                        }
                                                    }

                                                    @Override
                                                    public void noPermission(List<String> permissions, boolean quick) {
                                                        if (quick) {
                                                            ToastUtil.warning("被永久拒绝授权，请手动授予权限");
                                                        } else {
                                                            ToastUtil.warning("获取权限失败");
                                                        }
                                                    }
                                                });
                                        break;
                                }
                            }
                        });
                        builder2.create().show();
                        break;
                }
            }
        });
        // Only the first menu is created up front. Every later action runs from its click handler.
        builder.create().show();
    }

    /**
     * des:购物车
     * <p>
     */
    @JavascriptInterface
    public void shoppingCart() {
        Intent intent = new Intent(context, ShoppingCartAty.class);
        context.startActivity(intent);
    }

    /**
     * des:加入购物车
     * <p>
     */
    @JavascriptInterface
    public void addToCart(String dish0, String dish1, String flavor, String sid, String quantity, String specs) {
        // The loading indicator is shown before the request and dismissed by each outcome branch
        // below: parse failure, success, server rejection, error and network failure.
        context.showLoading();
        // Posts to the same add_cart endpoint with the same parameters as nowBuy. The page's sid
        // is sent under the name id.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .addParam("dish0", dish0)
                .addParam("dish1", dish1)
                .addParam("flavor", flavor)
                .addParam("id", sid)
                .addParam("quantity", quantity)
                .addParam("specs", specs)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appmall/add_cart")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        AddToCartBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), AddToCartBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (bean == null) {
                            context.dismissLoading();
                            return;
                        }

                        // Success means a code string of "200". Any other code shows the server
                        // message, or a fixed fallback when that message is null or empty.
                        if (bean.getCode().equals("200")) {
                            context.dismissLoading();
                            ToastUtil.success(bean.getMsg());
                            // 通知刷新数据  调用js方法
                            if (context != null) {
                                // Calls back into the page so it can refresh its cart count, which
                                // requires the page to define a global getCartNumber function.
                                context.getWebView().loadUrl("javascript:getCartNumber()");
                            }
                        } else {
                            context.dismissLoading();
                            if (bean.getMsg() != null && !bean.getMsg().equals("")) {
                                ToastUtil.warning("" + bean.getMsg());
                            } else {
                                ToastUtil.warning("糟糕，服务器竟然奔溃啦~");
                            }
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        context.dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, final IOException e) {
                        context.dismissLoading();
                    }
                });
    }

    /**
     * des:立即购买
     * <p>
     */
    @JavascriptInterface
    public void nowBuy(String dish0, String dish1, String flavor, String sid, String quantity, String specs) {
        // Sends the same request as addToCart. The two differ only in what happens after a
        // successful reply.
        context.showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .addParam("dish0", dish0)
                .addParam("dish1", dish1)
                .addParam("flavor", flavor)
                .addParam("id", sid)
                .addParam("quantity", quantity)
                .addParam("specs", specs)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appmall/add_cart")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        AddToCartBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), AddToCartBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (bean == null) {
                            context.dismissLoading();
                            return;
                        }

                        if (bean.getCode().equals("200")) {
                            context.dismissLoading();
                            final AddToCartBean finalBean = bean;
                            // On success, the settlement screen opens after a 1000 ms delay, with
                            // the returned cart_id as its id extra.
                            final Timer timer = new Timer();
                            TimerTask task = new TimerTask() {

                                @Override
                                public void run() {

                                    Intent intent = new Intent(context, CommoditySettlementAty.class);
                                    intent.putExtra("id", finalBean.getCart_id());
                                    context.startActivity(intent);
                                    // Cancelling the one-shot Timer inside its own task ends the
                                    // Timer's background thread.
                                    timer.cancel();
                                }
                            };
                            timer.schedule(task, 1000);
                        } else {
                            context.dismissLoading();
                            // Unlike addToCart, there is no fallback text here, and the server
                            // message is shown as it is.
                            ToastUtil.warning("" + bean.getMsg());
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        context.dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, final IOException e) {
                        context.dismissLoading();
                    }
                });

    }
    /**
     * des:推荐商品详情
     * <p>
     */
    @JavascriptInterface
    public void recommendCommodity(String id) {
        Intent intent = new Intent(context, MallDetailsAty.class);
        intent.putExtra("id", id);
        //不是广告，是推荐商品
        intent.putExtra("isAd", "no");
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void refreshMine(){
        // Posts the same PayEvent(1) that mHandler sends after a successful Alipay payment.
        EventBus.getDefault().post(new PayEvent(1));
    }

    /**
     * des:跳转基类webWebview的回到首页
     * <p>
     */
    @JavascriptInterface
    public void homePageAction() {
        // The activity is finished first, and then the SwitchEvent is posted on the default
        // EventBus.
        context.finish();
        EventBus.getDefault().post(new SwitchEvent(1));
    }

    /**
     * des:拼接地址，在basewebview中打开
     * <p>
     */
    @JavascriptInterface
    public void addPageAction(String url) {
        // Adds the marker parameters after "?" when url has no query yet, and after "&" otherwise.
        // For example, "page" becomes "page?is_app=1&dev=android/ios" and "page?x=1" becomes
        // "page?x=1&is_app=1&dev=android/ios". The value android/ios is appended literally.
        String mUrl = url + (url.contains("?") ? "&" : "?") + "is_app=1&dev=android/ios";
        // The combined url goes to a fresh BaseWebUrlAty, and this page stays open below it.
        context.startActivity(new Intent(context, BaseWebUrlAty.class).putExtra("url", mUrl));
    }

    /**
     * des:关闭webview
     * <p>
     */
    @JavascriptInterface
    public void finishPageAction(){
        context.finish();
    }

    /**
     * des:返回优惠活动详情/已领取详情
     * <p>
     */
    @JavascriptInterface
    public void coupDetailAction(String id) {
        Intent intent2 = new Intent(context, XiangQingAty.class);
        intent2.putExtra("id", id);
        context.startActivity(intent2);
        // As in cashWithdrawal, this page is finished right after the detail screen is launched.
        context.finish();
    }


    /**
     * des:购买激活码
     * <p>
     */
    @JavascriptInterface
    public void buyActivationCode(String orderId){

    }


    //消息处理
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The no-argument Handler binds to the looper of the thread that builds this object,
            // and messages from aliPayAction's worker thread are processed there. msg.obj is cast
            // back to the Map that payV2 returned.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // A "9000" status posts two EventBus events in order. Any other status, including
                // null, shows a failure toast.
                EventBus.getDefault().post(new PayEvent(1));
                //跳转到我的界面
                EventBus.getDefault().post(new SwitchEvent(4));
            } else {
                ToastUtil.warning("支付失败");
            }
        }

    };


}
