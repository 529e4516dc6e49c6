/*
 * Shows one withdrawal record, whose Id comes from the intent, and starts the detail request from
 * onCreate. With code "200", the callback sets the progress line, check icon and tv3 label from
 * status and is_frozen, and fills the amount, time, bank, account and balance fields. It then
 * writes the returned account balance into the cached user bean, saves it through SPUtils, and
 * calls UserUtil.refreshUser and CommomUtil.cacheBase. The back button also finishes the
 * MyIncomeAty instance held in its static field.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.TiXianDetailsBean;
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

public class TiXianDetailsAty extends BaseAty {
    private LinearLayout head_left;
    private TextView tv_money;
    private TextView tv_time;
    private TextView tv_zhanghuType;
    private TextView tv_weihao;
    private TextView tv_yue;
    private ImageView iv3;
    private TextView tv3;
    private View xian2;
    /**
     * Record id from the intent extra "Id", posted as the "Id" parameter. It is null when the
     * extra is absent.
     */
    private String Id;
    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_tixiandetails);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
        if (getIntent() != null) {
            Id = getIntent().getStringExtra("Id");
        }
        userInfoBean = UserUtil.getUser();
        // The request starts in onCreate, right after the layout and status bar are set, rather
        // than in initView, which is empty.
        showLoading();
        tiXianDetails(UserUtil.getUserId(), Id);
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        xian2 = V.f(this, R.id.xian2);
        iv3 = V.f(this, R.id.iv3);
        tv3 = V.f(this, R.id.tv3);
        tv_money = V.f(this, R.id.tv_money);
        tv_time = V.f(this, R.id.tv_time);
        tv_zhanghuType = V.f(this, R.id.tv_zhanghuType);
        tv_weihao = V.f(this, R.id.tv_weihao);
        tv_yue = V.f(this, R.id.tv_yue);

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
    }

    /**
     * 提现详情
     */
    private void tiXianDetails(String user_id, String Id) {
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .addParam("Id", Id)
                .post()
                .url(UrlConfig.POST_URL + "index.php/appwithdraw/detail_info.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        TiXianDetailsBean bean = null;
                        try {
                            bean = GsonUtil.getInstance().buildGson().fromJson(obj.toString(), TiXianDetailsBean.class);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissLoading();
                        if (bean == null) return;
                        if (bean.getCode().equals("200")) {
                            // Status "1" draws the red line and red check and shows tv3 without
                            // setting its text, so tv3 keeps the text it already has.
                            if (bean.getList().getStatus().equals("1")) {
                                xian2.setBackground(getResources().getDrawable(R.color.base_red));
                                iv3.setBackground(getResources().getDrawable(R.mipmap.dahonggou));
                                tv3.setVisibility(View.VISIBLE);
                            } else {
                                // A frozen record turns red with "已冻结". The status check below
                                // runs afterwards, so a record that has status "3" and is also
                                // frozen ends up showing "已驳回".
                                if ("1".equals(bean.getList().getIs_frozen())) {
                                    xian2.setBackground(getResources().getDrawable(R.color.base_red));
                                    iv3.setBackground(getResources().getDrawable(R.mipmap.dahonggou));
                                    tv3.setVisibility(View.VISIBLE);
                                    tv3.setText("已冻结");
                                }
                                // Status "3" shows the red state labelled as rejected; any other
                                // status of a record not frozen draws the grey line and grey check
                                // and hides tv3.
                                if ("3".equals(bean.getList().getStatus())) {
                                    xian2.setBackground(getResources().getDrawable(R.color.base_red));
                                    iv3.setBackground(getResources().getDrawable(R.mipmap.dahonggou));
                                    tv3.setVisibility(View.VISIBLE);
                                    tv3.setText("已驳回");
                                } else if (!"1".equals(bean.getList().getIs_frozen())) {
                                    xian2.setBackground(getResources().getDrawable(R.color.gray3));
                                    iv3.setBackground(getResources().getDrawable(R.mipmap.dahuigou));
                                    tv3.setVisibility(View.INVISIBLE);
                                }
                            }
                            // The text fields are filled for every status once code is "200".
                            tv_money.setText(bean.getList().getMoney());
                            tv_time.setText(bean.getList().getCreate_time());
                            tv_zhanghuType.setText(bean.getList().getBank_name());
                            tv_weihao.setText(bean.getList().getPayment_account());
                            tv_yue.setText(bean.getList().getAccount_money());
                            // The balance from this response replaces u_cash_money in the user
                            // bean read in onCreate, and the bean is then saved and the user
                            // reloaded.
                            userInfoBean.getQm_user().setU_cash_money(bean.getList().getAccount_money());
                            SPUtils.saveBean2Sp(mContext, userInfoBean, "FUN_CODE", "userInfo");
                            UserUtil.refreshUser();
                            CommomUtil.cacheBase(TiXianDetailsAty.this);
                        }
                    }

                    @Override
                    public void onError(int errorCode) {
                        // Errors and failures only hide the loading indicator, so the views keep
                        // their layout defaults.
                        dismissLoading();
                    }

                    @Override
                    public void onFailure(Call call, IOException ex) {
                        dismissLoading();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                // MyIncomeAty exposes its instance through a static field. When that field is set,
                // pressing back here closes that screen as well as this one.
                if (MyIncomeAty.myIncomeAty != null) {
                    MyIncomeAty.myIncomeAty.finish();
                }
                finish();
                break;
        }
    }
}
