/*
 * Drives the order-settlement screen for a mall purchase. initView reads an item id and a
 * CommoditySettlementBean from the intent, then starts three separate async requests: updateUser,
 * immediatePurchase and checkBinding. immediatePurchase fills the address, item, freight, coupon
 * and price views and sets nowPay, reduce and coupId, which onActivityResult adjusts when the
 * address or coupon picker returns. The pay button opens the inner PayDialog, whose chosen method
 * leads to mallPayment; the reply's status picks one of several payment launches. Completion
 * travels as EventBus PayEvent, Alipay V2 results come back through mHandler, and onResume asks
 * for the outcome while isPaying is set.
 */
package com.renritor.renrenhudong.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.renritor.renrenhudong.QM;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.CommoditySettlementDealAdapter;
import com.renritor.renrenhudong.alipay.PayResult;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.AliV2PayBean;
import com.renritor.renrenhudong.bean.BankListBean;
import com.renritor.renrenhudong.bean.BaseAlipayBean;
import com.renritor.renrenhudong.bean.BaseWechatpayBean;
import com.renritor.renrenhudong.bean.CommoditySettlementBean;
import com.renritor.renrenhudong.bean.CommoditySettlementCoup;
import com.renritor.renrenhudong.bean.FastPayBean;
import com.renritor.renrenhudong.bean.MallPaymentBean;
import com.renritor.renrenhudong.bean.PayChannelBean;
import com.renritor.renrenhudong.bean.UpdateUsersInfoBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.PayEvent;
import com.renritor.renrenhudong.event.RefShopCarBanlenceEvent;
import com.renritor.renrenhudong.event.RefreshAddressEvent;
import com.renritor.renrenhudong.event.SwitchEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.okhttp.OkHttpManage;
import com.renritor.renrenhudong.util.ConstantsUtil;
import com.renritor.renrenhudong.util.FPHandler;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.PayUtil;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.widget.MyListView;
import com.renritor.renrenhudong.widget.dialog.FastPayDialog;
import com.renritor.renrenhudong.widget.dialog.LeadBindBankDialog;
import com.renritor.renrenhudong.widget.dialog.PaymentCashierDialog;
import com.gyf.immersionbar.ImmersionBar;
import com.kuaiqian.fusedpay.entity.FusedPayRequest;
import com.kuaiqian.fusedpay.sdk.FusedPayApiFactory;
import com.kuaiqian.fusedpay.sdk.IFusedPayApi;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商品结算页
 */
public class CommoditySettlementAty extends BaseAty {
    /**
     * Views filled from the buy_submit reply. tv_name, tv_phone and tv_add must all have non-empty
     * text before the pay button will open PayDialog.
     */
    private TextView tv_name, tv_phone, tv_add, tv_yunfei,
            tv_qudou, tv_money, tv_zhifuPrice, tv_goPay,
            tv_useQuan, tv_quanMoney, huihui, tv_rebate, rebate;

    /**
     * Buyer note; its current text is sent as memo with every order_done request.
     */
    private EditText et_msg;

    /**
     * Settlement data. It first comes from the intent and is replaced by each parsed buy_submit
     * reply. PayDialog reads it again for the bean balance, freight and the totals it compares.
     */
    private CommoditySettlementBean bean;

    /**
     * Cached user from UserUtil, loaded in initView and reloaded when PayDialog receives
     * RefShopCarBanlenceEvent.
     */
    private UserInfoBean userInfoBean;

    private MyListView myListView;
    private LinearLayout head_left;
    private RelativeLayout rl_add;
    /**
     * The open PayDialog, kept so mallPayment can dismiss it on status "0" and before sending the
     * PayReq on status "4".
     */
    private PayDialog dialog;
    /**
     * Two-decimal format for payable amounts; for example 98.5f is shown as 98.50.
     */
    private DecimalFormat df;
    /**
     * Goods total (VIP or normal, chosen in immediatePurchase) plus freight, before coupons and
     * rebate. onActivityResult recomputes the payable amount from this value.
     */
    private float nowPay;
    /**
     * Set by updateUser on a successful reply. When present, its VIP flag overrides the one inside
     * bean. Both requests run at the same time, so which flag applies depends on whether up_user
     * answers before buy_submit.
     */
    UpdateUsersInfoBean updateUsersInfoBean = null;
    /**
     * Platform balance as text, stored by updateUser. PayDialog parses it with Double.valueOf when
     * it is built and when the balance event arrives, so it must already hold a number by then.
     */
    private String money;
    /**
     * Consignee id sent as address in order_done. It comes from the buy_submit consignee or from
     * the address picker's addressId extra.
     */
    private String addressId = "";
    /**
     * Comma-joined coupon keys of the form id-dealId. For example, two coupons with ids 7 and 9 on
     * deal 3 give "7-3,9-3,"; the pay button trims the trailing comma before sending.
     */
    private String coupId = "";
    /**
     * Total coupon discount subtracted from nowPay. It is summed from the preselected coupons on
     * load and replaced by reducePrice from the coupon picker.
     */
    private Float reduce = 0F;
    /**
     * Item id from the intent; it is passed to buy_submit, the address picker and order_done.
     */
    private String id;
    /**
     * Static handle to the current instance, set in onCreate; mallPayment finishes the screen
     * through it on status "0".
     */
    public static CommoditySettlementAty aty;

    /**
     * Static list of coupons for this order. It is replaced whenever buy_submit returns coupons,
     * and each entry carries a select flag set in immediatePurchase.
     */
    public static List<CommoditySettlementCoup> coup_list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        // Registered before super.onCreate so both @Subscribe handlers receive events for the
        // whole lifetime; onDestroy is the matching unregister.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_commoditysettlement);

        //状态栏
        ImmersionBar.with(this).statusBarColor(R.color.base_red).statusBarDarkFont(false).init();
        // Publishes this instance for the static aty reference read by mallPayment.
        aty = this;
        df = new DecimalFormat("0.00");
    }

    @Override
    protected void findViewById() {
        // Binds each view field. Listeners, request callbacks and PayDialog all read these fields,
        // so they must be bound before any of those run.
        head_left = V.f(this, R.id.head_left);
        rl_add = V.f(this, R.id.rl_add);
        tv_name = V.f(this, R.id.tv_name);
        tv_phone = V.f(this, R.id.tv_phone);
        tv_add = V.f(this, R.id.tv_add);
        myListView = V.f(this, R.id.myListView);
        tv_yunfei = V.f(this, R.id.tv_yunfei);
        et_msg = V.f(this, R.id.et_msg);
        tv_qudou = V.f(this, R.id.tv_qudou);
        tv_money = V.f(this, R.id.tv_money);
        tv_zhifuPrice = V.f(this, R.id.tv_zhifuPrice);
        tv_goPay = V.f(this, R.id.tv_goPay);
        tv_useQuan = V.f(this, R.id.tv_useQuan);
        tv_quanMoney = V.f(this, R.id.tv_quanMoney);
        huihui = V.f(this, R.id.huihui);
        tv_rebate = V.f(this, R.id.tv_rebate);
        rebate = V.f(this, R.id.rebate);

    }

    @Override
    protected void initListener() {
        // All four clickable views share the activity's onClick, which switches on the view id.
        head_left.setOnClickListener(this);
        rl_add.setOnClickListener(this);
        tv_goPay.setOnClickListener(this);
        tv_useQuan.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // If the extras are missing, id and bean stay null, and the null id is still posted to
        // buy_submit.
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
            bean = (CommoditySettlementBean) getIntent().getSerializableExtra("bean");
        }

        // updateUser, immediatePurchase and checkBinding are enqueued without waiting on one
        // another. Each success path calls dismissLoading, so whichever finishes first may hide
        // the loader while the others are still running.
        updateUser();
        userInfoBean = UserUtil.getUser();

        showLoading();
        // Rebuilds the screen from the server even though a bean came in the intent. If the reply
        // cannot be parsed, the intent's bean is what remains.
        immediatePurchase(UserUtil.getUserId(), id);
        checkBinding();
    }

    /**
     * Posts the user id and item id to buy_submit. Code "200" rebuilds every settlement view from
     * the reply. Code "202" shows the message and closes the screen after three seconds. Any other
     * code only shows a toast. RefreshAddressEvent reruns this method, so each block overwrites
     * what it displays rather than appending.
     */
    private void immediatePurchase(String uid, String id) {
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("user_id", uid)
                .addParam("id", id)

                .post().url(UrlConfig.POST_URL + "index.php/Appmall/buy_submit").build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object response) {
                try {
                    // A parse exception is only printed; the previous bean stays in place and is
                    // checked next.
                    bean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), CommoditySettlementBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An unparsable or null reply returns before dismissLoading, so the loader shown
                // in initView stays up.
                if (bean == null) return;
                if (bean.getCode().equals("200")) {
                    dismissLoading();
                    //地址
                    if (bean.getConsignee() != null) {
                        if (!TextUtils.isEmpty(bean.getConsignee().getConsignee())) {
                            tv_name.setText("收货人：" + bean.getConsignee().getConsignee());
                            // addressId is only updated when a consignee name is present;
                            // otherwise it keeps its earlier value.
                            addressId = bean.getConsignee().getId();
                        } else {
                            tv_name.setText("收货人：");
                        }
                        if (!TextUtils.isEmpty(bean.getConsignee().getMobile())) {
                            tv_phone.setText(bean.getConsignee().getMobile());
                        } else {
                            tv_phone.setText("");
                        }
                        if (!TextUtils.isEmpty(bean.getConsignee().getArea())) {
                            // Area and street address are joined with no separator between them.
                            tv_add.setText(bean.getConsignee().getArea() + bean.getConsignee().getAddress());
                        } else {
                            tv_add.setText("");
                        }
                    } else {
                        tv_name.setText("收货人：");
                        tv_phone.setText("");
                        tv_add.setText("");
                    }
                    //商品
                    if (bean.getDeal() != null && bean.getDeal().size() > 0) {
                        CommoditySettlementDealAdapter adapter = new CommoditySettlementDealAdapter(mContext, bean.getDeal());
                        myListView.setAdapter(adapter);
                    }
                    //运费
                    if (bean.getFreights().equals("0")) {
                        tv_yunfei.setText("快递包邮 48小时内发货");
                    } else {
                        tv_yunfei.setText("¥ " + bean.getFreights());
                    }
                    //coup_list
                    if (bean.getCoup_list() != null && bean.getCoup_list().size() > 0) {
                        // Every returned coupon is preselected and its reduce_price summed. For
                        // example, prices "5" and "3.5" give reduce 8.5 and, for ids 11 and 12 on
                        // deal 2, coupId "11-2,12-2,".
                        coup_list = bean.getCoup_list();
                        // 重新加载时从零累计，避免重复叠加
                        reduce = 0F;
                        coupId = "";
                        for (int i = 0; i < coup_list.size(); i++) {
                            CommoditySettlementCoup coup = coup_list.get(i);
                            coup.setSelect(true);
                            reduce = reduce + Float.valueOf(coup.getReduce_price());
                            coupId += coup_list.get(i).getId() + "-" + coup_list.get(i).getDeal_id() + ",";
                        }
                        tv_useQuan.setText("使用了" + coup_list.size() + "张券");
                        tv_useQuan.setTextColor(getResources().getColor(R.color.base_red));
                        tv_quanMoney.setText("-¥ " + String.valueOf(reduce));
                        // An R_money of null or "0" hides both the rebate value and its label. Any
                        // other value is shown as a deduction.
                        if (bean.getR_money() != null && !bean.getR_money().equals("0")) {
                            tv_rebate.setText("-¥ " + bean.getR_money());
                        } else {
                            tv_rebate.setVisibility(View.GONE);
                            rebate.setVisibility(View.GONE);
                        }
                        tv_useQuan.setClickable(true);
                    } else {
                        // Without coupons the coupon row is made unclickable, so
                        // CommoditySettlementCoupAty cannot be opened.
                        tv_useQuan.setText("暂无券可以使用");
                        tv_useQuan.setTextColor(getResources().getColor(R.color.base_black));
                        tv_useQuan.setClickable(false);
                        if (bean.getR_money() != null && !bean.getR_money().equals("0")) {
                            tv_rebate.setText("-¥ " + bean.getR_money());
                        } else {
                            tv_rebate.setVisibility(View.GONE);
                            rebate.setVisibility(View.GONE);
                        }
                    }

                    //趣豆数
                    tv_qudou.setText("共有" + bean.getUser_info().getU_money() + "趣豆可用");
                    //价钱
                    if (updateUsersInfoBean != null) {
                        if (updateUsersInfoBean.getUser_info().getIs_vip() == 1) {
                            tv_money.setText("¥ " + bean.getTotal_vip_price());
                            nowPay = Float.valueOf(bean.getTotal_vip_price());
                        } else {
                            tv_money.setText("¥ " + bean.getTotal_price());
                            nowPay = Float.valueOf(bean.getTotal_price());
                        }
                    } else {
                        if (bean.getUser_info().getIs_vip() == 1) {
                            tv_money.setText("¥ " + bean.getTotal_vip_price());
                            nowPay = Float.valueOf(bean.getTotal_vip_price());
                        } else {
                            tv_money.setText("¥ " + bean.getTotal_price());
                            nowPay = Float.valueOf(bean.getTotal_price());
                        }
                    }

                    // Freight is added after the goods total is chosen. For example, a total of
                    // "99.00" and freight "10" give nowPay 109.
                    nowPay = nowPay + Float.valueOf(bean.getFreights());
                    // When the coupons total less than nowPay, the payable is nowPay − reduce −
                    // R_money; for example 109 − 8.5 − 2 = 98.50. Otherwise the coupons are
                    // dropped: reduce and coupId are reset, every coupon is deselected, the row is
                    // disabled, and the full nowPay is shown.
                    if (reduce < nowPay) {
                        tv_zhifuPrice.setText(df.format(nowPay - reduce - Float.valueOf(bean.getR_money())));
                    } else {
                        tv_zhifuPrice.setText(df.format(nowPay));
                        reduce = 0F;
                        coupId = "";
                        tv_useQuan.setText("暂无券可以使用");
                        tv_useQuan.setTextColor(getResources().getColor(R.color.base_black));
                        tv_useQuan.setClickable(false);
                        for (int i = 0; i < coup_list.size(); i++) {
                            coup_list.get(i).setSelect(false);
                        }
                    }

                } else if (bean.getCode().equals("202")) {
                    // The loader is shown again so the screen stays blocked. A background thread
                    // then waits 3000 ms, hides the loader and finishes, which leaves the error
                    // toast readable before the screen closes.
                    showLoading();
                    ToastUtil.error(bean.getMsg());
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                sleep(3000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                dismissLoading();
                                finish();
                            }
                        }
                    }.start();
                } else {
                    // Other codes show the server message in success style, or a generic
                    // server-error toast when there is no message.
                    if (bean.getMsg() != null) {
                        ToastUtil.success(bean.getMsg());
                    } else {
                        ToastUtil.servererror("");
                    }
                }
            }

            @Override
            public void onError(int statusCode) {
                dismissLoading();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
            }

        });
    }

    //判断是否存有银行卡信息
    private void checkBinding() {
        // Asks bank_list for the user's bound cards. On code 200 with a missing or empty list it
        // opens LeadBindBankDialog. A parse failure shows a network-error toast, and any other
        // code does nothing.
        showLoading();
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .post().url(UrlConfig.POST_URL + "index.php/Paychannel/bank_list").build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object response) {
                dismissLoading();
                // This local BankListBean shadows the settlement bean field, which is left
                // untouched.
                BankListBean bean = null;
                try {
                    bean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), BankListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bean == null) {
                    ToastUtil.warning("网络错误");
                    return;
                }
                if (bean.getCode() == 200) {
                    if (bean.getMsg() == null || bean.getMsg().size() == 0) {
                        //没有银行卡信息， 弹框
                        LeadBindBankDialog dialog = new LeadBindBankDialog(CommoditySettlementAty.this);
                        dialog.show();
                    }
                }
            }

            @Override
            public void onError(int code) {
                dismissLoading();
            }

            @Override
            public void onFailure(Call call, IOException ex) {
                dismissLoading();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Request codes 300 (address) and 600 (coupon) must match the branches in
        // onActivityResult. The pay case opens PayDialog only when all three address texts are
        // non-empty.
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.rl_add:
                Intent it = new Intent(mContext, SelectReceiveAddAty.class);
                it.putExtra("id", id);
                startActivityForResult(it, 300);
                break;
            case R.id.tv_goPay:
                if (!TextUtils.isEmpty(tv_name.getText().toString()) && !TextUtils.isEmpty(tv_phone.getText().toString()) && !TextUtils.isEmpty(tv_add.getText().toString())) {

                    // Any exception while building or showing the dialog is swallowed, so the tap
                    // then has no visible effect.
                    try {
                        dialog = new PayDialog(mContext);
                        dialog.show();
                    } catch (Exception e) {

                    }
                } else {
                    ToastUtil.warning("请选择收货地址");
                }
                break;
            case R.id.tv_useQuan:
                Intent intent = new Intent(mContext, CommoditySettlementCoupAty.class);
                startActivityForResult(intent, 600);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The single & still evaluates both int comparisons, which have no side effects, so the
        // result equals &&. A returning address picker must supply name, phone, address and
        // addressId extras.
        if (requestCode == 300 & resultCode == RESULT_OK) {
            if (data != null) {
                tv_name.setText(data.getStringExtra("name"));
                tv_phone.setText(data.getStringExtra("phone"));
                tv_add.setText(data.getStringExtra("address"));
                addressId = data.getStringExtra("addressId");
            }
        } else if (requestCode == 600 & resultCode == RESULT_OK) {
            if (data != null) {
                tv_useQuan.setText("使用了" + data.getStringExtra("num") + "张券");
                tv_useQuan.setTextColor(getResources().getColor(R.color.base_red));
                if (data.getStringExtra("num").equals("0")) {
                    tv_quanMoney.setVisibility(View.GONE);
                    huihui.setVisibility(View.GONE);
                } else {
                    tv_quanMoney.setVisibility(View.VISIBLE);
                    huihui.setVisibility(View.VISIBLE);
                }

                // reduce is replaced, not added to, and the payable amount is recomputed from
                // nowPay. For example, nowPay 109, reducePrice "5" and R_money "2" give 102.00.
                reduce = Float.valueOf(data.getStringExtra("reducePrice"));
                if (bean.getR_money() != null && !bean.getR_money().equals("0")) {
                    tv_rebate.setText("-¥ " + bean.getR_money());
                } else {
                    tv_rebate.setVisibility(View.GONE);
                    rebate.setVisibility(View.GONE);
                }
                // The picker's coupId replaces the one built on load; the pay button trims its
                // trailing comma.
                coupId = data.getStringExtra("coupId");
                tv_zhifuPrice.setText(df.format(nowPay - reduce - Float.valueOf(bean.getR_money())));
            }
        }
    }

    //商品结算下单支付
    private void mallPayment(String user_id, String payment, String memo, String address,
                             String freight, String coupon_receive_id, String id) {
        // Posts the order to order_done with the chosen payment id and routes on the reply's
        // status string. "0" completes at once. "4" sends a PayReq built from the reply. "13" and
        // "16" go to the fused-pay launchers, "17" to the Alipay V2 task and "18" to
        // FastPayDialog. "2" opens the recharge cashier, "6" and "101" show specific toasts, and
        // anything else shows the reply's name.
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("user_id", user_id)
                .addParam("payment_id", payment)
                .addParam("memo", memo)
                .addParam("address", address)
                .addParam("freight", freight)
                .addParam("coupon_receive_id", coupon_receive_id)
                .addParam("id", id)
                .post().url(UrlConfig.POST_URL + "index.php/Appmall/order_done").build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object response) {
                MallPaymentBean paymentBean = null;
                try {
                    paymentBean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), MallPaymentBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An unparsable reply returns before dismissLoading, so the loader started by the
                // pay button stays visible.
                if (paymentBean == null) return;
                dismissLoading();
                if (paymentBean.status.equals("0")) {
                    ToastUtil.success("支付成功");
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                    //订单类型
                    ConstantsUtil.orderWhere = 3;
                    aty.finish();
                    EventBus.getDefault().post(new PayEvent(1));
                } else if (paymentBean.status.equals("6")) {
                    ToastUtil.warning("库存不足");
                } else if (paymentBean.status.equals("4")) {
                    //使用微信的sdk
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Apart from the fixed package value "Sign=WXPay", each PayReq field is copied
                    // from the reply's parameters, with apiKey as appId, mchId as partnerId and
                    // orderId as prepayId.
                    ConstantsUtil.whereWechatPay = 4;
                    PayReq req = new PayReq();
                    req.appId = paymentBean.parameters.apiKey;
                    req.partnerId = paymentBean.parameters.mchId;

                    req.prepayId = paymentBean.parameters.orderId;
                    req.packageValue = "Sign=WXPay";
                    req.nonceStr = paymentBean.parameters.nonceStr;
                    req.timeStamp = paymentBean.parameters.timeStamp;
                    req.sign = paymentBean.parameters.sign;

                    QM.api.sendReq(req);

                } else if (paymentBean.status.equals("13")) {
                    // Statuses 13, 16, 17 and 18 pass on the raw response text, because each
                    // handler parses it into its own bean type.
                    wechatpay(response.toString());
                } else if (paymentBean.status.equals("16")) {
                    alipay(response.toString());
                } else if (paymentBean.status.equals("17")) {
                    aliPayV2(response.toString());
                } else if (paymentBean.status.equals("18")) {
                    fastPay(response.toString());
                } else if ("2".equals(paymentBean.status)) {
                    // Status "2" opens PaymentCashierDialog with a low-balance message and a
                    // recharge button instead of paying.
                    new PaymentCashierDialog(mContext, "余额不足，无法支付", "选择充值或者更换其他支付方式", "去充值", 3, 0, "", "", "", "", null, 0).show();
                } else if (paymentBean.status.equals("101")) {
                    ToastUtil.error("" + paymentBean.name);
                } else {
                    ToastUtil.normal(paymentBean.name);
                }
            }

            @Override
            public void onError(int statusCode) {
                dismissLoading();
            }

            @Override
            public void onFailure(Call call, IOException e) {
            }
        });
    }

    /**
     * Parses the order_done reply as FastPayBean and opens FastPayDialog with its total, order
     * number and notify URL. A parse failure shows the payment-failed toast instead.
     */
    private void fastPay(String data) {
        FastPayBean fastPayBean = null;
        try {
            fastPayBean = GsonUtil.getInstance().buildGson().fromJson(data.toString(), FastPayBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fastPayBean == null) {
            ToastUtil.warning("支付失败");
            return;
        } else {
            new FastPayDialog(CommoditySettlementAty.this, fastPayBean.getTotal_price(), fastPayBean.getOrder_sn(), fastPayBean.getNotify_url()).show();

        }
    }

    /**
     * Rejects a reply with no parameters string. Otherwise it calls PayTask.payV2 on a new thread,
     * because that call blocks until the user leaves the payment UI. The result map is then posted
     * to mHandler as message 0.
     */
    private void aliPayV2(String data) {
        AliV2PayBean aliV2PayBean = null;
        try {
            aliV2PayBean = GsonUtil.getInstance().buildGson().fromJson(data, AliV2PayBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (aliV2PayBean == null || StringUtils.isEmpty(aliV2PayBean.getParameters())) {
            ToastUtil.warning("支付失败，请重试");
            return;
        }
        // Copied into a final local so the anonymous Runnable can capture it.
        final AliV2PayBean payBean = aliV2PayBean;
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(CommoditySettlementAty.this);
                Map<String, String> result = alipay.payV2(payBean.getParameters(), true);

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
     * Created with no looper argument during construction, so it runs on the main thread; finish
     * and toasts happen there even though payV2 returned on a worker thread. Only resultStatus
     * "9000" counts as success: it posts PayEvent(1) and SwitchEvent(4) and finishes. Any other
     * status shows a failure toast.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // msg.obj is the Map returned by payV2; the cast to Map<String, String> is unchecked.
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            String resultInfo = payResult.getResult();
            String resultStatus = payResult.getResultStatus();

            if (TextUtils.equals(resultStatus, "9000")) {
                EventBus.getDefault().post(new PayEvent(1));
                EventBus.getDefault().post(new SwitchEvent(4));
                finish();
            } else {
                ToastUtil.warning("支付失败");
            }
        }
    };

    /**
     * Set only by alipay after the fused pay starts. onResume then asks the user whether payment
     * went through, and either answer clears the flag.
     */
    private boolean isPaying = false;

    @Override
    protected void onResume() {
        super.onResume();

        // onResume also runs on first start, but isPaying is false then, so the question only
        // appears on returning from the external payment. Confirm posts PayEvent(1) and finishes;
        // cancel only shows a failure toast.
        if (isPaying) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this)
                    .setTitle("支付").setMessage("是否支付成功").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    isPaying = false;
                    ToastUtil.warning("支付失败");
                }
            }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    EventBus.getDefault().post(new PayEvent(1));
                    isPaying = false;
                    finish();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    /**
     * Parses the reply as BaseAlipayBean and, when parameters are present, shows their
     * responseMessage. It then builds a FusedPayRequest with platform "2", the merchant id and the
     * business id, registers FPHandler through handleIntent, starts pay, and sets isPaying so
     * onResume asks for the outcome.
     */
    private void alipay(String data) {
        BaseAlipayBean baseAlipayBean = null;
        try {
            baseAlipayBean = GsonUtil.getInstance().buildGson().fromJson(data.toString(), BaseAlipayBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (baseAlipayBean == null) return;
        if (baseAlipayBean.getParameters() != null) {
            ToastUtil.warning(baseAlipayBean.getParameters().getResponseMessage());

            FusedPayRequest fusedPayRequest = new FusedPayRequest();
            fusedPayRequest.setPlatform("2");
            // mpayInfo is a parsed object in the bean, so it is turned back into JSON text for the
            // request.
            fusedPayRequest.setMpayInfo(GsonUtil.getInstance().buildGson().toJson(baseAlipayBean.getParameters().getMpayInfo()));
            fusedPayRequest.setMerchantId(baseAlipayBean.getParameters().getMerchantId());
            fusedPayRequest.setIdBiz(baseAlipayBean.getParameters().getIdBiz());
            fusedPayRequest.setCallbackSchemeId("com.kuaiqian.fusedpay.sdk.FusedPayEntryActivity");
            IFusedPayApi fusedPayApi = FusedPayApiFactory.createPayApi(this);
            fusedPayApi.handleIntent(getIntent(), new FPHandler());
            fusedPayApi.pay(fusedPayRequest);
            isPaying = true;
        }
    }

    /**
     * Same fused-pay launch as alipay, but with platform "3" and gated on code 200 rather than on
     * non-null parameters. isPaying is not set on this path, so onResume asks nothing afterwards.
     */
    private void wechatpay(String data) {
        BaseWechatpayBean baseWechatpayBean = null;
        try {
            baseWechatpayBean = GsonUtil.getInstance().buildGson().fromJson(data.toString(), BaseWechatpayBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (baseWechatpayBean == null) return;
        if (baseWechatpayBean.getCode() == 200) {
            ToastUtil.warning(baseWechatpayBean.getParameters().getResponseMessage());
            FusedPayRequest fusedPayRequest = new FusedPayRequest();
            fusedPayRequest.setPlatform("3");
            fusedPayRequest.setMpayInfo(GsonUtil.getInstance().buildGson().toJson(baseWechatpayBean.getParameters().getMpayInfo()));
            fusedPayRequest.setMerchantId(baseWechatpayBean.getParameters().getMerchantId());
            fusedPayRequest.setIdBiz(baseWechatpayBean.getParameters().getIdBiz());
            fusedPayRequest.setCallbackSchemeId("com.kuaiqian.fusedpay.sdk.FusedPayEntryActivity");
            IFusedPayApi fusedPayApi = FusedPayApiFactory.createPayApi(this);
            fusedPayApi.handleIntent(getIntent(), new FPHandler());
            fusedPayApi.pay(fusedPayRequest);
        }
    }

    @Subscribe
    public void onEventMainThread(RefreshAddressEvent event) {
        immediatePurchase(UserUtil.getUserId(), id);
    }

    @Subscribe
    public void onEventMainThread(PayEvent event) {
        // Any PayEvent with status 1 closes the screen, including those posted by mallPayment,
        // mHandler and the onResume dialog in this class.
        if (event.getStatus() == 1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the activity is unregistered here; PayDialog handles its own registration in
        // onCreate and dismiss.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fetches up_user. On the success code it stores the balance in money and keeps the reply so
     * immediatePurchase can read its VIP flag. Failures leave both fields unchanged, so money
     * stays null until a success arrives.
     */
    public void updateUser() {
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .post().url(UrlConfig.POST_URL + "index.php/login/up_user.html").build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object response) {
                dismissLoading();
                UpdateUsersInfoBean updateUsersInfoBean = null;
                try {
                    updateUsersInfoBean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), UpdateUsersInfoBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (updateUsersInfoBean == null) return;

                if (OkHttpManage.requestsuccessful == updateUsersInfoBean.getCode()) {
                    // Concatenation with "" turns the balance into text; PayDialog parses it back
                    // with Double.valueOf.
                    money = updateUsersInfoBean.getUser_info().getMoney() + "";
                    CommoditySettlementAty.this.updateUsersInfoBean = updateUsersInfoBean;
                }
            }

            @Override
            public void onError(int statusCode) {
                dismissLoading();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
            }
        });
    }

    //支付弹框
    private class PayDialog extends Dialog {

        /**
         * Context used for the screen width. The dialog is a bottom sheet of payment rows that
         * holds its own EventBus registration from onCreate until dismiss.
         */
        private Context context;

        private RelativeLayout rl_wechatPay, rl_aliPay, rl_fast_pay, rl_pingtaiPay;
        private TextView pingtaiyue;
        /**
         * pay starts at 3, so tapping pay without choosing a row uses that method. Each row's
         * listener sets this value and shows only its own check image.
         */
        private int pay = 3;//1微信,2 平台支付,3 支付宝，4 快捷支付
        /**
         * Payment ids sent for methods 1 and 3. payChannel may overwrite them from the server
         * list, and the pay button sends whichever value is current at tap time.
         */
        private int wechatPament = 53;
        private int aliPament = 54;

        public PayDialog(Context context) {
            super(context, R.style.dialogTransparent);
            this.context = context;
        }

        @Override
        public void dismiss() {
            // Unregistering here pairs with the register in onCreate, so RefShopCarBanlenceEvent
            // only reaches the dialog while it is shown.
            super.dismiss();
            EventBus.getDefault().unregister(this);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            EventBus.getDefault().register(this);
            setContentView(R.layout.dialog_shangpinjiesuanpay);

            //设置位置和宽高
            Window w = getWindow();
            WindowManager.LayoutParams lp = w.getAttributes();
            lp.width = context.getResources().getDisplayMetrics().widthPixels;
            w.setAttributes(lp);
            w.setGravity(Gravity.BOTTOM);

            ImageView chacha = findViewById(R.id.chacha);
            TextView jine = findViewById(R.id.jine);
            //微信支付
            rl_wechatPay = findViewById(R.id.rl_wechatPay);
            final ImageView iv_wechat = findViewById(R.id.iv_wechat);
            //快捷支付
            rl_fast_pay = findViewById(R.id.rl_fast_pay);
            final ImageView iv_fast = findViewById(R.id.iv_fast);

            //支付宝支付
            rl_aliPay = findViewById(R.id.rl_aliPay);
            final ImageView iv_alipay = findViewById(R.id.iv_alipay);
            //平台支付
            rl_pingtaiPay = findViewById(R.id.rl_pingtaiPay);
            pingtaiyue = findViewById(R.id.pingtaiyue);
            final ImageView iv_pingtai = findViewById(R.id.iv_pingtai);

            TextView tv_nowPay = findViewById(R.id.tv_nowPay);

            //获取支付方式
            payChannel();
            //金额
            jine.setText(tv_zhifuPrice.getText().toString());
            //平台
            DecimalFormat df = new DecimalFormat("0.00");
            // Formats the activity's money; for example "12.5" shows as 12.50 inside the label.
            pingtaiyue.setText("平台余额（¥ " + df.format(Double.valueOf(money)) + "）");

            chacha.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            // The four row listeners differ only in which check image they show and which pay
            // value they record.
            rl_wechatPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_wechat.setVisibility(View.VISIBLE);
                    iv_pingtai.setVisibility(View.GONE);
                    iv_alipay.setVisibility(View.GONE);
                    iv_fast.setVisibility(View.GONE);
                    pay = 1;
                }
            });

            rl_aliPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_wechat.setVisibility(View.GONE);
                    iv_pingtai.setVisibility(View.GONE);
                    iv_alipay.setVisibility(View.VISIBLE);
                    iv_fast.setVisibility(View.GONE);
                    pay = 3;
                }
            });

            rl_pingtaiPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iv_wechat.setVisibility(View.GONE);
                    iv_pingtai.setVisibility(View.VISIBLE);
                    iv_alipay.setVisibility(View.GONE);
                    iv_fast.setVisibility(View.GONE);
                    pay = 2;
                }
            });

            rl_fast_pay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    iv_wechat.setVisibility(View.GONE);
                    iv_pingtai.setVisibility(View.GONE);
                    iv_alipay.setVisibility(View.GONE);
                    iv_fast.setVisibility(View.VISIBLE);
                    pay = 4;
                }
            });

            // Shows the loader, then for the chosen method checks that the needed app is
            // installed, where that applies, and compares the bean balance U_money with
            // Total_price_kb. Both outcomes still call mallPayment; a shortfall only adds a toast
            // first. With coupons, a trailing comma is trimmed, so "7-3,9-3," is sent as
            // "7-3,9-3".
            tv_nowPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //去支付 支付接口
                    showLoading();
                    // Method 1 sends wechatPament, 2 sends "15", 3 sends aliPament, and 4 sends 56
                    // or 49 depending on the balance check.
                    if (pay == 1) {
                        //微信支付
                        if (!PayUtil.isWeixinAvilible(CommoditySettlementAty.this)) {
                            ToastUtil.warning("请检查是否安装微信");
                        } else if (Float.valueOf(bean.getUser_info().getU_money()) >= Float.valueOf(bean.getTotal_price_kb())) {
                            //先判断是否有券
                            if (!TextUtils.isEmpty(coupId)) {
                                //有券
                                if (coupId.endsWith(",")) {
                                    // The trim rewrites the activity's coupId field, so a later
                                    // tap sends the same already-trimmed string.
                                    coupId = coupId.substring(0, coupId.length() - 1);
                                }
                                mallPayment(UserUtil.getUserId(), wechatPament + "", et_msg.getText().toString(), addressId, bean.getFreights(), coupId, CommoditySettlementAty.this.id);
                            } else {
                                mallPayment(UserUtil.getUserId(), wechatPament + "", et_msg.getText().toString(), addressId, bean.getFreights(), "", CommoditySettlementAty.this.id);
                            }
                        } else {
                            // Same order call as the branch above; the balance check only decides
                            // whether this toast appears.
                            ToastUtil.warning("趣豆不足，系统将自动为您购买");
                            if (!TextUtils.isEmpty(coupId)) {
                                //有券
                                if (coupId.endsWith(",")) {
                                    coupId = coupId.substring(0, coupId.length() - 1);
                                }
                                mallPayment(UserUtil.getUserId(), wechatPament + "", et_msg.getText().toString(), addressId, bean.getFreights(), coupId, CommoditySettlementAty.this.id);
                            } else {
                                mallPayment(UserUtil.getUserId(), wechatPament + "", et_msg.getText().toString(), addressId, bean.getFreights(), "", CommoditySettlementAty.this.id);
                            }
                        }
                    } else if (pay == 2) {
                        //平台支付
                        //判断余额
                        if (Float.valueOf(bean.getUser_info().getU_money()) >= Float.valueOf(bean.getTotal_price_kb())) {
                            if (!TextUtils.isEmpty(coupId)) {
                                //有券
                                if (coupId.endsWith(",")) {
                                    coupId = coupId.substring(0, coupId.length() - 1);
                                }
                                mallPayment(UserUtil.getUserId(), "15", et_msg.getText().toString(), addressId, bean.getFreights(), coupId, CommoditySettlementAty.this.id);
                            } else {
                                mallPayment(UserUtil.getUserId(), "15", et_msg.getText().toString(), addressId, bean.getFreights(), "", CommoditySettlementAty.this.id);
                            }
                        } else {
                            ToastUtil.warning("趣豆不足，系统将自动为您购买");
                            if (!TextUtils.isEmpty(coupId)) {
                                //有券
                                if (coupId.endsWith(",")) {
                                    coupId = coupId.substring(0, coupId.length() - 1);
                                }
                                mallPayment(UserUtil.getUserId(), "15", et_msg.getText().toString(), addressId, bean.getFreights(), coupId, CommoditySettlementAty.this.id);
                            } else {
                                mallPayment(UserUtil.getUserId(), "15", et_msg.getText().toString(), addressId, bean.getFreights(), "", CommoditySettlementAty.this.id);
                            }
                        }
                    } else if (pay == 3) {
                        //支付宝
                        if (!PayUtil.isAliPayInstalled(CommoditySettlementAty.this)) {
                            ToastUtil.warning("请检查是否安装支付宝");
                        } else if (Float.valueOf(bean.getUser_info().getU_money()) >= Float.valueOf(bean.getTotal_price_kb())) {
                            //先判断是否有券
                            if (!TextUtils.isEmpty(coupId)) {
                                //有券
                                if (coupId.endsWith(",")) {
                                    coupId = coupId.substring(0, coupId.length() - 1);
                                }
                                mallPayment(UserUtil.getUserId(), aliPament + "", et_msg.getText().toString(), addressId, bean.getFreights(), coupId, CommoditySettlementAty.this.id);
                            } else {
                                mallPayment(UserUtil.getUserId(), aliPament + "", et_msg.getText().toString(), addressId, bean.getFreights(), "", CommoditySettlementAty.this.id);
                            }
                        } else {
                            ToastUtil.warning("趣豆不足，系统将自动为您购买");
                            //先判断是否有券
                            if (!TextUtils.isEmpty(coupId)) {
                                //有券
                                if (coupId.endsWith(",")) {
                                    coupId = coupId.substring(0, coupId.length() - 1);
                                }
                                mallPayment(UserUtil.getUserId(), aliPament + "", et_msg.getText().toString(), addressId, bean.getFreights(), coupId, CommoditySettlementAty.this.id);
                            } else {
                                mallPayment(UserUtil.getUserId(), aliPament + "", et_msg.getText().toString(), addressId, bean.getFreights(), "", CommoditySettlementAty.this.id);
                            }

                        }
                    } else if (pay == 4) {
                        //快捷支付
                        if (Float.valueOf(bean.getUser_info().getU_money()) >= Float.valueOf(bean.getTotal_price_kb())) {
                            //先判断是否有券
                            if (!TextUtils.isEmpty(coupId)) {
                                //有券
                                if (coupId.endsWith(",")) {
                                    coupId = coupId.substring(0, coupId.length() - 1);
                                }
                                mallPayment(UserUtil.getUserId(), 56 + "", et_msg.getText().toString(), addressId, bean.getFreights(), coupId, CommoditySettlementAty.this.id);
                            } else {
                                mallPayment(UserUtil.getUserId(), 56 + "", et_msg.getText().toString(), addressId, bean.getFreights(), "", CommoditySettlementAty.this.id);
                            }
                        } else {
                            ToastUtil.warning("趣豆不足，系统将自动为您购买");
                            if (!TextUtils.isEmpty(coupId)) {
                                //有券
                                if (coupId.endsWith(",")) {
                                    coupId = coupId.substring(0, coupId.length() - 1);
                                }
                                mallPayment(UserUtil.getUserId(), 49 + "", et_msg.getText().toString(), addressId, bean.getFreights(), coupId, CommoditySettlementAty.this.id);
                            } else {
                                mallPayment(UserUtil.getUserId(), 49 + "", et_msg.getText().toString(), addressId, bean.getFreights(), "", CommoditySettlementAty.this.id);
                            }
                        }
                    }
                }
            });
        }

        @Subscribe
        public void onEventMainThread(RefShopCarBanlenceEvent event) {
            // Reloads userInfoBean and reformats the activity's money field. The label only
            // changes if updateUser has stored a new value since the dialog opened.
            userInfoBean = UserUtil.getUser();
            DecimalFormat df = new DecimalFormat("0.00");
            pingtaiyue.setText("平台余额（¥ " + df.format(Double.valueOf(money)) + "）");
        }

        //支付方式
        private void payChannel() {
            // Posts the MALL_CHANNEL_MANAGEMENT channel id to pay_list and shows a row for each
            // listed entry. Ids 1 and 3 both show the first-method row and differ only in the
            // wechatPament value. Ids 2 and 4 both show the third-method row and set aliPament. Id
            // 5 shows the fast-pay row. The platform-balance row is never toggled here.
            BaseOkHttpClient.newBuilder().tag(this)
                    .addParam("channel_id", "MALL_CHANNEL_MANAGEMENT")
                    .post().url(UrlConfig.POST_URL + "index.php/channel/pay_list").build().enqueue(new BaseCallBack() {
                @Override
                public void onSuccess(Object response) {
                    // This local PayChannelBean shadows the activity's bean field.
                    PayChannelBean bean = null;
                    try {
                        bean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), PayChannelBean.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (bean == null) return;
                    if (bean.getCode() == 200) {
                        for (PayChannelBean.MsgBean payBean : bean.getMsg()) {
                            // When both 1 and 3 (or both 2 and 4) are listed, the later entry in
                            // the list decides the stored payment id.
                            switch (payBean.getIds()) {
                                case 1:
                                    rl_wechatPay.setVisibility(View.VISIBLE);
                                    wechatPament = 53;
                                    break;
                                case 2:
                                    rl_aliPay.setVisibility(View.VISIBLE);
                                    aliPament = 54;
                                    break;
                                case 3:
                                    rl_wechatPay.setVisibility(View.VISIBLE);
                                    wechatPament = 49;
                                    break;
                                case 5:
                                    rl_fast_pay.setVisibility(View.VISIBLE);
                                    break;
                                case 4:
                                    rl_aliPay.setVisibility(View.VISIBLE);
                                    aliPament = 55;
                                    break;
                            }
                        }
                    }
                }

                @Override
                public void onError(int statusCode) {
                    // Errors are only logged; the rows keep their layout visibility and the
                    // default payment ids stay in place.
                    Log.e("code", statusCode + "");
                }

                @Override
                public void onFailure(Call call, IOException ex) {

                }
            });
        }
    }
}
