/*
 * Lets the user pay an order amount with a saved bank card in three steps inside one
 * bottom-anchored, full-width dialog. On creation it registers with EventBus and loads the user's
 * cards into a RecyclerView, preselecting the first card. The confirm button copies the selected
 * card into slectedBaen and swaps the card-list panel for the payment panel. The send button
 * requests an SMS code for that card and keeps the response in fastPayGetSmsBean, and the pay
 * button submits the typed code with the pay_order and sms_token from that response. Calls must
 * therefore run as select, send, then pay; a successful payment dismisses the dialog and posts
 * PayEvent and SwitchEvent.
 */
package com.renritor.renrenhudong.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.activity.AddFastBankCardAty;
import com.renritor.renrenhudong.adapter.BankCardPayAdapter;
import com.renritor.renrenhudong.base.BaseFastPayBean;
import com.renritor.renrenhudong.bean.BankListBean;
import com.renritor.renrenhudong.bean.FastPayGetSmsBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.AddFastBankEvent;
import com.renritor.renrenhudong.event.PayEvent;
import com.renritor.renrenhudong.event.SwitchEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.SPUtils;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.widget.ClearEditText;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FastPayDialog extends Dialog implements View.OnClickListener {

    private ImageView ivClose, ivBack;
    private LinearLayout llType, llPay, llContent;
    private Activity context;
    /**
     * money is a numeric string that is always sent and shown through df with two decimals;
     * order_sn goes only into the SMS request, and notify_url only into the final payment request.
     */
    private String money, order_sn, notify_url;
    private BankCardPayAdapter bankCardPayAdapter;
    private AVLoadingIndicatorView avi;
    private RecyclerView rvBank;
    /**
     * The same list instance is handed to the adapter, so getList refills it in place rather than
     * replacing it.
     */
    private ArrayList<BankListBean.MsgBean> list;
    private Button btnPay;
    private Button btnToPay;
    private TextView tvBankNum, tvOrderNum;
    /**
     * Card confirmed by the last tap on the confirm button, or null when no card was marked
     * selected; paySms and pay read its id without checking, so they depend on that step having
     * run.
     */
    private BankListBean.MsgBean slectedBaen;
    private DecimalFormat df;
    private ClearEditText etVer;
    private TextView btnSend;
    /**
     * Last SMS-request response; pay accepts it only when its code is 200, and takes pay_order and
     * sms_token from it. It is cleared when a new send starts or a different card is confirmed.
     */
    private FastPayGetSmsBean fastPayGetSmsBean;
    private UserInfoBean userInfoBean;

    public FastPayDialog(Activity context, String money, String order_sn, String notify_url) {
        super(context, R.style.dialog_edit);
        this.context = context;
        this.money = money;
        this.order_sn = order_sn;
        this.notify_url = notify_url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread reload the cards while the dialog is open; it is
        // undone in the dismiss listener below.
        EventBus.getDefault().register(this);
        // The pattern 0.00 always gives two decimals: money 12.5 becomes 12.50 and 3 becomes 3.00.
        df = new DecimalFormat("0.00");
        setContentView(R.layout.dialog_fast_pay);
        userInfoBean = (UserInfoBean) SPUtils.getBeanFromSp(context, "FUN_CODE", "userInfo");
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Multiplying by 1 keeps the full screen width, so with bottom gravity the dialog spans
        // the bottom edge.
        params.width = context.getResources().getDisplayMetrics().widthPixels * 1;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);

        ivClose = findViewById(R.id.ivClose);
        ivBack = findViewById(R.id.ivBack);
        llType = findViewById(R.id.llType);
        llPay = findViewById(R.id.llPay);
        llContent = findViewById(R.id.llContent);
        avi = findViewById(R.id.avi);
        rvBank = findViewById(R.id.rvBank);
        btnToPay = findViewById(R.id.btnToPay);
        etVer = findViewById(R.id.etVer);
        btnSend = findViewById(R.id.btnSend);
        tvBankNum = findViewById(R.id.tvBankNum);
        tvOrderNum = findViewById(R.id.tvOrderNum);
        btnPay = findViewById(R.id.btnPay);
        btnToPay.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        list = new ArrayList<>();

        // The footer opens the add-card screen; the list is refreshed when an AddFastBankEvent
        // arrives, not when this call returns.
        bankCardPayAdapter = new BankCardPayAdapter(context, list, new BankCardPayAdapter.OnListener() {
            @Override
            public void onFooterClick() {
                Intent intent = new Intent(context, AddFastBankCardAty.class);
                context.startActivity(intent);
            }
        });
        rvBank.setAdapter(bankCardPayAdapter);
        rvBank.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));

        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().unregister(FastPayDialog.this);
            }
        });
        getList();
    }

    /**
     * Fetches the user's cards. The spinner replaces the content until one of the three callbacks
     * runs, and each of them hides it again. On code 200 the first card is flagged selected before
     * the copy, which gives the confirm button a default; any other code leaves the list as it was
     * and shows nothing.
     */
    private void getList() {
        showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .post()
                .url(UrlConfig.POST_URL + "index.php/Paychannel/bank_list")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        hideLoading();
                        BankListBean bean = null;
                        // A parse failure is only logged and leaves bean null, so the
                        // network-error toast below covers both a bad body and an exception.
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), BankListBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bean == null) {
                            ToastUtil.warning("网络错误");
                            return;
                        }

                        if (bean.getCode() == 200) {
                            if (bean.getMsg() != null && bean.getMsg().size() > 0) {
                                bean.getMsg().get(0).setSelected(true);
                            }
                            list.clear();
                            // A null msg with code 200 still empties the list, so removed cards
                            // disappear.
                            if (bean.getMsg() != null) {
                                list.addAll(bean.getMsg());
                            }
                            bankCardPayAdapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    public void onError(int code) {
                        hideLoading();
                        ToastUtil.warning("网络错误");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        hideLoading();
                        ToastUtil.warning("网络错误");
                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPay:
                pay();
                break;
            case R.id.btnSend:
                paySms();
                break;
            case R.id.btnToPay:
                if (list == null || list.size() == 0) {
                    ToastUtil.warning("请先添加银行卡");
                    return;
                }
                // -1 stands for no earlier card, so the first confirmation always counts as a card
                // change.
                int lastCardId = slectedBaen == null ? -1 : slectedBaen.getId();
                // Leaves slectedBaen at the first card flagged selected, or null when none is
                // flagged: the else branch clears it on each unflagged card and the break stops at
                // the first flagged one. Flags false, true, true pick the second card.
                for (BankListBean.MsgBean msgBean : list) {
                    if (msgBean.isSelected()) {
                        slectedBaen = msgBean;
                        break;
                    } else {
                        slectedBaen = null;
                    }
                }

                if (slectedBaen == null) {
                    ToastUtil.warning("请选择银行卡");
                } else {
                    // An SMS response belongs to the card it was sent for; another card needs a
                    // new one.
                    if (slectedBaen.getId() != lastCardId) {
                        fastPayGetSmsBean = null;
                    }
                    // classify 1 is labelled as a credit card and any other value as a savings
                    // card, followed by the card's pan in full-width brackets.
                    tvBankNum.setText(slectedBaen.getBankname() + (slectedBaen.getClassify() == 1 ? "信用卡" : "储蓄卡") + "（" + slectedBaen.getPan() + "）");
                    // Double.valueOf throws on a non-numeric money string; money 12.5 is shown as
                    // 12.50 followed by the yuan character.
                    tvOrderNum.setText(df.format(Double.valueOf(money)) + "元");
                    llType.setVisibility(View.GONE);
                    llPay.setVisibility(View.VISIBLE);
                    ivBack.setVisibility(View.VISIBLE);
                }
                break;
            // Going back keeps slectedBaen and fastPayGetSmsBean, so confirming the same card
            // again keeps the earlier SMS code usable.
            case R.id.ivBack:
                llType.setVisibility(View.VISIBLE);
                llPay.setVisibility(View.GONE);
                ivBack.setVisibility(View.GONE);
                break;
            case R.id.ivClose:
                dismiss();
                break;
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the content's layout space while the spinner shows.
     */
    private void showLoading() {
        avi.setVisibility(View.VISIBLE);
        llContent.setVisibility(View.INVISIBLE);
    }

    private void hideLoading() {
        avi.setVisibility(View.GONE);
        llContent.setVisibility(View.VISIBLE);
    }

    /**
     * Without a threadMode, EventBus delivers this on the thread that posts the event. It reloads
     * the card list after a card is added.
     */
    @Subscribe
    public void onEventMainThread(AddFastBankEvent event) {
        getList();
    }

    /**
     * Asks the server to send an SMS code for the confirmed card, sending order_sn as pay_order
     * along with the two-decimal amount.
     */
    private void paySms() {
        showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("bank_id", slectedBaen.getId())
                .addParam("amount", df.format(Double.valueOf(money)))
                .addParam("pay_order", order_sn)
                .post()
                .url(UrlConfig.POST_URL + "index.php/Paybank/index")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        hideLoading();
                        // Cleared first so that a body that fails to parse cannot leave an older
                        // response usable by pay.
                        fastPayGetSmsBean = null;
                        try {
                            fastPayGetSmsBean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), FastPayGetSmsBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (fastPayGetSmsBean == null) {
                            ToastUtil.warning("网络错误");
                            return;
                        }
                        // Only a 200 starts the resend countdown; the response is kept otherwise
                        // too, but pay rejects it.
                        if (fastPayGetSmsBean.getCode() == 200) {
                            ToastUtil.success("发送成功");
                            // Sixty seconds ticking each second: the send button stays disabled
                            // and shows the whole seconds left, so 42,000 ms left shows 42s.
                            // onFinish then re-enables it with the retry label.
                            new CountDownTimer(1000 * 60, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    btnSend.setEnabled(false);
                                    btnSend.setText(millisUntilFinished / 1000 + "s");
                                }

                                @Override
                                public void onFinish() {
                                    btnSend.setEnabled(true);
                                    btnSend.setText("重新获取");
                                }
                            }.start();

                        } else {
                            // On a non-200 code the server's reason is read from msg.data and
                            // shown as the warning.
                            ToastUtil.warning(fastPayGetSmsBean.getMsg().getData());
                        }
                    }

                    @Override
                    public void onError(int code) {
                        hideLoading();
                        ToastUtil.warning("网络错误");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        hideLoading();
                        ToastUtil.warning("网络错误");
                    }
                });
    }

    /**
     * Submits the payment. Two checks run before any request: the user has typed a code, and a
     * kept SMS response has code 200. The request uses the pay_order returned by the SMS step
     * rather than order_sn, plus that step's sms_token and notify_url.
     */
    private void pay() {
        if (StringUtils.isEmpty(etVer.getText())) {
            ToastUtil.info("请输入验证码");
            return;
        }

        if (fastPayGetSmsBean == null || fastPayGetSmsBean.getCode() != 200) {
            ToastUtil.info("请获取验证码");
            return;
        }
        showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("bank_id", slectedBaen.getId())
                .addParam("amount", df.format(Double.valueOf(money)))
                .addParam("pay_order", fastPayGetSmsBean.getMsg().getPay_order())
                .addParam("notify", notify_url)
                .addParam("code", etVer.getText())
                .addParam("sms_token", fastPayGetSmsBean.getMsg().getSms_token())
                .post()
                .url(UrlConfig.POST_URL + "index.php/Paybank/pay_order")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object result) {
                        hideLoading();
                        BaseFastPayBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(result.toString(), BaseFastPayBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (bean == null) {
                            ToastUtil.warning("网络错误");
                            return;
                        }

                        // On success the dialog is dismissed first, which also unregisters it from
                        // EventBus, and then PayEvent(1) and SwitchEvent(4) go out to other
                        // subscribers.
                        if (bean.getCode() == 200) {
                            ToastUtil.success("支付成功");
                            dismiss();
                            EventBus.getDefault().post(new PayEvent(1));
                            EventBus.getDefault().post(new SwitchEvent(4));

                        } else {
                            // The failure text comes from msg.data, as in the SMS step.
                            ToastUtil.warning(bean.getMsg().getData());
                        }
                    }

                    @Override
                    public void onError(int code) {
                        hideLoading();
                        ToastUtil.warning("网络错误");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        hideLoading();
                        ToastUtil.warning("网络错误");
                    }
                });


    }
}
