/*
 * Shows one bean transaction passed in through the Intent extras Id, type, value and time.
 * initView first sets the labels from the extras alone, keyed on type "1", "2" or "3". It then
 * posts user_id, Id and type to the detail endpoint. On a 200 reply, the reply's numeric type
 * picks label sets for the codes 8, 43, 51 and 54, and the sign of value picks between
 * "+"-prefixed gain text and plain deduction text. Network failures only close the loading
 * indicator, leaving the extras-based labels on screen.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.FunnyBeansDetailsBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;

import okhttp3.Call;

//趣币明细
public class FunnyBeansDetailsAty extends BaseAty {

    private LinearLayout head_left;
    /**
     * Which of these views are hidden, shown or relabeled depends on the type extra and on the
     * reply.
     */
    private TextView tv1, tv_num, tv_name, tv_type, tv2, tv5, tv_money, tv_time;

    private UserInfoBean userInfoBean;

    /**
     * Raw Intent extras kept as strings; value is parsed as a double wherever its sign matters.
     */
    private String Id, type, value, time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_funnybeansdetails);
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true, 0.2f).init();

    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        tv1 = V.f(this, R.id.tv1);
        tv_num = V.f(this, R.id.tv_num);
        tv2 = V.f(this, R.id.tv2);
        tv_name = V.f(this, R.id.tv_name);
        tv_type = V.f(this, R.id.tv_type);
        tv_time = V.f(this, R.id.tv_time);
        tv5 = V.f(this, R.id.tv5);
        tv_money = V.f(this, R.id.tv_money);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        userInfoBean = UserUtil.getUser();
        if (getIntent() != null) {
            Id = getIntent().getStringExtra("Id");
            type = getIntent().getStringExtra("type");
            value = getIntent().getStringExtra("value");
            time = getIntent().getStringExtra("time");
        }
        // For types "1" and "2" the tv2 and tv_name views are hidden and no loading indicator is
        // shown; only type "3" calls showLoading.
        if (type.equals("1")) {
            tv1.setText("趣豆充值");
            tv_num.setText(value);
            tv2.setVisibility(View.GONE);
            tv_name.setVisibility(View.GONE);
            tv_type.setText("充值");
            tv_time.setText(time);
        } else if (type.equals("2")) {
            tv1.setText("激活趣卡");
            tv_num.setText(value);
            tv2.setVisibility(View.GONE);
            tv_name.setVisibility(View.GONE);
            tv_type.setText("激活");
            tv_time.setText(time);
        } else if (type.equals("3")) {
            // value must parse as a number here. A positive value gets a leading "+", so "5" shows
            // "+5", while "0" or "-3" is shown as it is with the consumption heading.
            if (Double.parseDouble(value) > 0) {
                tv1.setText("获得趣豆");
                tv_num.setText("+" + value);
            } else {
                tv1.setText("趣豆消费");
                tv_num.setText(value);
            }
            tv_time.setText(time);
            showLoading();
        }
        // The request is sent for every type, including values other than "1", "2" and "3", which
        // keep the texts from the layout until the reply arrives.
        funnyBeansDetail(UserUtil.getUserId(), Id, type);
    }

    /**
     * The server receives the record id under the key "Id" and the transaction type as passed from
     * the extras.
     */
    private void funnyBeansDetail(String user_id, String id, String type) {//趣币明细详情
        BaseOkHttpClient.newBuilder().tag(this)
                .addParam("user_id", user_id)
                .addParam("Id", id)
                .addParam("type", type)
                .post()
                .url(UrlConfig.POST_URL + "index.php/apprecharge/kubi_detail.html")
                .build().enqueue(new BaseCallBack() {
            @Override
            public void onSuccess(Object obj) {
                FunnyBeansDetailsBean funnyBeansDetailsBean = null;
                try {
                    funnyBeansDetailsBean = GsonUtil.getInstance().buildGson().fromJson(obj.toString(), FunnyBeansDetailsBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs before the null check, so the indicator closes even when parsing failed.
                dismissLoading();
                if (null == funnyBeansDetailsBean) return;
                // Here status and type are ints, unlike the string status on the list screen.
                if (funnyBeansDetailsBean.getStatus() == 200 ) {
                    dismissLoading();
                    // Replaces the time taken from the extras with create_time from the reply's
                    // detail.
                    tv_time.setText(funnyBeansDetailsBean.getDetail().getCreate_time());
                    // The reply's type, not the extra, picks the labels. Any other code changes
                    // only the time text.
                    if (funnyBeansDetailsBean.getType() == 8) {
                        // Same sign rule as in initView: "10" shows "+10" with gain text, and
                        // "-10" shows "-10" with deduction text.
                        if (Double.parseDouble(value) > 0) {
                            tv1.setText("趣豆奖励");
                            tv_num.setText("+" + value);
                            tv2.setText("奖励趣豆");
                            tv_type.setText("获得");
                        } else {
                            tv1.setText("趣豆奖励");
                            tv_num.setText(value);
                            tv2.setText("扣除趣豆");
                            tv_type.setText("扣除");
                        }
                    } else if (funnyBeansDetailsBean.getType() == 43) {
                        tv1.setText("消费余额");
                        tv_num.setText("" + value);
                        tv2.setText("消费余额");
                        // tv_type shows the supplier name from the detail, and tv5 is made visible
                        // so the amount row in tv_money appears.
                        tv_type.setText("" + funnyBeansDetailsBean.getDetail().getSupplier_name());
                        tv5.setVisibility(View.VISIBLE);
                        tv_money.setText(value);
                    } else if (funnyBeansDetailsBean.getType() == 51) {
                        if (Double.parseDouble(value) > 0) {
                            tv1.setText("趣玩游戏");
                            tv_num.setText("+" + value);
                            tv2.setText("消费趣豆");
                            tv_type.setText("获得");
                        } else {
                            tv1.setText("趣玩游戏");
                            tv_num.setText(value);
                            tv2.setText("消费趣豆");
                            tv_type.setText("扣除");
                        }
                    } else if (funnyBeansDetailsBean.getType() == 54) {
                        // Same label choice for both signs except for the "+" prefix and the gain
                        // or deduction wording in tv_type.
                        if (Double.parseDouble(value) > 0) {
                            tv1.setText("趣玩赠送");
                            tv_num.setText("+" + value);
                            tv2.setText("奖励趣豆");
                            tv_type.setText("获得");
                        } else {
                            tv1.setText("趣玩赠送");
                            tv_num.setText(value);
                            tv2.setText("奖励趣豆");
                            tv_type.setText("扣除");
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // Failures only close the loading indicator; the labels already set stay as they
                // are.
                dismissLoading();
                Log.e("", "");
            }

            @Override
            public void onError(int status) {
                dismissLoading();
                Log.e("", "");
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
        }
    }
}
