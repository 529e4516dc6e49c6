/*
 * Collects a refund request and posts it to the refund/insert_refund endpoint. The user picks a
 * refund category in a spinner, picks an order in RefundOrderActivity, and gives a reason by radio
 * button or free text. Each step writes a shared field: the category spinner sets type, the order
 * result sets id, order_id and price, the radio listener sets cause, and the payout spinner sets
 * paytype. refund() checks these fields and then calls one of three submit methods; for a bank
 * card payout, sendCode() must succeed first so that ref and the SMS code can be sent. Each submit
 * shows loading before its request and hides it in every callback, and a server code of 200
 * returns RESULT_OK and closes the screen.
 */
package com.renritor.renrenhudong.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.BankValidationBean;
import com.renritor.renrenhudong.bean.BaseBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.widget.dialog.ImageVerDialog;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;

import org.angmarch.views.NiceSpinner;

/**
 * 申请退款页面
 */

public class ApplyRefundActivity extends BaseAty implements CompoundButton.OnCheckedChangeListener {
    private LinearLayout head_left;
    private TextView head_title;
    //账户使用类型
    private LinearLayout llType;
    //支付类型和账号
    private RelativeLayout llPayType;
    //选择的退款的订单
    private LinearLayout llOrder;
    private EditText etOrder;
    //金额
    private LinearLayout llPrice;
    private EditText etPrice;
    //退款原因
    private RadioGroup rgReason;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    private RadioButton rb4;
    private RadioButton rb5;
    private RadioButton rb6;
    private EditText etReason;

    //提交
    private Button btnSave;

    /**
     * Request code passed to startActivityForResult for the order picker and matched again in
     * onActivityResult; it is only a request code, not a result value.
     */
    private static final int RESULT_FOR_ORDER = 9001;
    private NiceSpinner spinner, payspinner;
    private RelativeLayout rl_pay, rl_bank;
    private LinearLayout ll_waypay;
    private EditText ed_pay, tv_openbankname;
    private TextView tv_send;
    //银行卡还是支付宝   1是支付宝
    private int paytype = -1;
    /**
     * These fields are read only when a request is built; none is checked here apart from the
     * phone length test in onClick.
     */
    private EditText ed_name, ed_bankpooplename, ed_idcard, tv_apply_resfund_phone, ed_banknumber, ed_code, ed_bankname;

    /**
     * Empty until a bankVisi response with code 200 stores its data here; bankcardsubmit() sends
     * it unchanged as "ref", so a bank submission made without first requesting a code sends an
     * empty string.
     */
    private String ref = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before super.onCreate, so mContext already holds this activity while the base
        // class's onCreate runs.
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_apply_resfund);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);
        llType = findViewById(R.id.llType);
        llPayType = findViewById(R.id.llPayType);
        rl_pay = findViewById(R.id.rl_pay);
        rl_bank = findViewById(R.id.rl_bank);
        ll_waypay = findViewById(R.id.ll_waypay);
        llOrder = findViewById(R.id.llOrder);
        etOrder = findViewById(R.id.etOrder);
        llPrice = findViewById(R.id.llPrice);
        etPrice = findViewById(R.id.etPrice);
        rgReason = findViewById(R.id.rgReason);
        rb1 = findViewById(R.id.rb1);
        rb2 = findViewById(R.id.rb2);
        rb3 = findViewById(R.id.rb3);
        rb4 = findViewById(R.id.rb4);
        rb5 = findViewById(R.id.rb5);
        rb6 = findViewById(R.id.rb6);
        etReason = findViewById(R.id.etReason);
        btnSave = findViewById(R.id.btnSave);
        spinner = findViewById(R.id.spinner);
        payspinner = findViewById(R.id.payspinner);

        tv_send = V.f(this, R.id.tv_send);
        ed_pay = V.f(this, R.id.ed_pay);

        ed_name = V.f(this, R.id.ed_name);
        ed_bankpooplename = V.f(this, R.id.ed_bankpooplename);
        ed_idcard = V.f(this, R.id.ed_idcard);
        tv_apply_resfund_phone = V.f(this, R.id.tv_apply_resfund_phone);
        ed_banknumber = V.f(this, R.id.ed_banknumber);
        ed_code = V.f(this, R.id.ed_code);
        ed_bankname = V.f(this, R.id.ed_bankname);
        tv_openbankname = V.f(this, R.id.tv_openbankname);
    }

    @Override
    protected void initListener() {
        // Passing this works because the activity is a View.OnClickListener through BaseAty, so
        // every click lands in the onClick switch on the view id.
        head_left.setOnClickListener(this);
        llType.setOnClickListener(this);
        llPayType.setOnClickListener(this);
        rl_pay.setOnClickListener(this);
        rl_bank.setOnClickListener(this);
        llOrder.setOnClickListener(this);
        etOrder.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        // All six reason buttons report to one onCheckedChanged; the RadioGroup unchecks the old
        // button, and only the call with checked true does anything.
        rb1.setOnCheckedChangeListener(this);
        rb2.setOnCheckedChangeListener(this);
        rb3.setOnCheckedChangeListener(this);
        rb4.setOnCheckedChangeListener(this);
        rb5.setOnCheckedChangeListener(this);
        rb6.setOnCheckedChangeListener(this);

        tv_send.setOnClickListener(this);

        // List order fixes the type code: position 0 gives type 1 and the fifth entry gives type
        // 5, the only category that shows the payout account section.
        ArrayList<String> dataset = new ArrayList<>();
        dataset.add("礼包");
        dataset.add("黑金会员");
        dataset.add("会员券");
        dataset.add("余额充值");
        dataset.add("激活码");
        spinner.attachDataSource(dataset);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                type = position + 1;
                // Clearing order_id makes refund()'s empty check reject the request until an order
                // is picked again for the new category.
                order_id = "";
                price = "";
                etOrder.setText(order_id);
                etPrice.setText("¥0");
                // Only type 5 shows the payout account section. paytype is not reset here; refund()
                // uses it only while type is 5.
                if (type == 5) {//激活码
                    llPayType.setVisibility(View.VISIBLE);
                    ll_waypay.setVisibility(View.GONE);
                } else {
                    llPayType.setVisibility(View.GONE);
                    llType.setVisibility(View.VISIBLE);
                    ll_waypay.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Position 0 gives paytype 1, which leads to paysubmit(); position 1 gives paytype 2,
        // which leads to bankcardsubmit().
        ArrayList<String> dataset2 = new ArrayList<>();
        dataset2.add("支付宝到账");
        dataset2.add("银行卡到账");
        payspinner.attachDataSource(dataset2);
        payspinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                paytype = position + 1;
                // Only one account row is visible at a time: the Alipay account row for paytype 1,
                // the bank card row otherwise.
                if (paytype == 1) {
                    rl_pay.setVisibility(View.VISIBLE);
                    rl_bank.setVisibility(View.GONE);
                } else {
                    rl_pay.setVisibility(View.GONE);
                    rl_bank.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    @Override
    protected void initView() {
        head_title.setText("申请退款");
    }

    /**
     * Checks that an order and a reason are present, then shows loading and hands off to the
     * submit method that matches the category and payout choice.
     */
    private void refund() {
        // For the free-text option, onCheckedChanged leaves cause unchanged, so the typed text
        // must be copied here before the empty check.
        if (rb6.isChecked()) {
            cause = etReason.getText().toString();
        }

        // Both the numeric id and the order number come from the picker result, and both must be
        // present.
        if (id == -1 || StringUtils.isEmpty(order_id)) {
            ToastUtil.info("请选择要退款的订单");
            return;
        }
        // The message depends on the source: an empty free-text field asks the user to fill in a
        // reason, while no choice at all asks them to pick one.
        if (StringUtils.isEmpty(cause)) {
            if (rb6.isChecked()) {
                ToastUtil.info("请填写退款原因");

            } else {
                ToastUtil.info("请选择退款原因");

            }
            return;
        }
        if (rb6.isChecked()) {
            cause = etReason.getText().toString();
        }

        // Loading stays visible until the chosen submit's callback hides it.
        showLoading();
        // For example, type 5 with paytype 2 goes to bankcardsubmit(), type 5 with paytype -1 goes
        // to ordinarysubmit(), and type 3 with any paytype also goes to ordinarysubmit().
        if (paytype == -1 || type != 5)
            ordinarysubmit();//普通提交
        else {
            if (paytype == 1)
                paysubmit();
            else
                bankcardsubmit();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.head_left:

                finish();

                break;
            case R.id.llType:
                // Tapping anywhere in the row forwards the tap to the spinner so its dropdown
                // opens.
                spinner.performClick();
                break;
            case R.id.llPayType:
                payspinner.performClick();
                break;
            case R.id.llOrder:
            case R.id.etOrder:
                // type is -1 until the category spinner reports a selection, and the order list is
                // requested per category through the "type" extra.
                if (type == -1) {
                    ToastUtil.info("请选择退款类型");

                    return;
                }
                // The chosen order comes back through onActivityResult under RESULT_FOR_ORDER.
                Intent intent = new Intent(this, RefundOrderActivity.class);
                intent.putExtra("type", type);
                startActivityForResult(intent, RESULT_FOR_ORDER);

                break;
            case R.id.btnSave:
                refund();

                break;
            case R.id.tv_send:
                // Only the length is tested, and any characters count: an 11-character entry
                // passes, while a 7- or 12-character entry shows the warning.
                if (TextUtils.isEmpty(tv_apply_resfund_phone.getText().toString())
                        || tv_apply_resfund_phone.getText().length() < 8 || tv_apply_resfund_phone.getText().length() > 11) {
                    ToastUtil.warning("请输入正确的手机号！");
                    return;
                }

                // The SMS request starts only after the image verification dialog reports success,
                // and the dialog is dismissed once sendCode() has queued the request.
                new ImageVerDialog(this, new ImageVerDialog.OnSucces() {
                    @Override
                    public void onSuccesed(Dialog dialog) {
                        sendCode();
                        dialog.dismiss();
                    }
                }).show();
                break;

        }
    }

    /**
     * type ranges from 1 to 5 after a selection, id stays -1 until an order is picked, and cause
     * stays null until a reason is set.
     */
    private int type = -1;
    private String order_id;
    private String price;
    private int id = -1;
    private String cause;

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // For rb1 to rb5, the button's label becomes cause and the free-text field is hidden. rb6
        // only shows the field, so cause keeps the previous label until refund() overwrites it
        // with etReason. For example, choosing rb3 and then rb6 with an empty field makes cause
        // "", and refund() then asks for a written reason.
        if (checked)
            switch (compoundButton.getId()) {
                case R.id.rb1:
                    etReason.setVisibility(View.GONE);
                    cause = compoundButton.getText().toString();

                    break;
                case R.id.rb2:
                    etReason.setVisibility(View.GONE);
                    cause = compoundButton.getText().toString();
                    break;
                case R.id.rb3:
                    etReason.setVisibility(View.GONE);
                    cause = compoundButton.getText().toString();
                    break;
                case R.id.rb4:
                    etReason.setVisibility(View.GONE);
                    cause = compoundButton.getText().toString();
                    break;
                case R.id.rb5:
                    etReason.setVisibility(View.GONE);
                    cause = compoundButton.getText().toString();
                    break;
                case R.id.rb6:
                    etReason.setVisibility(View.VISIBLE);

                    break;
            }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the previous order values in place.
        if (requestCode == RESULT_FOR_ORDER && resultCode == RESULT_OK) {
            if (data != null) {
                // A missing extra gives -1, which refund() rejects in the same way as no order.
                id = data.getIntExtra("id", -1);
                order_id = data.getStringExtra("order_id");
                price = data.getStringExtra("price");
                etOrder.setText(order_id);
                etPrice.setText("¥" + price);
            }
        }
    }

    /**
     * Sends the holder name, ID number, phone and card number from the bank card row to
     * refund/bankVisi; a successful reply supplies the ref value that bankcardsubmit() needs.
     */
    private void sendCode() {
        showLoading();
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("real_name", ed_bankpooplename.getText().toString())
                .addParam("id_card", ed_idcard.getText().toString())
                .addParam("mobile", tv_apply_resfund_phone.getText().toString())
                .addParam("card_no", ed_banknumber.getText().toString())
                .post().url(UrlConfig.POST_URL + "index.php/refund/bankVisi").build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                // 银行卡认证
                BankValidationBean baseBean = null;
                try {
                    // A body that does not parse leaves baseBean null, so the user sees no message
                    // beyond the hidden loading.
                    baseBean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), BankValidationBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (baseBean != null) {
                    // Code 201 shows the returned data as a warning, and code 200 stores it as
                    // ref; any other code shows nothing.
                    if (baseBean.getCode() == 201) {
                        ToastUtil.warning(baseBean.getData() + "");
                    } else if (baseBean.getCode() == 200) {
                        ref = baseBean.getData();
                        ToastUtil.warning("发送成功");
                        // 60 * 1000 * 2 is 120000 ms with a tick every 1000 ms, so the button
                        // reads 119s, 118s and so on, and stays disabled until onFinish turns it
                        // back on.
                        new CountDownTimer(60 * 1000 * 2, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                tv_send.setEnabled(false);
                                tv_send.setText(millisUntilFinished / 1000 + "s");

                            }

                            @Override
                            public void onFinish() {
                                tv_send.setEnabled(true);
                                tv_send.setText("重新获取");

                            }
                        }.start();
                    }
                }
            }

            @Override
            public void onError(int code) {
                // A server error code only hides loading; no message is shown, and the send button
                // stays enabled.
                dismissLoading();
            }

            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                ToastUtil.warning("短信发送失败");
            }
        });
    }

    /**
     * 普通退款提交
     */
    private void ordinarysubmit() {

        // Sends only the category, user id, order id and number, and cause, with no payout account
        // fields.
        BaseOkHttpClient.newBuilder().tag(this).addParam("type", type).addParam("u", UserUtil.getUserId())
                .addParam("id", id).addParam("order_sn", order_id).addParam("cause", cause)
                .post().url(UrlConfig.POST_URL + "index.php/refund/insert_refund").build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                BaseBean baseBean = null;
                try {
                    baseBean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), BaseBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A body that fails to parse into BaseBean is reported as a data error instead of
                // a crash.
                if (baseBean == null) {
                    ToastUtil.error("数据错误");

                    return;
                }
                // Any code other than 200 shows the server's data text as the error; on 200 the
                // launching screen receives RESULT_OK.
                if (baseBean.getCode() == 200) {
                    ToastUtil.success("提交成功");
                    setResult(RESULT_OK);
                    finish();
                } else
                    ToastUtil.error(baseBean.getData());

            }

            @Override
            public void onError(int code) {
                dismissLoading();
                ToastUtil.error("网络错误");

            }

            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                ToastUtil.error("网络错误");
            }
        });
    }

    /**
     * 支付宝退款提交
     */
    private void paysubmit() {

        // Sends bank 2 for this path; card_no carries the Alipay account from ed_pay, and
        // real_name carries the name from ed_name.
        BaseOkHttpClient.newBuilder().tag(this).addParam("type", type).addParam("bank", 2)
                .addParam("u", UserUtil.getUserId())
                .addParam("id", id).addParam("order_sn", order_id)
                .addParam("cause", cause).addParam("real_name", ed_name.getText().toString())
                .addParam("card_no", ed_pay.getText().toString())
                .post().url(UrlConfig.POST_URL + "index.php/refund/insert_refund").build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                BaseBean baseBean = null;
                try {
                    baseBean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), BaseBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Parse handling is the same as in ordinarysubmit(): a body that cannot be read
                // gives a data error toast.
                if (baseBean == null) {
                    ToastUtil.error("数据错误");

                    return;
                }
                if (baseBean.getCode() == 200) {
                    ToastUtil.success("提交成功");
                    setResult(RESULT_OK);
                    finish();
                } else
                    ToastUtil.error(baseBean.getData());

            }

            @Override
            public void onError(int code) {
                dismissLoading();
                ToastUtil.error("网络错误");

            }

            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                ToastUtil.error("网络错误");
            }
        });
    }

    /**
     * 银行卡退款提交
     */
    private void bankcardsubmit() {

        // Sends bank 1 together with the bank name and branch, plus the same holder name, ID,
        // phone and card number that sendCode() sent. The SMS code and ref from the bankVisi reply
        // go with them, so these fields should not change after a code is requested.
        BaseOkHttpClient.newBuilder().tag(this).addParam("type", type).addParam("bank", 1)
                .addParam("u", UserUtil.getUserId())
                .addParam("id", id).addParam("order_sn", order_id)
                .addParam("cause", cause).addParam("bank_name", ed_bankname.getText().toString())
                .addParam("bank_address", tv_openbankname.getText().toString())
                .addParam("card_no", ed_banknumber.getText().toString())
                .addParam("real_name", ed_bankpooplename.getText().toString())
                .addParam("id_card", ed_idcard.getText().toString())
                .addParam("mobile", tv_apply_resfund_phone.getText().toString())
                .addParam("code", ed_code.getText().toString())
                .addParam("ref", ref)
                .post().url(UrlConfig.POST_URL + "index.php/refund/insert_refund").build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object o) {
                dismissLoading();
                BaseBean baseBean = null;
                try {
                    baseBean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), BaseBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (baseBean == null) {
                    ToastUtil.error("数据错误");

                    return;
                }
                // A code of 200 ends the flow with RESULT_OK; any other code leaves the form
                // filled in so the user can correct it and submit again.
                if (baseBean.getCode() == 200) {
                    ToastUtil.success("提交成功");
                    setResult(RESULT_OK);
                    finish();
                } else
                    ToastUtil.error(baseBean.getData());

            }

            @Override
            public void onError(int code) {
                dismissLoading();
                ToastUtil.error("网络错误");

            }

            @Override
            public void onFailure(Call call, IOException e) {
                dismissLoading();
                ToastUtil.error("网络错误");
            }
        });
    }

}
