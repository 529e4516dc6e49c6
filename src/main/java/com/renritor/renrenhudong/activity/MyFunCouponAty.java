/*
 * Shows the current user's coupons in two lists, one for coupons not yet used and one for used
 * coupons, both filled from a single POST request keyed on the user id. initView shows a loading
 * indicator and sends the request. The callback parses the JSON reply into CouponListBean and
 * binds each list to its own adapter. The view fields must be found before initListener and
 * initView touch them. Only the header's back button acts on clicks.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.adapter.CouponListNoUseAdapter;
import com.renritor.renrenhudong.adapter.CouponListUsedAdapter;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.CouponListBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.widget.MyListView;
import com.gyf.immersionbar.ImmersionBar;

import java.io.IOException;

import okhttp3.Call;

/**
 * 方卡优惠
 */
public class MyFunCouponAty extends BaseAty {

    private LinearLayout head_left;
    private TextView head_right_text;
    // 未使用
    private MyListView listView1;
    // 已使用
    private MyListView listView2;

    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext is assigned before super.onCreate, so it already points at this activity while
        // the base class's onCreate runs.
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_myfuncoupon);
        //设置状态栏颜色，字体浅色
        ImmersionBar.with(this).statusBarColor(R.color.base_red).statusBarDarkFont(false).init();
    }

    @Override
    protected void findViewById() {
        this.head_left = V.f(this, R.id.head_left);
        this.head_right_text = V.f(this, R.id.head_right_text);
        this.listView1 = V.f(this, R.id.listView1);
        this.listView2 = V.f(this, R.id.listView2);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
        head_right_text.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        userInfoBean = UserUtil.getUser();

        // The loading indicator is dismissed once the coupon request completes.
        showLoading();
        couponList(UserUtil.getUserId());

    }

    //到店次卡
    private void couponList(String user_id) {
        // The request is tagged with this activity and posts a single user_id field. Each of its
        // three callback outcomes calls dismissLoading.
        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", user_id)
                .post()
                .url(UrlConfig.POST_URL + "index.php/index.php/Appck/coupons.html")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object o) {
                        dismissLoading();
                        CouponListBean bean;
                        try {
                            // A reply that fails to parse becomes null, so the method returns with
                            // both lists left empty and no message shown.
                            bean = GsonUtil.getInstance().buildGson().fromJson(o.toString(), CouponListBean.class);
                        } catch (Exception e) {
                            bean = null;
                            e.printStackTrace();
                        }

                        if (bean == null) {
                            return;
                        }

                        // The lists are only bound when status is the string "200"; any other
                        // status leaves the screen as it was.
                        if (bean.getStatus().equals("200")) {

                            // A ck_info of "0" leaves both lists untouched. Only "1" fills them,
                            // with not_list going to the unused list and end_list to the used one;
                            // any other value does nothing.
                            if (bean.getCk_info().equals("0")) {

                            } else if (bean.getCk_info().equals("1")) {
                                //未使用
                                CouponListNoUseAdapter adapter1 = new CouponListNoUseAdapter(mContext, bean.getNot_list());
                                listView1.setAdapter(adapter1);
                                //已使用
                                CouponListUsedAdapter adapter2 = new CouponListUsedAdapter(mContext, bean.getEnd_list());
                                listView2.setAdapter(adapter2);
                            }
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
        // Clicks on any other registered view, such as the header's right text, fall through with
        // no effect.
        if (id == R.id.head_left) {
            finish();
        }
    }

}
