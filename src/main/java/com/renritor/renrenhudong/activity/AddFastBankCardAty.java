/*
 * Binds a quick-payment bank card by collecting the cardholder's name, ID number, card number and
 * reserved phone, then hands off to FastBankCardVerAty for code entry. A card-number lookup
 * (checkType) runs when the number field loses focus, or when save is tapped with a number not yet
 * looked up. Its answer sets bankTypeBean and checkedBankNum, and shows the expiry and
 * security-code rows only for credit cards (classify 1). Save checks the form against that lookup,
 * then checkCard posts everything to the server, which sends a verification code. A RESULT_OK back
 * from the verification screen broadcasts AddFastBankEvent and closes this screen with RESULT_OK.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.BankTypeBean;
import com.renritor.renrenhudong.bean.BankVerBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.AddFastBankEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

//快捷支付银行卡--添加银行卡界面
public class AddFastBankCardAty extends BaseAty implements View.OnFocusChangeListener {

    private LinearLayout headLeft;
    private TextView headTitle;

    private UserInfoBean userInfoBean;

    private EditText etName, etIdCard, etBankNum, etValidity, etCV2, etPhone;
    private LinearLayout tilValidity, tilCV2;
    private Button btnSave;

    /**
     * Result of the last card-type lookup. It is null before any lookup and after an answer that
     * could not be parsed. Save relies on it only while checkedBankNum still equals the field's
     * text.
     */
    private BankTypeBean bankTypeBean;

    /**
     * Card number that bankTypeBean was looked up for.
     */
    private String checkedBankNum;

    /**
     * Token from a successful checkCard answer, passed to the verification screen as the "bank_yz"
     * extra.
     */
    private String bank_yz = "";
    private int classify = -1;  //分类：1信用卡 2借记卡

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
        setContentLayout(R.layout.aty_add_fast_bank_card);
    }

    @Override
    protected void findViewById() {
        headTitle = findViewById(R.id.head_title);
        headLeft = findViewById(R.id.head_left);

        etName = findViewById(R.id.etName);
        etIdCard = findViewById(R.id.etIdCard);
        etBankNum = findViewById(R.id.etBankNum);
        tilValidity = findViewById(R.id.tilValidity);
        etValidity = findViewById(R.id.etValidity);
        tilCV2 = findViewById(R.id.tilCV2);
        etCV2 = findViewById(R.id.etCV2);
        etPhone = findViewById(R.id.etPhone);
        btnSave = findViewById(R.id.btnSave);

        // Both rows start hidden and become visible only when a lookup reports a credit card, so a
        // debit card never shows them.
        tilValidity.setVisibility(View.GONE);
        tilCV2.setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        btnSave.setOnClickListener(this);
        headLeft.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        userInfoBean = UserUtil.getUser();
        headTitle.setText("添加银行卡");

        // Leaving the card number field starts the bank lookup through onFocusChange.
        etBankNum.setOnFocusChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.head_left:    //返回按钮
                finish();
                break;
            case R.id.btnSave:  //保存按钮
                //判断数据是否完善
                if (StringUtils.isEmpty(etName.getText())) {
                    ToastUtil.info("请输入姓名");
                    return;
                }
                if (StringUtils.isEmpty(etIdCard.getText())) {
                    ToastUtil.info("请输入身份证号");
                    return;
                }
                if (StringUtils.isEmpty(etBankNum.getText())) {
                    ToastUtil.info("请输入银行卡号");
                    return;
                }
                // A number that was never looked up, or was edited after its lookup, starts a
                // fresh lookup and stops here; the user taps save again once the answer arrives.
                // For example, if "1234" was checked and the field now reads "1235", the texts
                // differ, so checkType runs instead of checkCard.
                if (!etBankNum.getText().toString().equals(checkedBankNum)) {
                    checkType();
                    return;
                }
                // Reached only when the lookup matches the current number. A failed parse or a
                // non-200 code keeps blocking save for this number until the number itself is
                // changed.
                if (bankTypeBean == null || bankTypeBean.getCode() != 200) {
                    ToastUtil.warning("银行卡信息有误，请正确填写");
                    return;
                }
                if (StringUtils.isEmpty(etPhone.getText())) {
                    ToastUtil.info("请输入预留手机号");
                    return;
                }
                // Expiry and security code are required only for credit cards (classify 1); any
                // other classify skips both checks.
                if (bankTypeBean.getMsg().getClassify() == 1 && StringUtils.isEmpty(etValidity.getText())) {
                    ToastUtil.warning("请输入信用卡有效期");
                    return;
                }
                if (bankTypeBean.getMsg().getClassify() == 1 && StringUtils.isEmpty(etCV2.getText())) {
                    ToastUtil.warning("请输入信用卡安全码");
                    return;
                }
                //校验银行卡信息
                checkCard();
                break;
        }
    }

    /**
     * Posts the form together with the bank code, bank name and classify from the lookup.
     * card_time and cvv2 are sent with whatever their fields hold, including for a debit card
     * whose rows are hidden.
     */
    private void checkCard() {
        showLoading();
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .addParam("pan", etBankNum.getText())
                .addParam("user_name", etName.getText())
                .addParam("person_card", etIdCard.getText())
                .addParam("phone", etPhone.getText())
                .addParam("bank_zm", bankTypeBean.getMsg().getBank_zm())
                .addParam("bank_name", bankTypeBean.getMsg().getBank_name())
                .addParam("classify", bankTypeBean.getMsg().getClassify())
                .addParam("card_time", etValidity.getText())
                .addParam("cvv2", etCV2.getText())
                .post().url(UrlConfig.POST_URL + "index.php/Userbank/index").build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        dismissLoading();
                        BankVerBean model = null;
                        try {
                            model = GsonUtil.getInstance().buildGson().fromJson(obj.toString(), BankVerBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A parse failure leaves model null and is reported like a failed check.
                        if (model == null) {
                            ToastUtil.warning("银行卡验证失败");
                            return;
                        }
                        if (model.getCode() == 200) {
                            ToastUtil.success("验证码发送成功");
                            bank_yz = model.getMsg().getBank_yz();
                            //跳转到输入验证码界面
                            Intent intent = new Intent(AddFastBankCardAty.this, FastBankCardVerAty.class);
                            intent.putExtra("bank_yz", bank_yz);
                            AddFastBankCardAty.this.startActivityForResult(intent, 1);
                        } else {
                            ToastUtil.warning("信息有误，请核对后再试！");
                        }

                    }

                    @Override
                    public void onError(int statusCode) {
                        dismissLoading();
                        ToastUtil.warning("网络错误");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        ToastUtil.warning("网络错误");
                    }
                });
    }

    //自动检查输入的银行卡号属于哪个银行
    private void checkType() {
        if (StringUtils.isEmpty(etBankNum.getText())) {
            return;
        }
        // The number is captured now so the answer is tied to the number that was sent, even if
        // the field changes while the request is running.
        final String bankNum = etBankNum.getText().toString();
        showLoading();
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("bank", etBankNum.getText())
                .post().url(UrlConfig.POST_URL + "index.php/Paychannel/bank_name").build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        dismissLoading();
                        // Cleared first so a failed parse cannot leave the previous card's result
                        // paired with the new checkedBankNum.
                        bankTypeBean = null;
                        // Recorded even when the answer is bad, so a later save reports the bad
                        // card instead of repeating the lookup for the same number.
                        checkedBankNum = bankNum;
                        try {
                            // If parsing throws, bankTypeBean stays null and the lookup is
                            // reported as failed.
                            bankTypeBean = GsonUtil.getInstance().buildGson().fromJson(obj.toString(), BankTypeBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bankTypeBean == null) {
                            ToastUtil.warning("您输入的银行卡格式不正确");
                            return;
                        }
                        if (bankTypeBean.getCode() == 200) {
                            if (bankTypeBean.getMsg().getClassify() == 1) { //信用卡需要有效期和安全码
                                tilValidity.setVisibility(View.VISIBLE);
                                tilCV2.setVisibility(View.VISIBLE);
                            } else if (bankTypeBean.getMsg().getClassify() == 2) {  //借记卡不需要有效期和安全码
                                tilValidity.setVisibility(View.GONE);
                                tilCV2.setVisibility(View.GONE);
                            }
                        } else {
                            // On a refusal, the server's own message text is shown.
                            ToastUtil.warning(bankTypeBean.getMsg().getData());
                        }
                    }

                    @Override
                    public void onError(int statusCode) {
                        dismissLoading();
                        ToastUtil.warning("网络错误");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        ToastUtil.warning("网络错误");
                    }
                });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Runs only when focus leaves the field; checkType itself returns early for an empty
        // number.
        if (!hasFocus) {
            //检查
            checkType();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 (the verification screen) is handled. A verification that does not
        // return RESULT_OK leaves this form open with its data.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    // Subscribers to AddFastBankEvent are notified before this screen returns
                    // RESULT_OK to its caller and closes.
                    EventBus.getDefault().post(new AddFastBankEvent());
                    setResult(RESULT_OK);
                    finish();
                }
                break;
        }
    }
}
