/*
 * Screen for buying beans, either with one of four preset amount tiles or with a typed amount.
 * initView fetches the four tile labels from the server and watches the amount field; onClick
 * keeps the shared money string matched to whichever tile or typed value is current, and restyles
 * the tiles. The buy button calls buyBeans only when isSelect is on and money is non-empty and not
 * "0". buyBeans posts the order and, on a "200" code, sends a WeChat pay request built from the
 * response. A PayEvent with status 1, received through EventBus between onCreate and onDestroy,
 * closes the screen.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.QM;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.BuyBeansBean;
import com.renritor.renrenhudong.bean.RechargeShuJuBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.PayEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.ConstantsUtil;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.io.IOException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @Description： 趣豆 充值 购买
 */
public class BuyFunnyBeansAty extends BaseAty {

    private LinearLayout head_left;

    private TextView head_title;
    private TextView head_right_text;

    /**
     * The four preset amount tiles. The selected tile gets the shape_mashangchongzhi background
     * and white text; the others get shape_myincome_bac with black and red text.
     */
    private RelativeLayout rl_1, rl_2, rl_3, rl_4;

    /**
     * tvN is each tile's main text and tvN_name its label line, which initView fills from the
     * server response.
     */
    private TextView tv1, tv2, tv3, tv4;
    private TextView tv1_name, tv2_name, tv3_name, tv4_name;

    /**
     * Typed custom amount; any non-empty text here becomes money and clears the tile highlighting.
     */
    private EditText et_Number;
    /**
     * Toggle whose state is isSelect; while it is off, the buy button returns without doing
     * anything.
     */
    private ImageView iv_gougou;

    private TextView tv_Agreement;

    private TextView tv_lijigoumai;


    /**
     * Amount sent on purchase, kept as a string. It starts at "10", the same value tile rl_1 sets,
     * so buying without touching anything sends 10.
     */
    private String money = "10";
    /**
     * Starts true, so purchases are allowed until the toggle is tapped once.
     */
    private boolean isSelect = true;

    private InputMethodManager imm;//用于控制键盘是否显示

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so mContext is already set while the base class's
        // onCreate runs.
        mContext = BuyFunnyBeansAty.this;
        super.onCreate(savedInstanceState);
        // Registration lets onEventMainThread receive PayEvent; it is undone in onDestroy so the
        // finished activity stops getting events.
        EventBus.getDefault().register(this);
        setContentLayout(R.layout.aty_buyfunnybeans);
        //改变沉侵式状态栏
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();

        imm = (InputMethodManager) mContext.getSystemService(INPUT_METHOD_SERVICE);
    }

    @Override
    protected void findViewById() {
        // Each lookup needs the id to exist in the aty_buyfunnybeans layout set in onCreate;
        // listeners are attached to these fields afterwards.
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);
        head_right_text = V.f(this, R.id.head_right_text);

        rl_1 = V.f(this, R.id.rl_1);
        rl_2 = V.f(this, R.id.rl_2);
        rl_3 = V.f(this, R.id.rl_3);
        rl_4 = V.f(this, R.id.rl_4);

        tv1 = V.f(this, R.id.tv1);
        tv2 = V.f(this, R.id.tv2);
        tv3 = V.f(this, R.id.tv3);
        tv4 = V.f(this, R.id.tv4);

        tv1_name = V.f(this, R.id.tv1_name);
        tv2_name = V.f(this, R.id.tv2_name);
        tv3_name = V.f(this, R.id.tv3_name);
        tv4_name = V.f(this, R.id.tv4_name);

        et_Number = V.f(this, R.id.et_Number);

        iv_gougou = V.f(this, R.id.iv_gougou);

        tv_Agreement = V.f(this, R.id.tv_Agreement);

        tv_lijigoumai = V.f(this, R.id.tv_lijigoumai);
    }

    @Override
    protected void initListener() {
        // Every clickable view routes to this activity, and onClick dispatches on the view id.
        head_left.setOnClickListener(this);
        head_right_text.setOnClickListener(this);

        rl_1.setOnClickListener(this);
        rl_2.setOnClickListener(this);
        rl_3.setOnClickListener(this);
        rl_4.setOnClickListener(this);

        iv_gougou.setOnClickListener(this);

        tv_Agreement.setOnClickListener(this);

        tv_lijigoumai.setOnClickListener(this);
    }

    private UserInfoBean userInfoBean;

    @Override
    protected void initView() {
        head_title.setText("趣豆购买");
        // The right header text is hidden by default in the shared header; here it is shown as the
        // link to FunnyBeansBuyDetailAty.
        head_right_text.setVisibility(View.VISIBLE);
        head_right_text.setText("充值记录");

        userInfoBean = UserUtil.getUser();

        // The indicator is dismissed only inside the "200" branch of this request's callback.
        showLoading();

        // Fetches the four preset bean counts for this user. Only the labels change; the amount
        // each tile sends is the constant set in onClick, not the value returned here.
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .post().url(UrlConfig.POST_URL + "index.php/apprecharge/qubi_recharge.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object json) {
                        RechargeShuJuBean bean = null;
                        try {
                            // A malformed response is logged and dropped, leaving the labels as
                            // the layout defined them.
                            bean = GsonUtil.getInstance().buildGson().fromJson(json.toString(),
                                    RechargeShuJuBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        if (null == bean) {
                            return;
                        }
                        if (bean.getStatus().equals("200")) {
                            dismissLoading();
                            // Example: a ku_moeny1 of 100 makes the first label read 购买100趣豆.
                            tv1_name.setText("购买" + bean.getKu_moeny1() + "趣豆");
                            tv2_name.setText("购买" + bean.getKu_moeny2() + "趣豆");
                            tv3_name.setText("购买" + bean.getKu_moeny3() + "趣豆");
                            tv4_name.setText("购买" + bean.getKu_moeny4() + "趣豆");
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onError(int status) {
                    }
                });

        // Only afterTextChanged does work. It fires for the user's typing and also for each
        // et_Number.setText("") in onClick.
        et_Number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                //输入自定义金额时取消所有预设金额的选中状态
                if (!et_Number.getText().toString().equals("")) {
                    // Only styling is reset here; no tile is marked, so the typed value is the
                    // sole source of money.
                    tv1.setTextColor(getResources().getColor(R.color.base_black));
                    tv1_name.setTextColor(getResources().getColor(R.color.base_red));
                    rl_1.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));

                    tv2.setTextColor(getResources().getColor(R.color.base_black));
                    tv2_name.setTextColor(getResources().getColor(R.color.base_red));
                    rl_2.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));

                    tv3.setTextColor(getResources().getColor(R.color.base_black));
                    tv3_name.setTextColor(getResources().getColor(R.color.base_red));
                    rl_3.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));

                    tv4.setTextColor(getResources().getColor(R.color.base_black));
                    tv4_name.setTextColor(getResources().getColor(R.color.base_red));
                    rl_4.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));
                    // The text becomes money verbatim; for example, typing 25 sends "25". The only
                    // check applied afterwards is the "0" test in onClick.
                    money = et_Number.getText().toString();
                } else {
                    // Clearing the field empties money, so the buy button does nothing until a
                    // tile is tapped or a value is typed again.
                    money = "";
                }
            }
        });
        // 下划线
        tv_Agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // 抗锯齿
        tv_Agreement.getPaint().setAntiAlias(true);
    }


    @Override
    public void onClick(View v) {
        // Created for every click but used only by the two navigation cases.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.head_right_text:
                intent.setClass(mContext, FunnyBeansBuyDetailAty.class);
                startActivity(intent);
                break;
            case R.id.rl_1:
                // The custom field is cleared first, because the watcher empties money on empty
                // text.
                et_Number.setText("");
                money = "10";
                // Highlight this tile and reset the other three. Each tile case repeats this
                // pattern with its own index and amount: 10, 20, 50 or 100.
                tv1.setTextColor(getResources().getColor(R.color.white));
                tv1_name.setTextColor(getResources().getColor(R.color.white));
                rl_1.setBackground(getResources().getDrawable(R.drawable.shape_mashangchongzhi));

                tv2.setTextColor(getResources().getColor(R.color.base_black));
                tv2_name.setTextColor(getResources().getColor(R.color.base_red));
                rl_2.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));

                tv3.setTextColor(getResources().getColor(R.color.base_black));
                tv3_name.setTextColor(getResources().getColor(R.color.base_red));
                rl_3.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));

                tv4.setTextColor(getResources().getColor(R.color.base_black));
                tv4_name.setTextColor(getResources().getColor(R.color.base_red));
                rl_4.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));

                // Hides the keyboard the amount field may have opened; tv1's window token works
                // because every view here shares one window.
                if (imm!=null) {
                    //隐藏键盘
                    imm.hideSoftInputFromWindow(tv1.getWindowToken(), 0);
                }
                break;
            case R.id.rl_2:
                et_Number.setText("");
                // The field is cleared before money is set, as in the rl_1 case, so the watcher's
                // empty-text branch cannot overwrite 20.
                money = "20";
                tv1.setTextColor(getResources().getColor(R.color.base_black));
                tv1_name.setTextColor(getResources().getColor(R.color.base_red));
                rl_1.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));

                tv2.setTextColor(getResources().getColor(R.color.white));
                tv2_name.setTextColor(getResources().getColor(R.color.white));
                rl_2.setBackground(getResources().getDrawable(R.drawable.shape_mashangchongzhi));

                tv3.setTextColor(getResources().getColor(R.color.base_black));
                tv3_name.setTextColor(getResources().getColor(R.color.base_red));
                rl_3.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));

                tv4.setTextColor(getResources().getColor(R.color.base_black));
                tv4_name.setTextColor(getResources().getColor(R.color.base_red));
                rl_4.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));
                if (imm!=null){
                    //隐藏键盘
                    imm.hideSoftInputFromWindow (tv1.getWindowToken(),0);
                }
                break;
            case R.id.rl_3:
                et_Number.setText("");
                money = "50";
                tv1.setTextColor(getResources().getColor(R.color.base_black));
                tv1_name.setTextColor(getResources().getColor(R.color.base_red));
                rl_1.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));

                tv2.setTextColor(getResources().getColor(R.color.base_black));
                tv2_name.setTextColor(getResources().getColor(R.color.base_red));
                rl_2.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));

                tv3.setTextColor(getResources().getColor(R.color.white));
                tv3_name.setTextColor(getResources().getColor(R.color.white));
                rl_3.setBackground(getResources().getDrawable(R.drawable.shape_mashangchongzhi));

                tv4.setTextColor(getResources().getColor(R.color.base_black));
                tv4_name.setTextColor(getResources().getColor(R.color.base_red));
                rl_4.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));
                if (imm!=null){
                    //隐藏键盘
                    imm.hideSoftInputFromWindow (tv1.getWindowToken(),0);
                }
                break;
            case R.id.rl_4:
                et_Number.setText("");
                money = "100";
                tv1.setTextColor(getResources().getColor(R.color.base_black));
                tv1_name.setTextColor(getResources().getColor(R.color.base_red));
                rl_1.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));

                tv2.setTextColor(getResources().getColor(R.color.base_black));
                tv2_name.setTextColor(getResources().getColor(R.color.base_red));
                rl_2.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));

                tv3.setTextColor(getResources().getColor(R.color.base_black));
                tv3_name.setTextColor(getResources().getColor(R.color.base_red));
                rl_3.setBackground(getResources().getDrawable(R.drawable.shape_myincome_bac));

                tv4.setTextColor(getResources().getColor(R.color.white));
                tv4_name.setTextColor(getResources().getColor(R.color.white));
                rl_4.setBackground(getResources().getDrawable(R.drawable.shape_mashangchongzhi));
                if (imm!=null){
                    //隐藏键盘
                    imm.hideSoftInputFromWindow (tv1.getWindowToken(),0);
                }
                break;
            case R.id.iv_gougou:
                // Flips isSelect and swaps between the two icons, so the icon always shows the
                // current state.
                if (isSelect) {
                    isSelect = false;
                    iv_gougou.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.kongquan));
                } else {
                    isSelect = true;
                    iv_gougou.setBackgroundDrawable(mContext.getResources().getDrawable(R.mipmap.yuangougou));
                }
                break;
            case R.id.tv_Agreement:
                intent.setClass(mContext, BuyBeansAgreementAty.class);
                startActivity(intent);
                break;
            case R.id.tv_lijigoumai:

                // Guard order: with the toggle off, or with money empty, the method returns
                // silently; only an amount of "0" gets a warning toast. Example: typed 0 shows the
                // toast, while tile rl_3 sends "50".
                if (!isSelect) {
                    return;
                }

                if (TextUtils.isEmpty(money)) {
                    return;
                }

                // A plain string comparison, so it matches the exact text "0".
                if (money.equals("0")) {
                    ToastUtil.warning("购买金额不能为0");
                    return;
                }

                // Shown before the order request; buyBeans dismisses it only when the response
                // code is "200".
                showLoading();
                buyBeans(UserUtil.getUserId(), money);
                break;
        }
    }

    /**
     * 立即购买
     * @param userId
     * @param money
     */
    private void buyBeans(String userId, String money) {
        // Posts the order with the user id, the amount string and a fixed payment_id of "49". The
        // response's parameters object carries every field the pay request is built from.
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("user_id", userId)
                .addParam("money", money)
                .addParam("payment_id", "49")
                .post().url(UrlConfig.POST_URL + "index.php/apprecharge/qubi_done.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object json) {
                        BuyBeansBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(json.toString(),
                                    BuyBeansBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                        if (null == bean) {
                            return;
                        }
                        // This endpoint reports success in code, while the preset request in
                        // initView reads status.
                        if (bean.getCode().equals("200")) {
                            dismissLoading();
                            // Shared static value, set before the pay request is sent.
                            ConstantsUtil.whereWechatPay = 2;
                            PayReq request = new PayReq();  //调起微信支付的方法
                            // The response's names differ from the request's: getApiKey fills
                            // appId, getMchId fills partnerId and getOrderId fills prepayId.
                            request.appId = bean.getParameters().getApiKey();
                            request.partnerId = bean.getParameters().getMchId();
                            request.prepayId = bean.getParameters().getOrderId();
                            // Fixed package value that WeChat app payments expect, unlike the
                            // other fields, which come from the server.
                            request.packageValue = "Sign=WXPay";
                            request.nonceStr = bean.getParameters().getNonceStr();
                            request.timeStamp = bean.getParameters().getTimeStamp();
                            request.sign = bean.getParameters().getSign();
                            QM.api.sendReq(request);
                        }
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                    }

                    @Override
                    public void onError(int status) {
                    }
                });
    }

    @Subscribe
    public void onEventMainThread(PayEvent payEvent) {
        // Only status 1 closes the screen; any other status leaves it open so the user can try
        // again.
        if (payEvent.getStatus() == 1) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
