/*
 * Shows the logged-in user's platform balance and links to a detail list and a recharge screen. On
 * start the views are bound, the user is cached and updateUser posts the user id to the server. A
 * successful reply is formatted and written into tv_money. The screen stays registered with
 * EventBus from onCreate to onDestroy, so a PayEvent with status 1 runs the same refresh after a
 * payment made elsewhere.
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
import com.renritor.renrenhudong.bean.UpdateUsersInfoBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.PayEvent;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.okhttp.OkHttpManage;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;
import java.text.DecimalFormat;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class PlatformBalanceAty extends BaseAty {
    private LinearLayout head_left;
    private TextView head_title;
    private TextView head_right_text;
    private TextView tv_money;
    private TextView tv_Recharge;

    /**
     * Read once in initView and used only as a guard in the payment event handler, which skips the
     * refresh when it or its qm_user part is null.
     */
    private UserInfoBean userInfoBean;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that mContext is already set while BaseAty's onCreate
        // runs.
        mContext = this;
        super.onCreate(savedInstanceState);
        //加入eventbus
        EventBus.getDefault().register(this);
        setContentLayout(R.layout.aty_platformbalance);
        //设置状态栏颜色
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);
        head_right_text = V.f(this, R.id.head_right_text);
        tv_money = V.f(this, R.id.tv_money);
        tv_Recharge = V.f(this, R.id.tv_Recharge);
    }

    @Override
    protected void initListener() {
        // The back button, the detail text and the recharge button all send their clicks to
        // onClick below.
        head_left.setOnClickListener(this);
        head_right_text.setOnClickListener(this);
        tv_Recharge.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        head_title.setText("我的平台余额");
        head_right_text.setVisibility(View.VISIBLE);
        head_right_text.setText("明细");
        userInfoBean = UserUtil.getUser();
        updateUser();
    }

    @Override
    public void onClick(View v) {
        // A new Intent is built on each click, and only the two navigation cases give it a target
        // class; the back button just finishes the screen.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
            case R.id.head_right_text:
                intent.setClass(mContext, YuEXiaoFeiDetailAty.class);
                startActivity(intent);
                break;
            case R.id.tv_Recharge:
                intent.setClass(mContext, YuEChongZhiAty.class);
                startActivity(intent);
                break;
        }
    }


    /**
     * 支付成功后的操作
     */
    @Subscribe
    public void onEventMainThread(PayEvent event) {
        // With no threadMode given in @Subscribe, EventBus delivers this event on the thread that
        // posts it, whatever the method is called. Only status 1 refreshes the balance.
        if (event.getStatus() == 1) {
            if (userInfoBean != null && userInfoBean.getQm_user() != null) {
                updateUser();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销eventbus
        EventBus.getDefault().unregister(this);
    }



    /**
     * Gson parses the reply. A parse error is printed and leaves upBean null, which ends the
     * callback without changing the screen, as does any code other than
     * OkHttpManage.requestsuccessful. Every outcome hides the loading indicator.
     */
    public void updateUser() {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .post()
                .url(UrlConfig.POST_URL +"index.php/login/up_user.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object res) {
                        dismissLoading();
                        UpdateUsersInfoBean upBean = null;
                        try {
                            upBean = GsonUtil.getInstance().buildGson().fromJson(res.toString(), UpdateUsersInfoBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (upBean == null) {
                            return;
                        }
                        if (OkHttpManage.requestsuccessful == upBean.getCode()) {
                            // 余额赋值
                            DecimalFormat df = new DecimalFormat("###,##0.00");
                            // The pattern groups thousands and always shows two decimals: 1234.5
                            // becomes "1,234.50" and 0 becomes "0.00".
                            String priceStr = df.format(upBean.getUser_info().getMoney());

                            tv_money.setText(priceStr);

                        }
                    }

                    @Override
                    public void onError(int response) {
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException ex) {
                        dismissLoading();
                    }
                });
    }

}
