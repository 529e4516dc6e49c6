/*
 * Runs the screen where the user withdraws part of their cash balance. initView hides the confirm
 * button and calls chaKanFeiLv. Its response fills bean and decides whether confirm is shown. It
 * also stores the balance, minimum amount and fee rate, and attaches a TextWatcher to the amount
 * field. That watcher keeps money, service_fee and amountValid in step with the typed amount.
 * Confirm and checkGroup both rely on these fields before calling extract, sometimes after a
 * VerPhoneDialog, and extract posts the net amount to the server. Screens opened with request code
 * 300 that return RESULT_OK cause the configuration to be reloaded.
 */
package com.renritor.renrenhudong.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.ChaKanFeiLvBean;
import com.renritor.renrenhudong.bean.ExtractBean;
import com.renritor.renrenhudong.bean.TiXianSucBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.PayEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.TimeUtil;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.web.AcountInfoAty;
import com.renritor.renrenhudong.web.BindAcountAty;
import com.renritor.renrenhudong.web.OpenAcountAty;
import com.renritor.renrenhudong.widget.dialog.ChaKanFeiLvDialog;
import com.renritor.renrenhudong.widget.dialog.VerPhoneDialog;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.text.DecimalFormat;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description:   提现余额的Activity
 */

public class TiXianYuEAty extends BaseAty {

    private LinearLayout head_left;
    private TextView head_title ;
    private TextView head_right_text ;
    private RelativeLayout rl_addAccount;
    private ImageView iv_bank ;
    private TextView tv_addInfo ;
    private TextView tv_chakanfeilv ;
    /**
     * Built from bean after each successful configuration load, and shown by the rate button; it
     * stays null until the first load succeeds.
     */
    private ChaKanFeiLvDialog dialog ;
    private EditText et_Number ;
    private ImageView chacha ;
    private TextView  tv_hint ;
    private TextView tv_ketixian ;
    private TextView tv_shuoming ;
    /**
     * Withdrawal configuration from the last successful chaKanFeiLv response; it is null until
     * then, and the confirm handler reads it without a null check.
     */
    private ChaKanFeiLvBean bean ;
    private TextView tv_queren ;
    private UserInfoBean userInfoBean ;
    /**
     * Fee as text: two decimals from DecimalFormat("0.00"), or "0" when the configured rate string
     * is "0"; extract parses it as a double.
     */
    private String service_fee ;
    /**
     * Raw text of the amount field, captured only when the watcher accepts the amount.
     */
    private String money ;
    /**
     * Set to 1 only when the current amount passed the watcher's range checks, and reset to 0
     * whenever the field is empty, ".", too small or above the balance.
     */
    private int amountValid = 0 ;

    /**
     * Balance that caps the typed amount, parsed from the user's u_cash_money.
     */
    private float cashBalance ;
    private int minWithdrawAmount;
    /**
     * Fraction, not percent: a configured value of "2" becomes 0.02.
     */
    private float serviceFeeRate ;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it is already set whenever the base class's onCreate
        // runs.
        mContext = this ;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_tixianyue);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true,0.2f).init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this,R.id.head_left);
        head_title = V.f(this,R.id.head_title);
        head_right_text = V.f(this,R.id.head_right_text);
        rl_addAccount = V.f(this,R.id.rl_addAccount);
        iv_bank = V.f(this,R.id.iv_bank);
        tv_addInfo = V.f(this,R.id.tv_addInfo);
        tv_chakanfeilv = V.f(this,R.id.tv_chakanfeilv);
        et_Number = V.f(this,R.id.et_Number);
        chacha = V.f(this,R.id.chacha);
        tv_hint = V.f(this,R.id.tv_hint);
        tv_ketixian = V.f(this,R.id.tv_ketixian);
        tv_shuoming = V.f(this,R.id.tv_shuoming);
        tv_queren = V.f(this,R.id.tv_queren);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        head_right_text.setOnClickListener(this);
        rl_addAccount.setOnClickListener(this);
        tv_chakanfeilv.setOnClickListener(this);
        chacha.setOnClickListener(this);
        tv_queren.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        head_title.setText("提现余额");
        head_right_text.setVisibility(View.VISIBLE);
        head_right_text.setText("明细");
        // Read once here; chaKanFeiLv later reads the group id from it on every load.
        userInfoBean = UserUtil.getUser() ;

        // Kept hidden until the configuration response decides whether withdrawing is allowed
        // today.
        tv_queren.setVisibility(View.GONE);
        chaKanFeiLv(UserUtil.getUserId());

    }

    /**
     * Fetches the user's bound bank cards and, only if the list is non-empty and rspCode is
     * "0000", repeats the confirm checks: a valid amount, a zero daily count and non-empty money
     * and fee, then extract. It goes straight to extract when mac_status is 1, and otherwise only
     * after VerPhoneDialog passes.
     */
    private void checkGroup() {
        showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this).tag(this)
                .addParam("id", UserUtil.getUserId()).post().url(UrlConfig.POST_URL + "accounts/myBankcardList")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object response) {
                dismissLoading();
                ExtractBean extractBean = null;
                try {
                    extractBean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), ExtractBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Loading is already dismissed, so a parse failure just ends quietly with no
                // message.
                if (extractBean == null) return;
                if ("0000".equals(extractBean.getRspCode()) && null != extractBean.getBindCardList() && extractBean.getBindCardList().size() > 0) {
                    if (amountValid == 1) {
                        // cash_count must parse as an integer; any non-zero value means today's
                        // withdrawal has already been used.
                        if ( Integer.valueOf(bean.getCash_count()) != 0) {
                            ToastUtil.warning("今日已达提现次数上限");
                            return;
                        }else {
                            if (money.equals("")||service_fee.equals("")){
                                ToastUtil.warning("提现金额不能为0");
                            }else {
                                if (bean.getMac_status() == 1){
                                    extract();
                                }else {
                                    new VerPhoneDialog(TiXianYuEAty.this, new VerPhoneDialog.OnPassListener() {
                                        @Override
                                        public void onPass(Dialog dialog) {
                                            dialog.dismiss();
                                            extract();
                                        }
                                    }).create();
                                }
                            }
                        }
                    }
                } else {
                    ToastUtil.warning("请完善提现账户资料");
                }
            }

            @Override
            public void onError(int code) {

            }

            @Override
            public void onFailure(Call call, IOException e) {

            }
        });
    }

    /**
     * Loads the withdrawal configuration for the user and sets up the screen from it. Errors and
     * failures only show a toast, so the previous bean, if any, stays in use.
     */
    private void chaKanFeiLv(String user_id) {
        showLoading();
        BaseOkHttpClient.newBuilder()
                .tag(this).tag(this)
                .addParam("user_id",user_id).post().url(UrlConfig.POST_URL + "index.php/appwithdraw/index.html")
                .build().enqueue(new BaseCallBack() {

            @Override
            public void onSuccess(Object response) {
                // When parsing throws, the assignment does not happen and bean keeps the value
                // from an earlier load, which is null on the first load.
                try {
                    bean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), ChaKanFeiLvBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dismissLoading();
                if (bean == null) return;
                if (bean.getCode().equals("200")){
                    // Gate order: account opened (open == 1), bank bound (openbank == 1), then
                    // group rules; each failed gate hides confirm and shows a hint.
                    if (bean.getUser().getOpen() == 1){
                        if (bean.getUser().getOpenbank() == 1){
                            // Users whose group id is not "4", "5" or "6" may withdraw on any day,
                            // as long as cash_count is "0".
                            if (!"4".equals(userInfoBean.getQm_user().getGroup_id()) && !"5".equals(userInfoBean.getQm_user().getGroup_id()) && !"6".equals(userInfoBean.getQm_user().getGroup_id())){
                                if ("0".equals(bean.getCash_count())){
                                    tv_hint.setVisibility(View.GONE);
                                    tv_queren.setVisibility(View.VISIBLE);
                                }else {
                                    tv_hint.setVisibility(View.VISIBLE);
                                    tv_hint.setText("今日提现次数已达上限");
                                    tv_queren.setVisibility(View.GONE);
                                }
                            }else {
                                // Users in groups 4 to 6 may withdraw only when
                                // TimeUtil.stampToWeekNum of the server time returns 2; on any
                                // other value the hint restricts withdrawal to Monday.
                                if (TimeUtil.stampToWeekNum(bean.getTime()) == 2){
                                    if ("0".equals(bean.getCash_count())){
                                        if (bean.getUser().getOpenbank() == 1){
                                            tv_hint.setVisibility(View.GONE);
                                            tv_queren.setVisibility(View.VISIBLE);
                                        }else {
                                            tv_hint.setVisibility(View.VISIBLE);
                                            tv_hint.setText("请绑定银行卡");
                                            tv_queren.setVisibility(View.GONE);
                                        }
                                    }else {
                                        tv_hint.setVisibility(View.VISIBLE);
                                        tv_hint.setText("今日提现次数已达上限");
                                        tv_queren.setVisibility(View.GONE);
                                    }
                                }else {
                                    tv_hint.setVisibility(View.VISIBLE);
                                    tv_hint.setText("仅能在周一提现");
                                    tv_queren.setVisibility(View.GONE);
                                }
                            }
                        }else {
                            // Opens binding with request code 300 so that a RESULT_OK return
                            // re-runs this load through onActivityResult.
                            Intent intent = new Intent(mContext,BindAcountAty.class);
                            startActivityForResult(intent,300);
                            tv_hint.setVisibility(View.VISIBLE);
                            tv_hint.setText("请绑定银行卡");
                            tv_queren.setVisibility(View.GONE);
                        }

                    }else {
                        // Opening an account also uses request code 300, so finishing it with
                        // RESULT_OK refreshes the configuration.
                        Intent intent = new Intent(mContext,OpenAcountAty.class);
                        startActivityForResult(intent,300);
                        tv_hint.setVisibility(View.VISIBLE);
                        tv_hint.setText("请开通账户");
                        tv_queren.setVisibility(View.GONE);
                    }
                    // The bank logo and account text appear only when a cash account string is
                    // present.
                    if (StringUtils.isEmpty(bean.getUser().getCash_account())){
                        iv_bank.setVisibility(View.GONE);
                        tv_addInfo.setVisibility(View.GONE);
                    }else {
                        iv_bank.setVisibility(View.VISIBLE);
                        tv_addInfo.setVisibility(View.VISIBLE);
                        Glide.with(TiXianYuEAty.this).load(bean.getUser().getBank_images()).into(iv_bank);
                        tv_addInfo.setText(bean.getUser().getCash_account());
                    }
                    tv_ketixian.setText("可提现 ¥"+bean.getUser().getU_cash_money());
                    dialog = new ChaKanFeiLvDialog(mContext,bean);

                    // These three parses throw if the server sends a non-numeric value, and the
                    // watcher below depends on all of them.
                    cashBalance = Float.valueOf(bean.getUser().getU_cash_money());          //账户余额，最大的提现金额
                    minWithdrawAmount = Integer.valueOf(bean.getMinconf().getValue());         //最小提现额度
                    serviceFeeRate = Float.valueOf(bean.getConf().getValue())/100f;   //提现的服务费率
                    et_Number.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // An empty field or a lone "." counts as no amount, because
                            // Float.valueOf would throw on either.
                            if (et_Number.getText().toString().equals("") || et_Number.getText().toString().equals(".")) {
                                tv_shuoming.setVisibility(View.GONE);
                                amountValid = 0;
                                tv_queren.setBackground(getResources().getDrawable(R.drawable.shape_shouru_bac));
                            }else {
                                tv_shuoming.setVisibility(View.VISIBLE);

                                // Amount checks run in order: below the minimum, above the
                                // balance, then within range, where the fee decides which summary
                                // is shown.
                                if (Float.valueOf(et_Number.getText().toString()) < minWithdrawAmount) {    //提现金额小于最小提现额度
                                    tv_shuoming.setText("提现金额必须>=100元");
                                    tv_shuoming.setTextColor(getResources().getColor(R.color.base_red));
                                    amountValid = 0;
                                    tv_queren.setBackground(getResources().getDrawable(R.drawable.shape_shouru_bac));
                                }else if (Float.valueOf(et_Number.getText().toString()) > cashBalance) {  //提现金额超过余额
                                    tv_shuoming.setText("提现金额不能超过可提现金额");
                                    tv_shuoming.setTextColor(getResources().getColor(R.color.base_red));
                                    amountValid = 0;
                                    tv_queren.setBackground(getResources().getDrawable(R.drawable.shape_shouru_bac));
                                }else if (Float.valueOf(et_Number.getText().toString()) >= minWithdrawAmount && Float.valueOf(et_Number.getText().toString()) <= cashBalance) {   //提现金额>=最小提现额度和提现金额<=账户余额
                                    // The amount plus its fee fits in the balance. Example:
                                    // balance 500, rate 0.02, amount 200 gives 200 + 4 = 204 ≤
                                    // 500, so service_fee is "4.00" and amountValid is 1.
                                    if (Float.valueOf(et_Number.getText().toString())+Float.valueOf(et_Number.getText().toString())*serviceFeeRate <= cashBalance) {    //提现金额+提现服务费<=账户余额
                                        DecimalFormat df = new DecimalFormat("0.00");
                                        money = et_Number.getText().toString();
                                        // Compares the raw configured string, so a rate written as
                                        // "0.0" still goes through the formatting branch and gives
                                        // "0.00".
                                        if (!bean.getConf().getValue().equals("0")) {    //后台手续费百分比不为0
                                            service_fee = df.format(Float.valueOf(et_Number.getText().toString()) * serviceFeeRate);
                                        }else {     //后台手续费百分比为0
                                            service_fee = "0";
                                        }
                                        tv_shuoming.setText("(手续费" + service_fee + "元)");
                                        tv_shuoming.setTextColor(getResources().getColor(R.color.gray_text_color));
                                        amountValid = 1;
                                        tv_queren.setBackground(getResources().getDrawable(R.drawable.shape_mashangchongzhi));
                                    }else if ((Float.valueOf(et_Number.getText().toString())+Float.valueOf(et_Number.getText().toString())*serviceFeeRate) > cashBalance) {//提现金额+提现服务费>账户余额
                                        DecimalFormat df = new DecimalFormat("0.00");
                                        money = et_Number.getText().toString();
                                        service_fee = df.format(Float.valueOf(et_Number.getText().toString()) * serviceFeeRate);
                                        // Net arrival rounded to cents: round((495 − 9.90) × 100)
                                        // / 100 = 485.1. extract sends this same difference.
                                        double to_account = Math.round((Double.parseDouble(money) - Double.parseDouble(service_fee)) * 100) / 100.0;
                                        // HTML spans show the fee and the net arrival in red and
                                        // the labels in gray.
                                        String moneyTo = "<font color='#888888' size='14'>手续费</font>"+"<font color='#f02832' size='14'>"+service_fee+"</font>"+"<font color='#888888' size='14'>元，实际到账</font>"+"<font color='#f02832' size='14'>"+to_account+"</font>"+"<font color='#888888' size='14'>元</font>";
                                        tv_shuoming.setText(Html.fromHtml(moneyTo));
                                        amountValid = 1;
                                        tv_queren.setBackground(getResources().getDrawable(R.drawable.shape_mashangchongzhi));
                                    }
                                }
                            }
                        }
                    });
                } else {
                    ToastUtil.error("操作异常!");
                }
            }

            @Override
            public void onError(int code) {
                dismissLoading();
                ToastUtil.error("操作异常!");
            }

            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                ToastUtil.error("操作异常!");
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.head_left:
                // Leaving this screen also finishes the income screen through its static instance,
                // when that instance exists.
                if (MyIncomeAty.myIncomeAty != null){
                    MyIncomeAty.myIncomeAty.finish();
                }
                finish();
                break;
            case R.id.head_right_text:      //提现明细
                intent.setClass(mContext,TiXianDetaileAty.class);
                startActivity(intent);
                break;
            case R.id.rl_addAccount:
                // Routes by account state: account details when opened and bound, binding when
                // opened but unbound, and opening otherwise or before bean has loaded. Each uses
                // request code 300 so a successful return reloads.
                if (bean!= null && bean.getUser().getOpen() == 1){
                    if (bean!= null && bean.getUser().getOpenbank() == 1){
                        intent.setClass(mContext,AcountInfoAty.class);
                        startActivityForResult(intent,300);
                    }else {
                        intent.setClass(mContext,BindAcountAty.class);
                        startActivityForResult(intent,300);
                    }
                }else {
                    intent.setClass(mContext,OpenAcountAty.class);
                    startActivityForResult(intent,300);
                }
                break;
            case R.id.tv_chakanfeilv:       //查看费率
                if (dialog != null) {
                    dialog.show();
                }
                break;
            case R.id.chacha:
                // Clearing the field fires the watcher, which resets amountValid to 0 and hides
                // the fee text.
                et_Number.setText("");
                break;
            case R.id.tv_queren:
                // Proceeds only for business users or when the fee is not exactly "0". A
                // non-business user with a zero configured rate therefore gets the error toast.
                if (bean.getUser().getIs_business() == 1||(!"0".equals(service_fee))){
                    if (amountValid == 1){
                        // This repeats the daily count check because the button may still be
                        // visible from an earlier load.
                        if ( Integer.valueOf(bean.getCash_count()) != 0) {
                            ToastUtil.warning("今日已达提现次数上限");
                            return;
                        }else {
                            if (money.equals("")||service_fee.equals("")){
                                ToastUtil.warning("提现金额不能为0");
                            }else {
                                // A mac_status of 1 skips phone verification; otherwise extract
                                // runs only from VerPhoneDialog's pass callback.
                                if (bean.getMac_status() == 1){
                                    extract();
                                }else {
                                    new VerPhoneDialog(TiXianYuEAty.this, new VerPhoneDialog.OnPassListener() {
                                        @Override
                                        public void onPass(Dialog dialog) {
                                            dialog.dismiss();
                                            extract();
                                        }
                                    }).create();
                                }
                            }
                        }
                    }
                }else {
                    ToastUtil.error("操作异常!");
                }
                break;
        }
    }

    /**
     * Submits the withdrawal. The confirm button is disabled and greyed while the request runs,
     * and every non-success path re-enables it. The success path finishes the activity instead.
     */
    private void extract() {
        showLoading();
        tv_queren.setClickable(false);
        tv_queren.setBackground(getResources().getDrawable(R.drawable.shape_shouru_bac));
        // The server receives the net amount (typed money minus fee) together with the fee itself.
        // For example, 200 and "4.00" send money 196.0.
        double to_account = Math.round((Double.parseDouble(money) - Double.parseDouble(service_fee)) * 100) / 100.0;
        BaseOkHttpClient.newBuilder()
                .tag(this).tag(this)
                .addParam("user_id",UserUtil.getUserId())
                .addParam("money",to_account)
                .addParam("service_fee",service_fee).post().url(UrlConfig.POST_URL + "index.php/appwithdraw/withdraw_cash_ajax.html")
                .build().enqueue(new BaseCallBack() {

            @Override
            public void onSuccess(Object response) {
                // This local bean shadows the configuration field within this callback only.
                TiXianSucBean bean = null;
                try {
                    bean = GsonUtil.getInstance().buildGson().fromJson(response.toString(), TiXianSucBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // On a parse failure this returns with loading still shown and the button still
                // disabled.
                if (bean == null) return;
                // On status "200", PayEvent(1) is posted on EventBus for other screens, the detail
                // screen for the returned id is opened, and this screen closes.
                if (bean.getStatus().equals("200")){
                    dismissLoading();
                    EventBus.getDefault().post(new PayEvent(1));
                    ToastUtil.success("提现成功");
                    Intent intent = new Intent(mContext,TiXianDetailsAty.class);
                    intent.putExtra("Id",bean.getId());
                    startActivity(intent);
                    finish();
                }else if (bean.getStatus().equals("202")){
                    dismissLoading();
                    tv_queren.setClickable(true);
                    tv_queren.setBackground(getResources().getDrawable(R.drawable.shape_mashangchongzhi));
                    ToastUtil.warning("今日已达最大提现次数");
                }else {
                    dismissLoading();
                    tv_queren.setClickable(true);
                    tv_queren.setBackground(getResources().getDrawable(R.drawable.shape_mashangchongzhi));
                    ToastUtil.warning(bean.getMessage());
                }
            }

            @Override
            public void onError(int code) {
                dismissLoading();
                tv_queren.setClickable(true);
                tv_queren.setBackground(getResources().getDrawable(R.drawable.shape_mashangchongzhi));
            }

            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                tv_queren.setClickable(true);
                tv_queren.setBackground(getResources().getDrawable(R.drawable.shape_mashangchongzhi));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only request code 300 is handled. Account opening, binding and account info all use it,
        // so any of them returning RESULT_OK reloads the configuration and the gates.
        if (resultCode == RESULT_OK){
            switch (requestCode){
                case 300:
                    chaKanFeiLv(UserUtil.getUserId());
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
