/*
 * Screen shown when an activation was rejected. Back closes it, and the continue button opens
 * WebInterestBarAty.
 */
package com.renritor.renrenhudong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.util.V;
import com.renritor.renrenhudong.web.WebInterestBarAty;
import com.gyf.immersionbar.ImmersionBar;

/**
 *    激活失败详情页
 */

public class ActivationRejectAty extends BaseAty {

    private TextView tv_goOn;
    private LinearLayout head_left;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_activationreject);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        tv_goOn = V.f(this, R.id.tv_goOn);
    }

    @Override
    protected void initListener() {
        // Both views are handled by this activity's onClick.
        head_left.setOnClickListener(this);
        tv_goOn.setOnClickListener(this);
    }

    /**
     * Nothing to set up here, because the layout is static.
     */
    @Override
    protected void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.head_left:
                finish();
                break;
            case R.id.tv_goOn:
                // Starts the web page first and then finishes this screen, so pressing back from
                // that page skips the rejection notice.
                startActivity(new Intent(mContext,WebInterestBarAty.class));
                finish();
                break;
        }
    }
}
