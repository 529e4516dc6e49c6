/*
 * Confirms a bank card by posting the code the user types, along with a bank_yz value taken from
 * the launching intent. save() first checks that both are present, then sends them. A 200 reply
 * sets RESULT_OK and closes the screen, so the calling screen can tell that the card was added.
 * Any other reply, a parse failure or a network problem shows a toast and leaves the screen open.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.BankTypeBean;
import com.renritor.renrenhudong.bean.BaseBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;

import okhttp3.Call;

/*验证银行卡页面*/
public class FastBankCardVerAty extends BaseAty {

    private TextView headTitle;
    private LinearLayout headLeft;
    private Button btnSave;
    private EditText etVer;
    private BankTypeBean bankTypeBean;

    private UserInfoBean userInfoBean;
    /**
     * Value from the "bank_yz" intent extra, sent with the typed code; while it is empty, save()
     * refuses to send anything.
     */
    private String bank_yz = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
        setContentLayout(R.layout.aty_fast_bank_card_ver);
    }

    @Override
    protected void findViewById() {
        headTitle = findViewById(R.id.head_title);
        headLeft = findViewById(R.id.head_left);
        etVer = findViewById(R.id.etVer);
        btnSave = findViewById(R.id.btnSave);
    }

    @Override
    protected void initListener(){
        headLeft.setOnClickListener(this);
        btnSave.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        userInfoBean = UserUtil.getUser();
        bank_yz = getIntent().getStringExtra("bank_yz");
        headTitle.setText("验证银行卡");
    }

    @Override
    public void onClick(View v) {
        // The base class sees every click first, then this screen handles its own two views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btnSave:
                save();
                break;
            case R.id.head_left:
                finish();
                break;
        }
    }

    private void save() {
        // bank_yz is checked before the typed code, so a missing value from the earlier step is
        // reported first.
        if (StringUtils.isEmpty(bank_yz)) {
            ToastUtil.warning("请先完善资料，并且获取验证码");
            return;
        }

        if (StringUtils.isEmpty(etVer.getText())) {
            ToastUtil.warning("请输入验证码");
            return;
        }
        // Every callback below dismisses this indicator.
        showLoading();

        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("bank_yz", bank_yz)
                .addParam("yz_code", etVer.getText())
                .post()
                .url(UrlConfig.POST_URL + "index.php/Userbank/duan_sms")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        ToastUtil.warning("网络错误");
                    }

                    @Override
                    public void onSuccess(Object response) {
                        // Dismissed before parsing, so the indicator also clears when the body
                        // cannot be read.
                        dismissLoading();
                        BaseBean baseBean = null;
                        try {
                            baseBean = GsonUtil.getInstance().buildGson().fromJson(response.toString(),BaseBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A parse failure and a non-200 code both show the same failure toast.
                        if (baseBean == null){
                            ToastUtil.warning("银行卡添加失败");
                            return;
                        }

                        if (baseBean.getCode() == 200){
                            ToastUtil.success("银行卡添加成功");
                            // RESULT_OK is set before finish(), so the calling screen gets it as
                            // the result.
                            setResult(RESULT_OK);
                            finish();
                        }else {
                            ToastUtil.warning("银行卡添加失败");
                        }
                    }

                    // onError shows the same network message as onFailure, so the user sees no
                    // difference between the two.
                    @Override
                    public void onError(int state) {
                        dismissLoading();
                        ToastUtil.warning("网络错误");
                    }
                });
    }
}
