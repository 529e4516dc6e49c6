/*
 * Shows the user's bean balance, fetched by POST when the screen opens, and links to a detail
 * screen and a purchase screen. Both the balance reply and a later user refresh write into the
 * UserInfoBean taken from UserUtil. Each saves it through SPUtils with the names "FUN_CODE" and
 * "userInfo", then calls UserUtil.refreshUser and CommomUtil.cacheBase. The activity listens on
 * the default EventBus from onCreate to onDestroy; a PayEvent with status 1 closes it and, when a
 * cached user with qm_user exists, starts that refresh.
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
import com.renritor.renrenhudong.bean.MyFunnyBeansBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.PayEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.CommomUtil;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.SPUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.text.DecimalFormat;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的趣豆
 */
public class MyFunnyBeansAty extends BaseAty {

    private LinearLayout head_left;
    private TextView head_title;
    private TextView head_right_text;
    private TextView tv_funnybeans;
    private TextView tv_Buybeans;
    private TextView tv_Stroll;
    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy; without that pairing the bus
        // would keep holding the finished activity and keep delivering PayEvent to it.
        EventBus.getDefault().register(this);
        setContentLayout(R.layout.aty_myfunnybeans);
        //设置状态栏颜色和字体黑色
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true,0.2f).init();
    }

    @Override
    protected void findViewById() {
        this.head_left = V.f(this, R.id.head_left);
        this.head_title = V.f(this, R.id.head_title);
        this.head_right_text = V.f(this, R.id.head_right_text);
        this.tv_funnybeans = V.f(this, R.id.tv_funnybeans);
        this.tv_Buybeans = V.f(this, R.id.tv_Buybeans);
        this.tv_Stroll = V.f(this, R.id.tv_Stroll);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        head_right_text.setOnClickListener(this);
        tv_Buybeans.setOnClickListener(this);
        tv_Stroll.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        head_title.setText("我的趣豆");
        // The right header text is made visible and labelled here; tapping it opens
        // FunnyBeansDetailAty.
        head_right_text.setVisibility(View.VISIBLE);
        head_right_text.setText("明细");

        userInfoBean = UserUtil.getUser();

        // Every outcome of this request dismisses the indicator. The null-parse, error and failure
        // paths also show the "加载错误" toast.
        showLoading();
        myFunnyBeans(UserUtil.getUserId());
    }

    //我的趣豆
    private void myFunnyBeans(String user_id) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .post()
                .url(UrlConfig.POST_URL + "index.php/apprecharge/my_qubi.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        MyFunnyBeansBean bean;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), MyFunnyBeansBean.class);
                        } catch (Exception e) {
                            bean = null;
                            e.printStackTrace();
                        }

                        // A null bean dismisses the loading indicator, shows the error toast and
                        // returns.
                        if (bean == null) {
                            dismissLoading();
                            ToastUtil.error("加载错误");
                            return;
                        }

                        // Only code "200" changes the screen. Any other code dismisses the
                        // indicator without a message and leaves the balance text unchanged.
                        if (bean.getCode().equals("200")) {
                            dismissLoading();
                            DecimalFormat df = new DecimalFormat("0.00");
                            // u_money is shown exactly as the server sends it, then copied into
                            // the cached user's qm_user before that bean is saved.
                            tv_funnybeans.setText((bean.getList().getU_money()));
                            userInfoBean.getQm_user().setU_money(bean.getList().getU_money());
                            // The whole bean is saved first; refreshUser and cacheBase then run
                            // after the stored copy already holds the new balance.
                            SPUtils.saveBean2Sp(mContext, userInfoBean, "FUN_CODE", "userInfo");
                            UserUtil.refreshUser();
                            CommomUtil.cacheBase(MyFunnyBeansAty.this);
                        } else {
                            dismissLoading();
                        }

                    }

                    @Override
                    public void onError(int i) {
                        dismissLoading();
                        ToastUtil.error("加载错误");
                    }

                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissLoading();
                        ToastUtil.error("加载错误");
                    }
                });
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // One Intent is built per click, but only the detail and purchase branches use it.
        Intent intent = new Intent();
        if (id == R.id.head_left) {
            finish();

        } else if (id == R.id.head_right_text) {

            intent.setClass(mContext, FunnyBeansDetailAty.class);
            startActivity(intent);

        } else if (id == R.id.tv_Buybeans) {

            intent.setClass(mContext, BuyFunnyBeansAty.class);
            startActivity(intent);

        } else if (id == R.id.tv_Stroll) {
            // The "stroll" button closes the screen the same way the back button does.
            finish();

        }


    }

    @Subscribe
    public void onEventMainThread(PayEvent event) {
        // finish only schedules the close, so the refresh below still runs and its request goes
        // out while the activity is finishing. Status values other than 1 are ignored.
        if (event.getStatus() == 1) {
            finish();

            // With no cached user or no qm_user there is nothing to merge into, so the refresh is
            // skipped.
            if (userInfoBean == null || userInfoBean.getQm_user() == null) {

            } else {
                updateUser();
            }
        }
    }

    //用户信息
    public void updateUser() {
        // Fetches the current user and copies eight fields of its user_info into the cached
        // qm_user: money, cash money, bean balance, group name and id, end time, debt flag and
        // coupon count. All other cached fields are kept as they were.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .post()
                .url(UrlConfig.POST_URL + "index.php/login/up_user.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        UserInfoBean bean;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), UserInfoBean.class);
                        } catch (Exception e) {
                            bean = null;
                            e.printStackTrace();
                        }

                        // A reply that fails to parse is dropped without a message. onError and
                        // onFailure below likewise do nothing, and no loading indicator was shown
                        // for this request.
                        if (bean == null) {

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

                            // Here the bean is saved, then cacheBase runs before refreshUser,
                            // which is the reverse of the order used for the balance reply.
                            SPUtils.saveBean2Sp(mContext, userInfoBean, "FUN_CODE", "userInfo");
                            CommomUtil.cacheBase(MyFunnyBeansAty.this);
                            UserUtil.refreshUser();


                            // The label is refreshed from the merged bean, so it shows the u_money
                            // the server just returned.
                            tv_funnybeans.setText(userInfoBean.getQm_user().getU_money());

                        }

                    }

                    @Override
                    public void onError(int i) {

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
