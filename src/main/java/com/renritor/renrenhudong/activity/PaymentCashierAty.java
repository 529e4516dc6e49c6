/*
 * Runs the checkout screen for buying a deal. It reads the order parameters from the launching
 * Intent, then fetches the order and balance details, the enabled payment channels and the user's
 * bank cards. The user picks one of eight payment rows and, on row 5, a top-up tier. The field
 * `bean` holds the order response and is shared by the row and pay click branches, the tier
 * adapter and the online-payment request, while `selectWhat` and `charge` record the chosen row
 * and tier. Pressing pay either opens a confirmation or failure dialog, or posts to coup_done,
 * whose status code picks a WeChat request, a fused-pay launch, an Alipay v2 task or a quick-pay
 * dialog. Success posts PayEvent(1) and SwitchEvent(4) on EventBus and finishes the activity.
 */
package com.renritor.renrenhudong.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.renritor.renrenhudong.bean.PaymentCashierBean;
import com.renritor.renrenhudong.bean.PaymentCashierData;
import com.renritor.renrenhudong.bean.PaymentCashierOnLineBean;
import com.renritor.renrenhudong.bean.PaymentCashierWechatBean;
import com.renritor.renrenhudong.event.PayEvent;
import com.renritor.renrenhudong.event.QuanPayEvent;
import com.renritor.renrenhudong.event.SwitchEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.ConstantsUtil;
import com.renritor.renrenhudong.util.FPHandler;
import com.renritor.renrenhudong.util.GsonUtil;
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
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The activity is its own click listener. initListener registers it on the back button, the eight
 * payment rows and the pay button, and onClick dispatches on the view id.
 */
public class PaymentCashierAty extends BaseAty {

    private LinearLayout head_left;
    private ScrollView scrollView;
    private TextView tv_name;
    private TextView tv_paymoney;
    private TextView tv_funbean, qudou;
    private TextView tv_nowbean;
    /**
     * Payment rows 1 to 8. Row N pairs with iv_gouN and with selectWhat == N. rl1 and rl2 are
     * shown or hidden from the order response, while rl3, rl6, rl7 and rl8 are only made visible
     * by the channel-list response.
     */
    private RelativeLayout rl1;
    private RelativeLayout rl2;
    private RelativeLayout rl3;
    private RelativeLayout rl4;
    private RelativeLayout rl5;
    private RelativeLayout rl6;
    private RelativeLayout rl7;
    private RelativeLayout rl8;
    /**
     * Available-amount labels for rows 1, 2 and 4. They are filled from supplier_user_money,
     * qt_money and user_money of the order response.
     */
    private TextView tv_mendianyue;
    private TextView tv_qutiaoyue;
    private TextView tv_pingtaiyue;
    /**
     * Tick icons for the rows. Every row click sets its own icon to yuangougou and the other seven
     * to yuanhuigougou, so after any row click exactly one icon shows the selected drawable.
     */
    private ImageView iv_gou1;
    private ImageView iv_gou2;
    private ImageView iv_gou3;
    private ImageView iv_gou4;
    private ImageView iv_gou5;
    private ImageView iv_gou6;
    private ImageView iv_gou7;
    private ImageView iv_gou8;
    /**
     * Dividers that are shown and hidden together with rl1 and rl2 respectively.
     */
    private View xian1;
    private View xian2;
    /**
     * Shows the HTML summary of the currently selected top-up tier. It is set to an empty string
     * when the tier list is empty or the tier type is not 1, 2 or 3.
     */
    private TextView tv_content;
    /**
     * The top-up tier list. It is enabled only while row 5 is selected, and each other row click
     * disables it again.
     */
    private MyListView listView;
    private TextView tv_pay;

    /**
     * Values from the Intent extras, each null when its extra is absent. num, share_id and
     * coupon_receive_id are reused later in the payment requests and in the confirmation dialogs.
     */
    private String num, sex, real_name, mobile, share_id, coupon_receive_id, id;
    /**
     * Order response. It stays null until a response with code "200" arrives and is reset to null
     * on any other code. Every row click and the pay click return early while it is null, which
     * also keeps them from touching `adapter` before it exists.
     */
    private PaymentCashierBean bean;
    private PaymentCashierAdapter adapter;
    /**
     * Because it starts at 6, a pay press before any row tap takes the branch that calls
     * paymentCashierWechat with aliPament. The adapter shows tier ticks only when this equals 5.
     */
    private int selectWhat = 6;// 当前选中的支付方式 1-8
    /**
     * Empty for every row except 5. Choosing row 5 sets it to "0", and tapping a tier sets it to
     * that tier's position, so tapping the third tier gives "2". It is sent as the charge
     * parameter and passed to the confirmation dialogs.
     */
    private String charge = "";
    /**
     * Read from the Intent with default 0. The value 1 lets the platform-balance branch skip its
     * balance comparison and show 0.01 as the amount, and the value is also sent by
     * paymentCashierWechat.
     */
    private int check_type; //1：低价

    /**
     * Payment codes sent for rows 3 and 6. The channel-list response may replace each default with
     * the other code of its pair (49 instead of 53, 55 instead of 54).
     */
    private int wechatPament = 53;
    private int aliPament = 54;

    /**
     * 是否正在支付，onResume中判断是否支付成功后使用
     */
    private boolean isPaying;

    /**
     * Points at the most recently created instance. onDestroy clears it only when it still refers
     * to the instance being destroyed, so an older screen closing does not wipe a newer one's
     * reference.
     */
    public static PaymentCashierAty aty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext is assigned and EventBus registration is done before super.onCreate, so both
        // are in place before any base-class setup runs.
        mContext = this;
        // Registration is needed for the two @Subscribe methods to receive PayEvent and
        // QuanPayEvent, and it is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_paymentcashier);
        ImmersionBar.with(this).statusBarColor(R.color.base_red).statusBarDarkFont(false).init();

        aty = this;
    }


    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        scrollView = V.f(this, R.id.scrollView);
        tv_name = V.f(this, R.id.tv_name);
        tv_paymoney = V.f(this, R.id.tv_paymoney);
        tv_funbean = V.f(this, R.id.tv_funbean);
        qudou = V.f(this, R.id.qudou);
        tv_nowbean = V.f(this, R.id.tv_nowbean);
        rl1 = V.f(this, R.id.rl1);
        rl2 = V.f(this, R.id.rl2);
        rl3 = V.f(this, R.id.rl3);
        rl4 = V.f(this, R.id.rl4);
        rl5 = V.f(this, R.id.rl5);
        rl6 = V.f(this, R.id.rl6);
        rl7 = V.f(this, R.id.rl7);
        rl8 = V.f(this, R.id.rl8);
        tv_mendianyue = V.f(this, R.id.tv_mendianyue);
        tv_qutiaoyue = V.f(this, R.id.tv_qutiaoyue);
        tv_pingtaiyue = V.f(this, R.id.tv_pingtaiyue);
        iv_gou1 = V.f(this, R.id.iv_gou1);
        iv_gou2 = V.f(this, R.id.iv_gou2);
        iv_gou3 = V.f(this, R.id.iv_gou3);
        iv_gou4 = V.f(this, R.id.iv_gou4);
        iv_gou5 = V.f(this, R.id.iv_gou5);
        iv_gou6 = V.f(this, R.id.iv_gou6);
        iv_gou7 = V.f(this, R.id.iv_gou7);
        iv_gou8 = V.f(this, R.id.iv_gou8);
        xian1 = V.f(this, R.id.xian1);
        xian2 = V.f(this, R.id.xian2);
        tv_content = V.f(this, R.id.tv_content);
        listView = V.f(this, R.id.listView);
        tv_pay = V.f(this, R.id.tv_pay);
    }

    @Override
    protected void initListener() {
        // Every view registered here routes to onClick below. listView is not registered; its item
        // listener is attached only when row 5 is chosen.
        head_left.setOnClickListener(this);
        rl1.setOnClickListener(this);
        rl2.setOnClickListener(this);
        rl3.setOnClickListener(this);
        rl4.setOnClickListener(this);
        rl5.setOnClickListener(this);
        rl6.setOnClickListener(this);
        rl7.setOnClickListener(this);
        rl8.setOnClickListener(this);
        tv_pay.setOnClickListener(this);
    }

    /**
     * 读取传入的下单参数，然后请求订单信息、支付渠道和银行卡绑定情况
     */
    @Override
    protected void initView() {
        // If the Intent is null, the strings stay null and check_type stays 0, and the order
        // request is still sent with those values.
        if (getIntent() != null) {
            num = getIntent().getStringExtra("num");
            sex = getIntent().getStringExtra("sex");
            real_name = getIntent().getStringExtra("real_name");
            mobile = getIntent().getStringExtra("mobile");
            share_id = getIntent().getStringExtra("share_id");
            coupon_receive_id = getIntent().getStringExtra("coupon_receive_id");
            id = getIntent().getStringExtra("id");
            check_type = getIntent().getIntExtra("check_type", 0);
        }
        // Focus is requested on tv_name so that it, rather than another focusable view, holds the
        // initial focus. The order callback also makes listView unfocusable.
        tv_name.setFocusable(true);
        tv_name.setFocusableInTouchMode(true);
        tv_name.requestFocus();
        // The loading indicator is dismissed by the order request's success path (code "200") and
        // its network failure, and by every callback of checkBinding, which calls showLoading
        // again itself.
        showLoading();
        Log.e("canshu", "num:" + num + ",sex:" + sex + ",real_name:" + real_name + ",mobile:" + mobile + ",share_id:" + share_id + ",coupon_receive_id:" + coupon_receive_id + ",id:" + id);
        // The three requests are sent back to back and run concurrently, with no order between
        // their responses. Only the order response fills `bean`, which every click depends on.
        immediateSubmission(UserUtil.getUserId(), num, sex, real_name, mobile, share_id, coupon_receive_id, id);

        payChannel();
        checkBinding();
    }

    /**
     * 查询有效支付渠道
     */
    private void payChannel() {
        // Posts a fixed channel_id and reveals one row per returned entry. If the response is
        // unparseable or its code is not 200, rows and payment codes keep their previous state.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("channel_id", "SUPPLIER_CHANNEL_MANAGEMENT")
                .post()
                .url(UrlConfig.POST_URL + "index.php/channel/pay_list")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        PayChannelBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), PayChannelBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean == null) {
                            return;
                        }
                        if (bean.getCode() == 200) {
                            for (PayChannelBean.MsgBean msgBean : bean.getMsg()) {
                                // ids 1 and 3 both reveal rl3 but set different WeChat codes, and
                                // ids 2 and 4 both reveal rl6 with different Alipay codes. If both
                                // ids of a pair are returned, the later entry's code wins because
                                // the loop overwrites it. ids other than 1 to 6 are ignored.
                                switch (msgBean.getIds()) {
                                    case 1://微信
                                        rl3.setVisibility(View.VISIBLE);
                                        wechatPament = 53;
                                        break;
                                    case 2://支付宝
                                        rl6.setVisibility(View.VISIBLE);
                                        aliPament = 54;
                                        break;
                                    case 3://微信
                                        rl3.setVisibility(View.VISIBLE);
                                        wechatPament = 49;
                                        break;
                                    case 4://支付宝
                                        rl6.setVisibility(View.VISIBLE);
                                        aliPament = 55;
                                        break;
                                    case 5:
                                        rl7.setVisibility(View.VISIBLE);
                                        break;
                                    case 6:
                                        rl8.setVisibility(View.VISIBLE);
                                        break;
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(int i) {
                        // Errors are only logged, and the rows stay as the layout defines them.
                        Log.e("code", i + "");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                });
    }

    /**
     * 立即提交
     *
     * @param user_id
     * @param num
     * @param sex
     * @param real_name
     * @param mobile
     * @param share_id
     * @param coupon_receive_id
     * @param id
     */
    private void immediateSubmission(String user_id, String num, String sex, String real_name, String mobile, String share_id, String coupon_receive_id, String id) {
        // Creates the order from the Intent values. The mobile number is sent under the key
        // buy_coup_mobile, and user_id comes from UserUtil.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .addParam("num", num)
                .addParam("sex", sex)
                .addParam("real_name", real_name)
                .addParam("buy_coup_mobile", mobile)
                .addParam("share_id", share_id)
                .addParam("coupon_receive_id", coupon_receive_id)
                .addParam("id", id)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appcart/coup_order.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        try {
                            // Parses straight into the field `bean`. If parsing throws, the field
                            // keeps its previous value, which is null on the first call.
                            bean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), PaymentCashierBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean == null) {
                            return;
                        }
                        // The code is compared as the string "200", unlike the channel and bank
                        // responses, whose codes are compared as ints.
                        if (bean.getCode().equals("200")) {
                            dismissLoading();
                            tv_name.setText(bean.getSupplier_info().getName());
                            // give_money is shown as the amount to pay and is the figure the
                            // balance checks in onClick compare against.
                            tv_paymoney.setText(bean.getDeal_info().getGive_money());//支付金额

                            // A non-empty qd shows "+qd", so qd "5" shows "+5". An empty or null
                            // qd hides both the bonus value and its label.
                            if (!TextUtils.isEmpty(bean.getDeal_info().getQd())) {
                                tv_funbean.setText("+" + bean.getDeal_info().getQd());
                                qudou.setVisibility(View.VISIBLE);
                            } else {
                                tv_funbean.setVisibility(View.GONE);
                                qudou.setVisibility(View.GONE);
                            }

                            // u_money is displayed as the remaining bean balance and is the value
                            // every pay branch compares with qd.
                            tv_nowbean.setText("剩余趣豆 " + bean.getU_money());

                            // Is_menber "2" shows the store-balance row with supplier_user_money.
                            // Any other value hides the row and its divider.
                            if (bean.getSupplier_info().getIs_menber().equals("2")) {
                                rl1.setVisibility(View.VISIBLE);
                                xian1.setVisibility(View.VISIBLE);
                                tv_mendianyue.setText("【可用：" + bean.getSupplier_user_money() + "元】");
                            } else {
                                rl1.setVisibility(View.GONE);
                                xian1.setVisibility(View.GONE);
                            }
                            // Is_qt "2" shows row 2 with qt_money. Any other value hides it and
                            // xian2.
                            if (bean.getSupplier_info().getIs_qt().equals("2")) {
                                rl2.setVisibility(View.VISIBLE);
                                xian2.setVisibility(View.VISIBLE);
                                // An empty qt_money is shown as 0, giving "【可用：0元】".
                                tv_qutiaoyue.setText("【可用：" + (StringUtils.isEmpty(bean.getQt_money()) ? 0 : bean.getQt_money()) + "元】");
                            } else {
                                rl2.setVisibility(View.GONE);
                                xian2.setVisibility(View.GONE);
                            }
                            tv_pingtaiyue.setText("【可用：" + bean.getUser_money() + "元】");
                            // The summary is built from tier 0 only. Types "1" and "3" produce
                            // identical wording, and type "2" adds the give amount. For example,
                            // type "2" with recharge 100, give 20 and get_moeny 120 reads
                            // 储值100元，送20元，到账120元, followed by the supplier balance. An empty list
                            // or unknown type leaves the string empty.
                            String strContent = "";
                            if (bean.getData().isEmpty()) {
                                // 无充值档位
                            } else if (bean.getData().get(0).getType().equals("1")) {
                                strContent = "<font color='#888888' size='14'>充值支付：储值</font><font color='#ffa000' size='14'>" + bean.getData().get(0).getRecharge() + "元</font><font color='#888888' size='14'>，到账</font><font color='#ffa000' size='14'>" + bean.getData().get(0).getGet_moeny() + "元</font><font color='#888888' size='14'>，支付后" + bean.getData().get(0).getSupplier() + "余额</font><font color='#ffa000' size='14'>" + bean.getData().get(0).getUser_moeny() + "元</font>";
                            } else if (bean.getData().get(0).getType().equals("2")) {// 2赠送
                                strContent = "<font color='#888888' size='14'>充值支付：储值</font><font color='#ffa000' size='14'>" + bean.getData().get(0).getRecharge() + "元</font><font color='#888888' size='14'>，送</font><font color='#ffa000' size='14'>" + bean.getData().get(0).getGive() + "元</font><font color='#888888' size='14'>，到账</font><font color='#ffa000' size='14'>" + bean.getData().get(0).getGet_moeny() + "元</font><font color='#888888' size='14'>，支付后" + bean.getData().get(0).getSupplier() + "余额</font><font color='#ffa000' size='14'>" + bean.getData().get(0).getUser_moeny() + "元</font>";
                            } else if (bean.getData().get(0).getType().equals("3")) {
                                strContent = "<font color='#888888' size='14'>充值支付：储值</font><font color='#ffa000' size='14'>" + bean.getData().get(0).getRecharge() + "元</font><font color='#888888' size='14'>，到账</font><font color='#ffa000' size='14'>" + bean.getData().get(0).getGet_moeny() + "元</font><font color='#888888' size='14'>，支付后" + bean.getData().get(0).getSupplier() + "余额</font><font color='#ffa000' size='14'>" + bean.getData().get(0).getUser_moeny() + "元</font>";
                            }

                            tv_content.setText(Html.fromHtml(strContent));

                            // Flags the first tier before the adapter is built, so its tick is
                            // ready the moment row 5 is chosen. getView shows ticks only while
                            // selectWhat is 5.
                            checkFirstTier();
                            // The adapter holds the same list object as bean.getData(), so flag
                            // changes made through `bean` appear after notifyDataSetChanged.
                            adapter = new PaymentCashierAdapter(mContext, bean.getData());
                            listView.setAdapter(adapter);

                            // 滑动至顶部
                            scrollView.smoothScrollTo(0, 20);

                            //listview不获取焦点
                            listView.setFocusable(false);
                        } else {
                            // Any non-"200" code clears `bean`, so every row and pay click then
                            // returns without action.
                            bean = null;
                        }
                    }

                    @Override
                    public void onError(int i) {
                        Log.e("code", i + "");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        // On a network failure, loading is hidden and a network-error toast is
                        // shown.
                        dismissLoading();
                        ToastUtil.warning("网络错误");
                    }
                });
    }


    /**
     * 检查是否绑定银行卡
     */
    private void checkBinding() {
        // Shows loading again. Every outcome of this request dismisses it.
        showLoading();

        BaseOkHttpClient.newBuilder()
                .tag(PaymentCashierAty.this)
                .addParam("user_id", UserUtil.getUserId())
                .post()
                .url(UrlConfig.POST_URL + "index.php/Paychannel/bank_list")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        // Loading is dismissed before parsing so that the parse-failure return
                        // does not leave it showing.
                        dismissLoading();
                        BankListBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), BankListBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // An unparseable bank-list response shows the network-error toast.
                        if (bean == null) {
                            ToastUtil.warning("网络错误");
                            return;
                        }
                        if (bean.getCode() == 200) {
                            // With code 200 and a null or empty card list, the prompt to bind a
                            // card is shown. A non-200 code or a non-empty list shows nothing.
                            if (bean.getMsg() == null || bean.getMsg().size() == 0) {
                                //未绑定银行卡
                                new LeadBindBankDialog(PaymentCashierAty.this).show();
                            }
                        }
                    }

                    @Override
                    public void onError(int i) {
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                    }
                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                // The back button simply closes the screen.
                finish();
                break;
            case R.id.rl1:
                // Each row case needs the order details, because it resets tier flags on `bean`
                // and refreshes `adapter`.
                if (bean == null) {
                    return;
                }
                // Every row click resets the tier flags to the first tier and clears charge, so
                // leaving row 5 discards a chosen tier. Disabling listView and refreshing the
                // adapter then hides all tier ticks, because getView shows them only for
                // selectWhat 5.
                checkFirstTier();
                charge = "";
                selectWhat = 1;
                iv_gou1.setBackground(getResources().getDrawable(R.mipmap.yuangougou));
                iv_gou2.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou3.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou4.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou5.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou6.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou7.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou8.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));

                listView.setEnabled(false);
                adapter.notifyDataSetChanged();
                break;
            case R.id.rl2:
                if (bean == null) {
                    return;
                }
                checkFirstTier();
                charge = "";
                selectWhat = 2;
                iv_gou1.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou2.setBackground(getResources().getDrawable(R.mipmap.yuangougou));
                iv_gou3.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou4.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou5.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou6.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou7.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou8.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));

                listView.setEnabled(false);
                adapter.notifyDataSetChanged();
                break;
            case R.id.rl3:
                if (bean == null) {
                    return;
                }
                checkFirstTier();
                charge = "";
                selectWhat = 3;
                iv_gou1.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou2.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou3.setBackground(getResources().getDrawable(R.mipmap.yuangougou));
                iv_gou4.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou5.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou6.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou7.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou8.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));

                listView.setEnabled(false);
                adapter.notifyDataSetChanged();
                break;
            case R.id.rl4:
                if (bean == null) {
                    return;
                }
                checkFirstTier();
                charge = "";
                selectWhat = 4;
                iv_gou1.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou2.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou3.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou4.setBackground(getResources().getDrawable(R.mipmap.yuangougou));
                iv_gou5.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou6.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou7.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou8.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));

                listView.setEnabled(false);
                adapter.notifyDataSetChanged();
                break;
            case R.id.rl5:
                if (bean == null) {
                    return;
                }
                checkFirstTier();
                // Row 5 starts with tier "0", matching the tick checkFirstTier just placed on the
                // first tier. The summary is rebuilt from tier 0 exactly as in the order callback.
                charge = "0";
                selectWhat = 5;
                iv_gou1.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou2.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou3.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou4.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou5.setBackground(getResources().getDrawable(R.mipmap.yuangougou));
                iv_gou6.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou7.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou8.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));

                String strContent5 = "";
                if (bean.getData().isEmpty()) {
                    // 无充值档位
                } else if (bean.getData().get(0).getType().equals("1")) {
                    strContent5 = "<font color='#888888' size='14'>充值支付：储值</font><font color='#ffa000' size='14'>" + bean.getData().get(0).getRecharge() + "元</font><font color='#888888' size='14'>，到账</font><font color='#ffa000' size='14'>" + bean.getData().get(0).getGet_moeny() + "元</font><font color='#888888' size='14'>，支付后" + bean.getData().get(0).getSupplier() + "余额</font><font color='#ffa000' size='14'>" + bean.getData().get(0).getUser_moeny() + "元</font>";
                } else if (bean.getData().get(0).getType().equals("2")) {// 2赠送
                    strContent5 = "<font color='#888888' size='14'>充值支付：储值</font><font color='#ffa000' size='14'>" + bean.getData().get(0).getRecharge() + "元</font><font color='#888888' size='14'>，送</font><font color='#ffa000' size='14'>" + bean.getData().get(0).getGive() + "元</font><font color='#888888' size='14'>，到账</font><font color='#ffa000' size='14'>" + bean.getData().get(0).getGet_moeny() + "元</font><font color='#888888' size='14'>，支付后" + bean.getData().get(0).getSupplier() + "余额</font><font color='#ffa000' size='14'>" + bean.getData().get(0).getUser_moeny() + "元</font>";
                } else if (bean.getData().get(0).getType().equals("3")) {
                    strContent5 = "<font color='#888888' size='14'>充值支付：储值</font><font color='#ffa000' size='14'>" + bean.getData().get(0).getRecharge() + "元</font><font color='#888888' size='14'>，到账</font><font color='#ffa000' size='14'>" + bean.getData().get(0).getGet_moeny() + "元</font><font color='#888888' size='14'>，支付后" + bean.getData().get(0).getSupplier() + "余额</font><font color='#ffa000' size='14'>" + bean.getData().get(0).getUser_moeny() + "元</font>";
                }
                tv_content.setText(Html.fromHtml(strContent5));

                // The list becomes tappable only in this branch. A new item listener replaces the
                // previous one each time row 5 is tapped.
                listView.setEnabled(true);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                        // Stores the tapped position as text, so the third tier gives "2". It then
                        // moves the single true flag to that tier and rebuilds the summary. A tier
                        // whose type is not 1, 2 or 3 leaves the summary empty.
                        charge = "" + position;
                        String strContent = "";
                        for (int i = 0; i < bean.getData().size(); i++) {
                            bean.getData().get(i).setGougouShow(false);
                        }
                        bean.getData().get(position).setGougouShow(true);
                        if (bean.getData().get(position).getType().equals("1")) {
                            strContent = "<font color='#888888' size='14'>充值支付：储值</font><font color='#ffa000' size='14'>" + bean.getData().get(position).getRecharge() + "元</font><font color='#888888' size='14'>，到账</font><font color='#ffa000' size='14'>" + bean.getData().get(position).getGet_moeny() + "元</font><font color='#888888' size='14'>，支付后" + bean.getData().get(position).getSupplier() + "余额</font><font color='#ffa000' size='14'>" + bean.getData().get(position).getUser_moeny() + "元</font>";
                        } else if (bean.getData().get(position).getType().equals("2")) {// 2赠送
                            strContent = "<font color='#888888' size='14'>充值支付：储值</font><font color='#ffa000' size='14'>" + bean.getData().get(position).getRecharge() + "元</font><font color='#888888' size='14'>，送</font><font color='#ffa000' size='14'>" + bean.getData().get(position).getGive() + "元</font><font color='#888888' size='14'>，到账</font><font color='#ffa000' size='14'>" + bean.getData().get(position).getGet_moeny() + "元</font><font color='#888888' size='14'>，支付后" + bean.getData().get(position).getSupplier() + "余额</font><font color='#ffa000' size='14'>" + bean.getData().get(position).getUser_moeny() + "元</font>";
                        } else if (bean.getData().get(position).getType().equals("3")) {
                            strContent = "<font color='#888888' size='14'>充值支付：储值</font><font color='#ffa000' size='14'>" + bean.getData().get(position).getRecharge() + "元</font><font color='#888888' size='14'>，到账</font><font color='#ffa000' size='14'>" + bean.getData().get(position).getGet_moeny() + "元</font><font color='#888888' size='14'>，支付后" + bean.getData().get(position).getSupplier() + "余额</font><font color='#ffa000' size='14'>" + bean.getData().get(position).getUser_moeny() + "元</font>";
                        }

                        tv_content.setText(Html.fromHtml(strContent));

                        // The refresh moves the visible tick to the tapped tier, because
                        // selectWhat is 5 while this listener can fire.
                        adapter.notifyDataSetChanged();
                        Log.e("charge", charge);
                    }
                });

                // Refreshes so the first tier's tick becomes visible now that selectWhat is 5.
                adapter.notifyDataSetChanged();
                Log.e("charge", charge);
                break;
            case R.id.rl6:
                if (bean == null) {
                    return;
                }
                checkFirstTier();
                charge = "";
                selectWhat = 6;
                iv_gou1.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou2.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou3.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou4.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou5.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou6.setBackground(getResources().getDrawable(R.mipmap.yuangougou));
                iv_gou7.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou8.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                listView.setEnabled(false);
                adapter.notifyDataSetChanged();
                break;
            case R.id.rl7:
                if (bean == null) {
                    return;
                }

                checkFirstTier();
                charge = "";
                selectWhat = 7;

                iv_gou1.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou2.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou3.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou4.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou5.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou6.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou7.setBackground(getResources().getDrawable(R.mipmap.yuangougou));
                iv_gou8.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                listView.setEnabled(false);
                adapter.notifyDataSetChanged();
                break;
            case R.id.rl8:
                if (bean == null) {
                    return;
                }

                checkFirstTier();
                charge = "";
                selectWhat = 8;

                iv_gou1.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou2.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou3.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou4.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou5.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou6.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou7.setBackground(getResources().getDrawable(R.mipmap.yuanhuigougou));
                iv_gou8.setBackground(getResources().getDrawable(R.mipmap.yuangougou));
                listView.setEnabled(false);
                adapter.notifyDataSetChanged();
                break;


            case R.id.tv_pay:
                // Every pay branch reads order data, so nothing happens until a "200" order
                // response has been stored.
                if (bean == null) {
                    return;
                }
                if (selectWhat == 1) {// 门店余额：此处不发起支付
                } else if (selectWhat == 2) {// 趣条余额支付
                    // Row 2 checks the bean balance first, then qt_money against give_money. For
                    // example, with u_money "10", qd "5", qt_money "30" and give_money "50", the
                    // first check passes and 30 < 50 opens the balance-shortfall dialog.
                    if (parseAmount(bean.getU_money()) >= parseAmount(bean.getDeal_info().getQd())) {
                        if (parseAmount(bean.getQt_money()) >= parseAmount(bean.getDeal_info().getGive_money())) {
                            // The confirmation dialog receives the order identifiers, charge
                            // (empty for this row), `bean` and check_type. The failure dialogs
                            // pass empty strings instead.
                            new PaymentCashierDialog(mContext, "趣条余额支付", "支付金额：¥" + bean.getDeal_info().getGive_money(), "确定", 4, 1, coupon_receive_id, share_id, num, charge, bean, check_type).show();
                        } else {
                            new PaymentCashierDialog(mContext, "余额不足，无法支付", "更换其他支付方式", "确定", 2, 0, "", "", "", "", bean, check_type).show();
                        }
                    } else {
                        new PaymentCashierDialog(mContext, "趣豆余额不足，无法支付", "趣豆余额不足，请选择充值", "去充值", 1, 0, "", "", "", "", bean, check_type).show();
                    }
                } else if (selectWhat == 3) {// 微信支付
                    // Rows 3, 6 and 7 share the same bean-balance check and then call
                    // paymentCashierWechat, differing only in the payment code: wechatPament,
                    // aliPament or "56". Loading shown here is dismissed in that request's
                    // callbacks.
                    if (parseAmount(bean.getU_money()) >= parseAmount(bean.getDeal_info().getQd())) {
                        showLoading();
                        paymentCashierWechat(UserUtil.getUserId(), coupon_receive_id, share_id, bean.getSession_name(), bean.getReferer(), "2", bean.getDeal_info().getId(), bean.getSupplier_info().getSupplier_id(), num, wechatPament + "", charge);
                    } else {
                        new PaymentCashierDialog(mContext, "趣豆余额不足，无法支付", "趣豆余额不足，请选择充值", "去充值", 1, 0, "", "", "", "", bean, check_type).show();
                    }
                } else if (selectWhat == 6) {// 支付宝支付
                    if (parseAmount(bean.getU_money()) >= parseAmount(bean.getDeal_info().getQd())) {
                        showLoading();
                        paymentCashierWechat(UserUtil.getUserId(), coupon_receive_id, share_id, bean.getSession_name(), bean.getReferer(), "2", bean.getDeal_info().getId(), bean.getSupplier_info().getSupplier_id(), num, aliPament + "", charge);
                    } else {
                        new PaymentCashierDialog(mContext, "趣豆余额不足，无法支付", "趣豆余额不足，请选择充值", "去充值", 1, 0, "", "", "", "", bean, check_type).show();
                    }
                } else if (selectWhat == 4) {// 平台余额支付
                    if (parseAmount(bean.getU_money()) >= parseAmount(bean.getDeal_info().getQd())) {
                        // check_type 1 short-circuits the user_money comparison and the dialog
                        // shows ¥0.01. With check_type 0, user_money "20" and give_money "30", the
                        // balance-shortfall dialog with the top-up button opens instead.
                        if (check_type == 1 || parseAmount(bean.getUser_money()) >= parseAmount(bean.getDeal_info().getGive_money())) {
                            PaymentCashierDialog dialog;
                            dialog = new PaymentCashierDialog(mContext, "平台余额支付", "支付金额：¥" + (check_type == 1 ? "0.01" : bean.getDeal_info().getGive_money()), "确定", 4, 2, coupon_receive_id, share_id, num, charge, bean, check_type);
                            dialog.show();
                        } else {
                            new PaymentCashierDialog(mContext, "余额不足，无法支付", "选择充值或者更换其他支付方式", "去充值", 3, 0, "", "", "", "", bean, check_type).show();
                        }
                    } else {
                        new PaymentCashierDialog(mContext, "趣豆余额不足，无法支付", "趣豆余额不足，请选择充值", "去充值", 1, 0, "", "", "", "", bean, check_type).show();
                    }
                } else if (selectWhat == 5) {// 在线支付
                    // Row 5 calls paymentCashierOnLine with code "99" and the chosen tier index in
                    // charge.
                    if (parseAmount(bean.getU_money()) >= parseAmount(bean.getDeal_info().getQd())) {
                        showLoading();
                        paymentCashierOnLine(UserUtil.getUserId(), coupon_receive_id, share_id, bean.getSession_name(), bean.getReferer(), "2", bean.getDeal_info().getId(), bean.getSupplier_info().getSupplier_id(), num, "99", charge);
                    } else {
                        new PaymentCashierDialog(mContext, "趣豆余额不足，无法支付", "趣豆余额不足，请选择充值", "去充值", 1, 0, "", "", "", "", bean, check_type).show();
                    }
                } else if (selectWhat == 7) {
                    if (parseAmount(bean.getU_money()) >= parseAmount(bean.getDeal_info().getQd())) {
                        showLoading();
                        paymentCashierWechat(UserUtil.getUserId(), coupon_receive_id, share_id, bean.getSession_name(), bean.getReferer(), "2", bean.getDeal_info().getId(), bean.getSupplier_info().getSupplier_id(), num, "56", charge);
                    } else {
                        new PaymentCashierDialog(mContext, "趣豆余额不足，无法支付", "趣豆余额不足，请选择充值", "去充值", 1, 0, "", "", "", "", bean, check_type).show();
                    }
                } else if (selectWhat == 8) {
                    if (parseAmount(bean.getU_money()) >= parseAmount(bean.getDeal_info().getQd())) {

                    } else {
                        new PaymentCashierDialog(mContext, "趣豆余额不足，无法支付", "趣豆余额不足，请选择充值", "去充值", 1, 0, "", "", "", "", bean, check_type).show();
                    }
                }

                // Logs the charge value used by this press.
                Log.e("charge", "charge:" + charge);

                break;

            default:
                break;
        }
    }

    /**
     * 下单并按返回状态发起支付
     *
     * @param user_id
     * @param coupon_receive_id
     * @param share_id
     * @param session_name
     * @param referer
     * @param orderPlace
     * @param id
     * @param supplier_id
     * @param num
     * @param payment
     * @param charge
     */
    private void paymentCashierWechat(String user_id, String coupon_receive_id, String share_id, String session_name, String referer, String orderPlace, String id, String supplier_id, String num, String payment, String charge) {
        // Places the order on coup_done and dispatches on the returned status. Unlike
        // paymentCashierOnLine, it sends check_type and not the tier data. The parameter named
        // charge shadows the field of the same name.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .addParam("coupon_receive_id", coupon_receive_id)
                .addParam("share_id", share_id)
                .addParam("session_name", session_name)
                .addParam("referer", referer)
                .addParam("order_place", orderPlace)
                .addParam("deal_id", id)
                .addParam("supplier_id", supplier_id)
                .addParam("num", num)
                .addParam("payment", payment)
                .addParam("charge", charge)
                .addParam("check_type", check_type)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appcart/coup_done.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        Log.e("WechatPay", o.toString());
                        // This local `bean` shadows the order field inside the callback.
                        PaymentCashierWechatBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), PaymentCashierWechatBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Loading is dismissed before the parse result is checked, so both paths
                        // below leave it hidden.
                        dismissLoading();
                        if (bean == null) {
                            ToastUtil.warning("支付失败");
                            return;
                        }
                        // getStatus() must be non-null for these equals calls. Statuses not listed
                        // here produce no visible result, just like status "2".
                        if (bean.getStatus().equals("0")) {  //库存不足
                            ToastUtil.warning("库存不足，购买失败");
                        } else if (bean.getStatus().equals("2")) {  //无需处理
                        } else if (bean.getStatus().equals("4")) {  //余额不足
                            ToastUtil.warning("余额不足，更换其他支付方式");
                        } else if (bean.getStatus().equals("5")) {  //趣豆不足
                            ToastUtil.warning("趣豆不足，选择充值趣豆");
                        } else if (bean.getStatus().equals("13")) { //已超过限购数量或时间
                            ToastUtil.warning("已超过限购数量或时间");
                        } else if (bean.getStatus().equals("15")) { //微信支付
                            // Statuses 15 to 18 pass the raw response text on, and each handler
                            // re-parses it into its own bean type.
                            wechatpay(o.toString());
                        } else if (bean.getStatus().equals("16")) { //支付宝支付
                            alipay(o.toString());
                        } else if (bean.getStatus().equals("17")) { //支付宝支付 新版
                            aliPayV2(o.toString());
                        } else if (bean.getStatus().equals("18")) { //快捷支付
                            fastPay(o.toString());
                        } else if (bean.getStatus().equals("10")) { // 微信支付
                            // Status 10 builds the WeChat PayReq from the returned parameters,
                            // with packageValue fixed at "Sign=WXPay".
                            // ConstantsUtil.whereWechatPay is set to 3 first, and the request is
                            // then handed to QM.api.
                            ConstantsUtil.whereWechatPay = 3;
                            PayReq req = new PayReq();
                            req.appId = bean.getParameters().getApiKey();
                            req.partnerId = bean.getParameters().getMchId();
                            req.prepayId = bean.getParameters().getOrderId();
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = bean.getParameters().getNonceStr();
                            req.timeStamp = bean.getParameters().getTimeStamp();
                            req.sign = bean.getParameters().getSign();
                            QM.api.sendReq(req);
                        }
                    }

                    @Override
                    public void onError(int i) {
                        // HTTP errors and network failures both hide loading and show a
                        // payment-failure toast.
                        dismissLoading();
                        ToastUtil.warning("支付失败");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        ToastUtil.warning("支付失败");
                    }
                });
    }

    /**
     * 快捷支付
     *
     * @param result
     */
    private void fastPay(String result) {
        FastPayBean bean = null;
        try {
            // An unparseable response shows a payment-failure toast instead of a dialog.
            bean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), FastPayBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null) {
            ToastUtil.warning("支付失败");
            return;
        }
        // The dialog receives the total price, order number and notify URL from the response.
        new FastPayDialog(
                this
                , bean.getTotal_price()
                , bean.getOrder_sn()
                , bean.getNotify_url()
        )
                .show();

    }

    /**
     * 从支付页面返回时询问用户是否支付成功
     */
    @Override
    protected void onResume() {
        super.onResume();
        // isPaying becomes true only at the end of alipay. On first start and after other flows it
        // is false, so no prompt appears.
        if (isPaying) {
            new AlertDialog.Builder(PaymentCashierAty.this)
                    .setTitle("支付")
                    .setMessage("是否支付成功")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling clears the flag so the prompt does not return on the next
                            // resume.
                            isPaying = false;
                            ToastUtil.warning("支付失败");
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // PayEvent(1) also reaches this activity's own PayEvent subscriber,
                            // which finishes it. With EventBus's default posting delivery, that
                            // happens before the explicit finish() below runs.
                            EventBus.getDefault().post(new PayEvent(1));
                            EventBus.getDefault().post(new SwitchEvent(4));
                            isPaying = false;
                            finish();
                        }
                    }).create().show();
        }
    }

    /**
     * alipay
     *
     * @param result
     */
    private void alipay(String result) {
        BaseAlipayBean bean = null;
        try {
            bean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), BaseAlipayBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null) {
            return;
        }
        if (bean.getParameters() != null) {
            // The response message is shown as a toast before the payment app is launched.
            ToastUtil.warning(bean.getParameters().getResponseMessage());
            FusedPayRequest request = new FusedPayRequest();
            // The platform value here is "2", while wechatpay uses "3". Otherwise both build the
            // request identically.
            request.setPlatform("2");
            // The mpayInfo object is serialised back into a JSON string because the request takes
            // it as text.
            request.setMpayInfo(GsonUtil.getInstance().buildGson().toJson(bean.getParameters().getMpayInfo()));
            request.setMerchantId(bean.getParameters().getMerchantId());
            request.setIdBiz(bean.getParameters().getIdBiz());
            request.setCallbackSchemeId("com.kuaiqian.fusedpay.sdk.FusedPayEntryActivity");  // 使用融合支付

            //创建支付Api
            IFusedPayApi api = FusedPayApiFactory.createPayApi(this);
            //用于第三方返回到支付SDK时的处理
            api.handleIntent(getIntent(), new FPHandler());
            //支付调用
            api.pay(request);
            // Set after the launch so that returning to this screen triggers the confirmation
            // prompt in onResume.
            isPaying = true;
        }
    }

    private void aliPayV2(String result) {
        //1、拿到从服务端返回的支付参数（aliPayBean.getParameters()）
        AliV2PayBean bean = null;
        try {
            // A null bean or empty parameters string shows a retry toast, and no task is started.
            bean = GsonUtil.getInstance().buildGson().fromJson(result, AliV2PayBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null || StringUtils.isEmpty(bean.getParameters())) {
            ToastUtil.warning("支付失败，请重试");
            return;
        }
        // A final copy lets the anonymous Runnable read the parsed bean.
        final AliV2PayBean finalBean = bean;
        //2、创建Runnable对象

        Runnable runnable = new Runnable() {

            // payV2 blocks until the payment finishes, so it runs on a new thread rather than the
            // main thread.
            @Override
            public void run() {

                // 构造PayTask 对象
                PayTask alipay = new PayTask(PaymentCashierAty.this);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(finalBean.getParameters(), true);

                // The result map travels in obj. handleMessage does not check what and treats
                // every message as a payment result.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;

                // Hands the result to mHandler so the result handling, including finish() and
                // toasts, runs on the main thread.
                mHandler.sendMessage(msg);

            }
        };

        //3、在新线程中执行支付
        new Thread(runnable).start();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity,
     * which is the main thread. aliPayV2 is the only code that sends to it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The unchecked cast relies on aliPayV2 always placing the Map returned by payV2 in
            // obj.
            @SuppressWarnings("unchecked")
            PayResult payResult = new PayResult((Map<String, String>) msg.obj);
            /**
             * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
             */
            String resultInfo = payResult.getResult();// 同步返回需要验证的信息
            // The result status is compared with "9000". Any other value, including null, shows
            // the payment-failure toast.
            String resultStatus = payResult.getResultStatus();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, "9000")) {
                // These are the same two events the onResume confirmation posts, so both success
                // paths notify listeners alike before the screen closes.
                EventBus.getDefault().post(new PayEvent(1));
                EventBus.getDefault().post(new SwitchEvent(4));
                PaymentCashierAty.this.finish();
            } else {
                // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                ToastUtil.warning("支付失败");
            }
        }
    };

    /**
     * 微信支付
     *
     * @param result
     */
    private void wechatpay(String result) {
        BaseWechatpayBean bean = null;
        try {
            bean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), BaseWechatpayBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bean == null) {
            return;
        }
        if (bean.getParameters() != null) {
            // Mirrors alipay, but isPaying is not set here, so returning from this flow shows no
            // confirmation prompt.
            ToastUtil.warning(bean.getParameters().getResponseMessage());
            FusedPayRequest request = new FusedPayRequest();
            // The platform value is "3" for this flow.
            request.setPlatform("3");
            request.setMpayInfo(GsonUtil.getInstance().buildGson().toJson(bean.getParameters().getMpayInfo()));
            request.setMerchantId(bean.getParameters().getMerchantId());
            request.setIdBiz(bean.getParameters().getIdBiz());
            request.setCallbackSchemeId("com.kuaiqian.fusedpay.sdk.FusedPayEntryActivity");  // 使用融合支付

            //创建支付Api
            IFusedPayApi api = FusedPayApiFactory.createPayApi(this);
            //用于第三方返回到支付SDK时的处理
            api.handleIntent(getIntent(), new FPHandler()); // 用于微信支付
            //支付调用
            api.pay(request);
        }
    }

    /**
     * 在线支付
     *
     * @param user_id
     * @param coupon_receive_id
     * @param share_id
     * @param session_name
     * @param referer
     * @param orderPlace
     * @param id
     * @param supplier_id
     * @param num
     * @param payment
     * @param charge
     */
    private void paymentCashierOnLine(String user_id, String coupon_receive_id, String share_id, String session_name, String referer, String orderPlace, String id, String supplier_id, String num, String payment, String charge) {
        // Posts to the same coup_done endpoint as paymentCashierWechat. It also sends data, the
        // JSON of the order field's full tier list, and omits check_type. In that addParam, `bean`
        // is the field, because the local below exists only inside the callback.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .addParam("coupon_receive_id", coupon_receive_id)
                .addParam("share_id", share_id)
                .addParam("session_name", session_name)
                .addParam("referer", referer)
                .addParam("order_place", orderPlace)
                .addParam("deal_id", id)
                .addParam("supplier_id", supplier_id)
                .addParam("num", num)
                .addParam("payment", payment)
                .addParam("charge", charge)
                .addParam("data", GsonUtil.getInstance().buildGson().toJson(bean.getData()))
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appcart/coup_done.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        // This local shadows the order field inside the callback.
                        PaymentCashierOnLineBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), PaymentCashierOnLineBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissLoading();

                        // The literal-first equals calls let a null status match no branch. There
                        // is no "18" branch, so fastPay is reached only through
                        // paymentCashierWechat.
                        if (bean == null) {
                            ToastUtil.warning("支付失败");
                            return;
                        } else if ("0".equals(bean.getStatus())) {   //库存不足
                            ToastUtil.warning("库存不足，购买失败");
                        } else if ("2".equals(bean.getStatus())) {  //无需处理
                        } else if ("4".equals(bean.getStatus())) {  //余额不足
                            ToastUtil.warning("余额不足，更换其他支付方式");
                        } else if ("5".equals(bean.getStatus())) {  //趣豆不足
                            ToastUtil.warning("趣豆不足，选择充值趣豆");
                        } else if ("13".equals(bean.getStatus())) { //已超过限购数量或时间
                            ToastUtil.warning("已超过限购数量或时间");
                        } else if ("15".equals(bean.getStatus())) { //微信支付
                            wechatpay(o.toString());
                        } else if ("16".equals(bean.getStatus())) { //支付宝支付
                            alipay(o.toString());
                        } else if ("17".equals(bean.getStatus())) { //支付宝支付 新版
                            aliPayV2(o.toString());
                        } else if ("10".equals(bean.getStatus())) { // 微信支付
                            // Builds and sends the same WeChat request as status 10 in
                            // paymentCashierWechat.
                            ConstantsUtil.whereWechatPay = 3;
                            PayReq req = new PayReq();
                            req.appId = bean.getParameters().getApiKey();
                            req.partnerId = bean.getParameters().getMchId();
                            req.prepayId = bean.getParameters().getOrderId();
                            req.packageValue = "Sign=WXPay";
                            req.nonceStr = bean.getParameters().getNonceStr();
                            req.timeStamp = bean.getParameters().getTimeStamp();
                            req.sign = bean.getParameters().getSign();
                            QM.api.sendReq(req);
                        }
                    }

                    @Override
                    public void onError(int i) {
                        // The error code is logged before the failure toast.
                        Log.e("code", i + "");
                        dismissLoading();
                        ToastUtil.warning("支付失败");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        ToastUtil.warning("支付失败");
                    }
                });
    }

    /**
     * Ticks only the first top-up tier; with no tiers nothing is ticked.
     */
    private void checkFirstTier() {
        // Requires `bean` to be non-null. All callers run only after the order response has been
        // stored. With three tiers the flags end up true, false, false.
        for (int i = 0; i < bean.getData().size(); i++) {
            bean.getData().get(i).setGougouShow(false);
        }
        if (!bean.getData().isEmpty()) {
            bean.getData().get(0).setGougouShow(true);
        }
    }

    private static float parseAmount(String s) {
        // Empty or null text counts as 0, so parseAmount("") is 0f and parseAmount("12.5") is
        // 12.5f. Non-numeric text makes Float.valueOf throw NumberFormatException, which is not
        // caught here.
        return TextUtils.isEmpty(s) ? 0f : Float.valueOf(s);
    }

    // 充值档位列表
    private class PaymentCashierAdapter extends BaseAdapter {

        /**
         * The same list object as bean.getData(), so the flags set by checkFirstTier and the item
         * listener are read here directly.
         */
        private List<PaymentCashierData> list;
        private Context context;

        public PaymentCashierAdapter(Context context, List<PaymentCashierData> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows.
            return list == null ? 0 : list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Uses the ViewHolder pattern. A recycled row reuses the holder stored in its tag instead
         * of looking its views up again.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                // Tier rows reuse the item_addbankcard layout for its tv_bank text and gougou
                // tick.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_addbankcard, parent, false);
                viewHolder.tv_bank = convertView.findViewById(R.id.tv_bank);
                viewHolder.gougou = convertView.findViewById(R.id.gougou);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            PaymentCashierData data = list.get(position);

            // The label shows only the recharge amount, so recharge 100 shows 储值100元.
            viewHolder.tv_bank.setText("储值" + data.getRecharge() + "元");
            // Reads the activity's selectWhat, so ticks show only while row 5 is selected and then
            // only on the flagged tier.
            if (selectWhat == 5) {
                if (data.isGougouShow() == true) {
                    viewHolder.gougou.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.gougou.setVisibility(View.GONE);
                }
            } else {
                viewHolder.gougou.setVisibility(View.GONE);
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView tv_bank;
            private ImageView gougou;
        }
    }

    /**
     * Subscribed with EventBus's default posting mode, so this runs on whichever thread posts the
     * event. Only status 1 closes the screen; other statuses are ignored.
     */
    @Subscribe
    public void onEventMainThread(PayEvent event) {
        if (event.getStatus() == 1) {
            finish();
        }
    }

    /**
     * Closes the screen for a QuanPayEvent with status 1 in the same way.
     */
    @Subscribe
    public void onEventMainThread(QuanPayEvent event) {
        if (event.getStatus() == 1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the @Subscribe methods from receiving events after the activity is
        // gone.
        EventBus.getDefault().unregister(this);
        // Clears the static reference only when it still refers to this instance.
        if (aty == this) {
            aty = null;
        }
    }
}
