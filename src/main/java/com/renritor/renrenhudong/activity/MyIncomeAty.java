/*
 * Shows the user's withdrawable income and opens the withdrawal screen. initView shows a loading
 * indicator and posts the user id. A "200" reply puts u_cash_money on screen and copies it into
 * the UserInfoBean taken from UserUtil. It then saves that bean through SPUtils with the names
 * "FUN_CODE" and "userInfo" and calls UserUtil.refreshUser and CommomUtil.cacheBase. The static
 * myIncomeAty field gives other code a handle on the live instance.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.MyIncomeBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.CommomUtil;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.SPUtils;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;

import okhttp3.Call;

/**
 * 我的收入
 */
public class MyIncomeAty extends BaseAty {

    private LinearLayout head_left;
    private TextView head_title;
    private TextView tv_money;
    private TextView tv_tixian;
    private UserInfoBean userInfoBean;
    /**
     * Holds the most recently created instance. This class sets it in onCreate and clears it in
     * onDestroy.
     */
    public static MyIncomeAty myIncomeAty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_myincome);
        // Each new instance replaces whatever the field held before.
        myIncomeAty = this;
        //设置状态栏颜色和字体黑色
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true,0.2f).init();
    }

    @Override
    protected void onDestroy() {
        // The check keeps a newer instance's reference: if a second screen was created before this
        // one is destroyed, the field already points at that screen and must not be cleared.
        // Example: instance A opens, then B opens so the field is B; when A is destroyed, the
        // field stays B.
        if (myIncomeAty == this) {
            myIncomeAty = null;
        }
        super.onDestroy();
    }

    @Override
    protected void findViewById() {
        this.head_left = V.f(this, R.id.head_left);
        this.head_title = V.f(this, R.id.head_title);
        this.tv_money = V.f(this, R.id.tv_money);
        this.tv_tixian = V.f(this, R.id.tv_tixian);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        tv_tixian.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        head_title.setText("我的收入");

        userInfoBean = UserUtil.getUser();

        // The loading indicator is dismissed on a "200" response or on a request error.
        showLoading();
        myIncome(UserUtil.getUserId());
    }

    //我的收入
    private void myIncome(String user_id) {
        // The request is tagged with this activity and sends only user_id.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .post()
                .url(UrlConfig.POST_URL + "index.php/apprecharge/my_shouru.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        MyIncomeBean bean;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), MyIncomeBean.class);
                        } catch (Exception e) {
                            bean = null;
                            e.printStackTrace();
                        }

                        // An unparseable reply returns here without touching the amount or the
                        // stored user.
                        if (bean == null) {
                            return;
                        }

                        // Any code other than "200" leaves the amount and the stored user
                        // unchanged.
                        if (bean.getCode().equals("200")) {
                            dismissLoading();
                            // The amount is displayed as the server's string, then copied into the
                            // cached qm_user before the bean is saved.
                            tv_money.setText((bean.getU_cash_money()));
                            userInfoBean.getQm_user().setU_cash_money(bean.getU_cash_money());
                            SPUtils.saveBean2Sp(mContext, userInfoBean, "FUN_CODE", "userInfo");
                            UserUtil.refreshUser();
                            CommomUtil.cacheBase(MyIncomeAty.this);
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

        int id = v.getId();
        // The Intent is only used when the withdraw text is tapped.
        Intent intent = new Intent();
        if (id == R.id.head_left) {
            finish();

        } else if (id == R.id.tv_tixian) {

            intent.setClass(mContext, TiXianYuEAty.class);
            startActivity(intent);

        }

    }
}
