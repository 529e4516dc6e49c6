/*
 * Shows a fixed order-detail screen. onCreate sets the context and the aty_tobeusedorderdetail
 * layout and gives the status bar a white background with dark icons. The base-class hooks bind
 * the back button and read the current user into a field, and tapping the back button closes the
 * screen.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;

//待使用订单详情
public class ToBeUsedOrderDetailAty extends BaseAty {
    private LinearLayout head_left;

    private UserInfoBean userInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext is assigned before super.onCreate, so it is already set while the base class's
        // onCreate runs.
        mContext = this;

        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_tobeusedorderdetail);
        //设置状态栏颜色
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        userInfoBean = UserUtil.getUser();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // head_left is the only view wired to this listener, so a click on it finishes the
        // activity.
        if (id == R.id.head_left) {
            finish();
        }
    }
}
