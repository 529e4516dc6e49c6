/*
 * Lets the user top up their platform balance by picking a preset or typed amount, ticking the
 * agreement, choosing a payment row and submitting. initView sets up the amount watcher and starts
 * two requests. payChannel shows the payment rows the server offers and sets the payment ids to
 * send, and checkBinding prompts for a bank card when none is listed. Submitting validates money,
 * then wechatRecharge's response status picks a launcher: a WeChat PayReq, the fused-pay SDK, the
 * Alipay v2 task on a worker thread, or the fast-pay dialog. Success comes back as the Alipay
 * result through mHandler, as a PayEvent over EventBus, or as the user's answer to the onResume
 * dialog, and a PayEvent with status 1 finishes the screen and refreshes the cached user.
 */
package com.renritor.renrenhudong.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.renritor.renrenhudong.QM;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.alipay.PayResult;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.AliV2PayBean;
import com.renritor.renrenhudong.bean.BankListBean;
import com.renritor.renrenhudong.bean.BaseAlipayBean;
import com.renritor.renrenhudong.bean.BaseWechatpayBean;
import com.renritor.renrenhudong.bean.FastPayBean;
import com.renritor.renrenhudong.bean.PayChannelBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.bean.WechatPayBean;
import com.renritor.renrenhudong.event.PayEvent;
import com.renritor.renrenhudong.event.SwitchEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.CommomUtil;
import com.renritor.renrenhudong.util.ConstantsUtil;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.SPUtils;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.widget.dialog.FastPayDialog;
import com.renritor.renrenhudong.widget.dialog.LeadBindBankDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.kuaiqian.fusedpay.entity.FusedPayRequest;
import com.kuaiqian.fusedpay.sdk.FusedPayApiFactory;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.IOException;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class YuEChongZhiAty extends BaseAty {

    private LinearLayout head_left;
    private TextView head_title;
    private TextView head_right_text;
    private TextView tv1, tv2, tv3, tv4, tv_Agreement, tv_lijichongzhi;
    private EditText et_Number;
    private ImageView iv_gougou;
    /**
     * Amount to charge, held as text. The default "10" matches preset tv1. Presets overwrite it,
     * and the watcher sets it to the typed text, or to "" when the field is empty.
     */
    private String money = "10";
    /**
     * Agreement tick, toggled by iv_gougou. It starts true, and submit does nothing while it is
     * false.
     */
    private boolean isSelect = true;
    private UserInfoBean userInfoBean;
    private InputMethodManager imm;
    private ImageView ivWechat, ivAliPay, ivFastPay;
    /**
     * Channel used on submit: 1 is set by rlWeChatPay, 2 by rlAliPay and 3 by rlFastPay. The
     * default is 2.
     */
    private int payType = 2;
    private RelativeLayout rlWeChatPay, rlAliPay, rlFastPay;
    /**
     * payment_id values sent for payType 1 and 2. The defaults stay in use until payChannel
     * replaces them from the server list.
     */
    private int wechatPament = 53;
    private int aliPament = 54;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before the super call, so mContext already refers to this activity for any code
        // run during BaseAty.onCreate.
        mContext = this;
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive PayEvent. It is paired with the unregister
        // call in onDestroy.
        EventBus.getDefault().register(this);
        setContentLayout(R.layout.aty_yuechongzhi);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
        // Used by the preset buttons to hide the keyboard, and null-checked there.
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);
        head_right_text = V.f(this, R.id.head_right_text);
        tv1 = V.f(this, R.id.tv1);
        tv2 = V.f(this, R.id.tv2);
        tv3 = V.f(this, R.id.tv3);
        tv4 = V.f(this, R.id.tv4);
        et_Number = V.f(this, R.id.et_Number);
        iv_gougou = V.f(this, R.id.iv_gougou);
        tv_Agreement = V.f(this, R.id.tv_Agreement);
        tv_lijichongzhi = V.f(this, R.id.tv_lijichongzhi);
        rlWeChatPay = V.f(this, R.id.rlWeChatPay);
        rlAliPay = V.f(this, R.id.rlAliPay);
        rlFastPay = V.f(this, R.id.rlFastPay);
        ivWechat = V.f(this, R.id.ivWechat);
        ivAliPay = V.f(this, R.id.ivAliPay);
        ivFastPay = V.f(this, R.id.ivFastPay);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        head_right_text.setOnClickListener(this);
        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        iv_gougou.setOnClickListener(this);
        tv_Agreement.setOnClickListener(this);
        tv_lijichongzhi.setOnClickListener(this);
        rlWeChatPay.setOnClickListener(this);
        rlAliPay.setOnClickListener(this);
        rlFastPay.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        head_title.setText("平台余额充值");
        head_right_text.setVisibility(View.VISIBLE);
        head_right_text.setText("充值记录");
        // Snapshot of the cached user. updateUser writes refreshed balances into this same object,
        // and both updateUser and the PayEvent subscriber skip their work when it or its
        // getQm_user() is null.
        userInfoBean = UserUtil.getUser();

        et_Number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing clears all four preset highlights and makes the typed text the amount. An
                // empty field clears money. That is why the preset buttons call setText("") before
                // setting money, so the watcher does not overwrite it.
                if (!et_Number.getText().toString().equals("")) {
                    // A leading zero clears the field. setText inside afterTextChanged re-enters
                    // this watcher, which sees empty text and sets money to "". The outer call
                    // then reads the emptied field as well, so typing "0" or pasting "05" ends
                    // with money "".
                    if (et_Number.getText().toString().startsWith("0")) {
                        et_Number.setText("");
                    }
                    tv1.setTextColor(getResources().getColor(R.color.base_black));
                    tv1.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));
                    tv2.setTextColor(getResources().getColor(R.color.base_black));
                    tv2.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));
                    tv3.setTextColor(getResources().getColor(R.color.base_black));
                    tv3.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));
                    tv4.setTextColor(getResources().getColor(R.color.base_black));
                    tv4.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));
                    money = et_Number.getText().toString();
                } else {
                    money = "";
                }
            }
        });

        // Underlines the agreement label so it reads as a link.
        tv_Agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_Agreement.getPaint().setAntiAlias(true);

        // Both requests start when the view is set up. They run independently, and submission does
        // not wait for either.
        payChannel();

        checkBinding();

    }

    @Override
    public void onClick(View v) {
        // One Intent, used only by the two navigation cases.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.head_right_text:
                intent.setClass(mContext, ChongZhiMingXiAty.class);
                startActivity(intent);
                break;
            case R.id.iv_gougou:
                if (isSelect) {
                    isSelect = false;
                    iv_gougou.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.kongquan));
                } else {
                    isSelect = true;
                    iv_gougou.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.yuangougou));
                }
                break;
            case R.id.rlAliPay:
                // Each payment row ticks its own image, greys the other two and records payType.
                // Only payType is read on submit.
                ivAliPay.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.yuangougou));
                ivWechat.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.yuanhuigougou));
                ivFastPay.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.yuanhuigougou));
                payType = 2;
                break;
            case R.id.rlFastPay:
                ivAliPay.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.yuanhuigougou));
                ivWechat.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.yuanhuigougou));
                ivFastPay.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.yuangougou));
                payType = 3;
                break;
            case R.id.rlWeChatPay:
                ivWechat.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.yuangougou));
                ivAliPay.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.yuanhuigougou));
                ivFastPay.setImageDrawable(mContext.getResources().getDrawable(R.mipmap.yuanhuigougou));
                payType = 1;
                break;
            case R.id.tv1:
                // The custom field is cleared first, because the watcher empties money on empty
                // text.
                et_Number.setText("");
                money = "10";
                tv1.setTextColor(getResources().getColor(R.color.white));
                tv1.setBackground(getResources().getDrawable(R.drawable.shape_mashangchongzhi));
                tv2.setTextColor(getResources().getColor(R.color.base_black));
                tv2.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));
                tv3.setTextColor(getResources().getColor(R.color.base_black));
                tv3.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));
                tv4.setTextColor(getResources().getColor(R.color.base_black));
                tv4.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));
                // Hides the keyboard with this button's window token, because the amount field may
                // still hold focus.
                if (imm != null) {
                    imm.hideSoftInputFromWindow(tv1.getWindowToken(), 0);
                }
                break;
            case R.id.tv2:
                et_Number.setText("");
                money = "30";
                tv1.setTextColor(getResources().getColor(R.color.base_black));
                tv1.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));
                tv2.setTextColor(getResources().getColor(R.color.white));
                tv2.setBackground(getResources().getDrawable(R.drawable.shape_mashangchongzhi));
                tv3.setTextColor(getResources().getColor(R.color.base_black));
                tv3.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));
                tv4.setTextColor(getResources().getColor(R.color.base_black));
                tv4.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));
                if (imm != null) {
                    imm.hideSoftInputFromWindow(tv2.getWindowToken(), 0);
                }
                break;
            case R.id.tv3:
                et_Number.setText("");
                money = "50";
                tv1.setTextColor(getResources().getColor(R.color.base_black));
                tv1.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));
                tv2.setTextColor(getResources().getColor(R.color.base_black));
                tv2.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));
                tv3.setTextColor(getResources().getColor(R.color.white));
                tv3.setBackground(getResources().getDrawable(R.drawable.shape_mashangchongzhi));
                tv4.setTextColor(getResources().getColor(R.color.base_black));
                tv4.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));
                if (imm != null) {
                    imm.hideSoftInputFromWindow(tv3.getWindowToken(), 0);
                }
                break;
            case R.id.tv4:
                et_Number.setText("");
                money = "100";
                tv1.setTextColor(getResources().getColor(R.color.base_black));
                tv1.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));
                tv2.setTextColor(getResources().getColor(R.color.base_black));
                tv2.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));
                tv3.setTextColor(getResources().getColor(R.color.base_black));
                tv3.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));
                tv4.setTextColor(getResources().getColor(R.color.white));
                tv4.setBackground(getResources().getDrawable(R.drawable.shape_mashangchongzhi));
                if (imm != null) {
                    imm.hideSoftInputFromWindow(tv4.getWindowToken(), 0);
                }
                break;
            case R.id.tv_Agreement:
                intent.setClass(mContext, RechargeAgreementAty.class);
                startActivity(intent);
                break;
            case R.id.tv_lijichongzhi:
                // Submit is ignored without a message when the agreement is unticked or money is
                // empty, for example after the typed amount was deleted.
                if (isSelect && !TextUtils.isEmpty(money)) {
                    int number;
                    try {
                        // Text too long for an int, such as "99999999999", throws here and shows
                        // the same over-limit warning as amounts above 10000.
                        number = Integer.parseInt(money);
                    } catch (NumberFormatException e) {
                        ToastUtil.warning("充值金额不能大于1万");
                        return;
                    }
                    // Accepted range is 1 to 10000 inclusive: "10000" passes and "10001" is
                    // rejected.
                    if (number <= 0) {
                        ToastUtil.warning("充值金额不能为0");
                        return;
                    }
                    if (number > 10000) {
                        ToastUtil.warning("充值金额不能大于1万");
                        return;
                    }
                    // The loading shown here is closed in wechatRecharge's callbacks. Example:
                    // amount 30 with the default payType 2 and no server override sends money "30"
                    // with payment_id "54".
                    showLoading();
                    if (payType == 1){
                        wechatRecharge(UserUtil.getUserId(),""+number,""+wechatPament,"0");
                    }else if (payType == 2){
                        wechatRecharge(UserUtil.getUserId(),""+number,""+aliPament,"0");
                    }else if (payType == 3){
                        // Fast pay sends a fixed payment id, so payChannel's id-5 entry only
                        // reveals the row.
                        wechatRecharge(UserUtil.getUserId(),""+number,"56","0");
                    }
                }
                break;
        }
    }

    private void payChannel() {
        // Asks the server which recharge channels are enabled. Parse failure, a non-200 code or a
        // network failure leave the rows and payment ids unchanged.
        BaseOkHttpClient.newBuilder().tag(this).addParam("channel_id", "RECHARGE_CHANNEL_MANAGEMENT").post()
                .url(UrlConfig.POST_URL + "index.php/channel/pay_list").build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object object) {
                PayChannelBean bean = null;
                try {
                    bean = GsonUtil.getInstance().buildGson().fromJson(object.toString(), PayChannelBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean == null) {
                    return;
                }
                if (bean.getCode() == 200) {
                    List<PayChannelBean.MsgBean> messageList = bean.getMsg();
                    // ids 1 and 3 both show the WeChat row and ids 2 and 4 both show the Ali row,
                    // each setting a different payment id. When the list holds both 1 and 3, the
                    // later entry decides wechatPament. Any other ids are ignored.
                    for (PayChannelBean.MsgBean mMessageBean : messageList) {
                        switch (mMessageBean.getIds()) {
                            case 1:
                                rlWeChatPay.setVisibility(View.VISIBLE);
                                wechatPament = 53;
                                break;
                            case 2:
                                rlAliPay.setVisibility(View.VISIBLE);
                                aliPament = 54;
                                break;
                            case 3:
                                rlWeChatPay.setVisibility(View.VISIBLE);
                                wechatPament = 49;
                                break;
                            case 4:
                                rlAliPay.setVisibility(View.VISIBLE);
                                aliPament = 55;
                                break;
                            case 5:
                                rlFastPay.setVisibility(View.VISIBLE);
                                break;
                        }
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                Log.e("code", "" + errorCode);
            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * @param userId     用户ID
     * @param money      充值金额
     * @param paymentId  支付方式ID
     * @param supplierId 供应商ID
     */
    private void wechatRecharge(String userId, String money, String paymentId,String supplierId) {
        Log.e("wechat", "user_id:" +userId+",money"+money+","+paymentId+","+supplierId);
        // One endpoint serves all three pay types: payment_id selects the channel, and onClick
        // always passes supplier_id "0".
        BaseOkHttpClient.newBuilder().tag(this).addParam("user_id", userId).addParam("money", money)
                .addParam("payment_id", paymentId).addParam("supplier_id", supplierId).post()
                .url(UrlConfig.POST_URL + "index.php/apprecharge/recharge_ajax.html").build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object object) {
                // Runs before parsing, so the loading also closes when the response cannot be
                // parsed.
                dismissLoading();
                WechatPayBean bean = null;
                try {
                    bean = GsonUtil.getInstance().buildGson().fromJson(object.toString(), WechatPayBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean == null) {
                    return;
                }
                // The status string routes the response. "200" builds a PayReq directly. "5",
                // "16", "17" and "18" pass the raw JSON to a launcher, and each launcher re-parses
                // it into its own bean. Any other status shows a failure toast.
                if ("200".equals(bean.getStatus())) {
                    dismissLoading();
                    String appId = bean.getParameters().getApiKey();
                    String partnerId = bean.getParameters().getMchId();
                    String prepayId = bean.getParameters().getOrderId();
                    String nonceStr = bean.getParameters().getNonceStr();
                    String timeStamp = bean.getParameters().getTimeStamp();
                    String sign = bean.getParameters().getSign();
                    Log.e("xxxx", "appId:" + appId + ",partnerId:" + partnerId + ",prepayId:" + prepayId + ",packageValue:Sign=WXPay" + ",nonceStr:" + nonceStr + ",timeStamp:" + timeStamp + ",sign:" + sign);
                    ConstantsUtil.whereWechatPay = 1;
                    PayReq request = new PayReq();
                    request.appId = appId + "";
                    request.partnerId = partnerId + "";
                    request.prepayId = prepayId + "";
                    // The package value is a fixed string. The other fields come from the response
                    // parameters: apiKey becomes appId, mchId becomes partnerId and orderId
                    // becomes prepayId.
                    request.packageValue = "Sign=WXPay" + "";
                    request.nonceStr = nonceStr + "";
                    request.timeStamp = timeStamp + "";
                    request.sign = sign + "";
                    QM.api.sendReq(request);
                } else if ("5".equals(bean.getStatus())) {
                    wechatpay(object.toString());
                } else if ("16".equals(bean.getStatus())) {
                    alipay(object.toString());
                } else if ("17".equals(bean.getStatus())) {
                    aliPayV2(object.toString());
                } else if ("18".equals(bean.getStatus())) {
                    fastPay(object.toString());
                }else{
                    ToastUtil.warning("支付失败");
                }

            }

            @Override
            public void onError(int errorCode) {
                dismissLoading();
                Log.e("code", "" + errorCode);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
            }
        });

    }

    /**
     * Parses the response into FastPayBean and opens FastPayDialog with its total price, order
     * number and notify url. A parse failure shows a failure toast instead.
     */
    private void fastPay(String result) {
        FastPayBean bean=null;
        try {
            bean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), FastPayBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean==null){
            ToastUtil.warning("支付失败");
            return;
        }
        new FastPayDialog(this,bean.getTotal_price(),bean.getOrder_sn(),bean.getNotify_url()
                ).show();
    }

    /**
     * Rejects a null bean or empty parameters. The parameters string is passed unchanged to payV2
     * as the order string.
     */
    private void aliPayV2(String result) {

        AliV2PayBean bean=null;
        try {
            bean = GsonUtil.getInstance().buildGson().fromJson(result, AliV2PayBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean==null|| StringUtils.isEmpty(bean.getParameters())){
            ToastUtil.warning("支付失败，请重试");
            return;
        }
        final AliV2PayBean finalBean = bean;
        // PayTask.payV2 blocks until the payment flow returns, so it runs on its own thread. The
        // result map goes back through mHandler so that UI work happens on the main thread.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(YuEChongZhiAty.this);
                Map<String, String> result = alipay.payV2(finalBean.getParameters(), true);

                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    /**
     * A Handler made without a Looper binds to the creating thread. This field is initialised with
     * the activity, on the main thread, so handleMessage runs there. The only message it receives
     * comes from aliPayV2: what 0 with the result Map.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // PayEvent(1) also reaches this activity's own subscriber, which refreshes the
                // cached user. No subscriber for SwitchEvent(4) exists in this class.
                EventBus.getDefault().post(new PayEvent(1));
                EventBus.getDefault().post(new SwitchEvent(4));
                finish();
            } else {
                ToastUtil.warning("支付失败");
            }
        }
    };

    /**
     * Set to true after a fused-pay launch in alipay(). On return, onResume asks the user whether
     * the payment went through, since this class gets no result from that SDK call.
     */
    private boolean isPaying=false;
    @Override
    protected void onResume() {
        super.onResume();
        // The question appears on each resume while the flag is set. Both buttons clear it.
        // Confirm posts PayEvent(1), which finishes the screen through the subscriber, and also
        // finishes directly. Dismissing the dialog without a button leaves the flag set, so the
        // dialog shows again on the next resume.
        if (isPaying){
            new AlertDialog.Builder(this)
                    .setTitle("支付")
                    .setMessage("是否支付成功")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            isPaying=false;
                            ToastUtil.warning("支付失败");
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            EventBus.getDefault().post(new PayEvent(1));
                            isPaying=false;
                            finish();
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * Re-parses the response into BaseAlipayBean. A null bean or null parameters return without a
     * message. The response message is toasted first, then mpayInfo is re-serialised to JSON with
     * Gson and sent with platform "2".
     */
    private void alipay(String result) {
        BaseAlipayBean bean=null;
        try {
            bean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), BaseAlipayBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null){
            return;
        } else {
            if (bean.getParameters() != null) {
                ToastUtil.warning(bean.getParameters().getResponseMessage());
                FusedPayRequest mFusedPayRequest=new FusedPayRequest();
                mFusedPayRequest.setPlatform("2");
                mFusedPayRequest.setMpayInfo(GsonUtil.getInstance().buildGson().toJson(bean.getParameters().getMpayInfo()));
                mFusedPayRequest.setMerchantId(bean.getParameters().getMerchantId());
                mFusedPayRequest.setIdBiz(bean.getParameters().getIdBiz());

                mFusedPayRequest.setCallbackSchemeId("com.kuaiqian.fusedpay.sdk.FusedPayEntryActivity");
                FusedPayApiFactory.createPayApi(this).pay(mFusedPayRequest);
                // The flag is set only after pay() returns, so onResume asks about the result when
                // the user comes back.
                isPaying=true;
            }
        }

    }

    /**
     * Same steps as alipay() with platform "3", except it does not set isPaying, so no
     * confirmation dialog follows this path.
     */
    private void wechatpay(String result) {
        BaseWechatpayBean bean=null;
        try {
            bean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), BaseWechatpayBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null){
            return;
        } else {
            if (bean.getParameters() != null) {
                ToastUtil.warning(bean.getParameters().getResponseMessage());
                FusedPayRequest mFusedPayRequest=new FusedPayRequest();
                mFusedPayRequest.setPlatform("3");
                mFusedPayRequest.setMpayInfo(GsonUtil.getInstance().buildGson().toJson(bean.getParameters().getMpayInfo()));
                mFusedPayRequest.setMerchantId(bean.getParameters().getMerchantId());
                mFusedPayRequest.setIdBiz(bean.getParameters().getIdBiz());

                mFusedPayRequest.setCallbackSchemeId("com.kuaiqian.fusedpay.sdk.FusedPayEntryActivity");
                FusedPayApiFactory.createPayApi(this).pay(mFusedPayRequest);
            }
        }
    }


    /**
     * 更新本地用户信息
     */

    public void updateUser() {
        // Runs only with a cached user. On code "200" it copies eight balance and membership
        // fields from user_info onto the cached qm_user, saves the object under
        // "FUN_CODE"/"userInfo", then calls the two cache helpers. Errors and failures are
        // ignored.
        if (userInfoBean != null && userInfoBean.getQm_user() != null) {
            BaseOkHttpClient.newBuilder().tag(this).addParam("user_id", UserUtil.getUserId()).post()
                    .url(UrlConfig.POST_URL + "index.php/login/up_user.html").build().enqueue(new BaseCallBack() {
                @Override
                public void onSuccess(Object object) {
                    UserInfoBean bean = null;
                    try {
                        bean = GsonUtil.getInstance().buildGson().fromJson(object.toString(), UserInfoBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bean == null){
                        return;
                    }
                    if (bean.getCode().equals("200")) {
                        userInfoBean.getQm_user().setMoney(bean.getUser_info().getMoney());
                        userInfoBean.getQm_user().setU_cash_money(bean.getUser_info().getU_cash_money());
                        userInfoBean.getQm_user().setU_money(bean.getUser_info().getU_money());
                        userInfoBean.getQm_user().setGroup_name(bean.getUser_info().getGroup_name());
                        userInfoBean.getQm_user().setGroup_id(bean.getUser_info().getGroup_id());
                        userInfoBean.getQm_user().setEnd_time(bean.getUser_info().getEnd_time());
                        userInfoBean.getQm_user().setIs_debt(bean.getUser_info().getIs_debt());
                        userInfoBean.getQm_user().setCoupon_count(bean.getUser_info().getCoupon_count());
                        SPUtils.saveBean2Sp(mContext, userInfoBean, "FUN_CODE", "userInfo");
                        CommomUtil.cacheBase(YuEChongZhiAty.this);
                        UserUtil.refreshUser();
                    }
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
    /**
     * Looks up the user's bound bank cards. On code 200 with a null or empty list it shows
     * LeadBindBankDialog. A non-empty list or any other code shows nothing, and a parse failure
     * shows a network-error toast.
     */
    private void checkBinding() {
        showLoading();
        BaseOkHttpClient.newBuilder().tag(this).addParam("user_id", UserUtil.getUserId()).post()
                .url(UrlConfig.POST_URL + "index.php/Paychannel/bank_list").build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object object) {
                dismissLoading();
                BankListBean bean = null;
                try {
                    bean = GsonUtil.getInstance().buildGson().fromJson(object.toString(), BankListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean == null) {
                    ToastUtil.warning("网络错误");
                    return;
                }
                if (bean.getCode() == 200) {
                    if (bean.getMsg() == null || bean.getMsg().size() == 0) {
                        new LeadBindBankDialog(YuEChongZhiAty.this).show();
                    }
                }
            }

            @Override
            public void onError(int errorCode) {
                dismissLoading();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
            }
        });
    }

    /**
     * EventBus runs this subscriber on the posting thread, because no thread mode is given.
     * finish() only schedules the close, so updateUser still sends its request afterwards.
     * updateUser re-checks the same null guard.
     */
    @Subscribe
    public void onEventMainThread(PayEvent event) {
        if (event.getStatus() == 1) {
            finish();
            if (userInfoBean != null && userInfoBean.getQm_user() != null){
                updateUser();
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in onCreate, so events stop reaching this destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
