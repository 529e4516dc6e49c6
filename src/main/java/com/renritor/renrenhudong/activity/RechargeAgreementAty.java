/*
 * Shows an agreement page bundled with the app in a WebView with JavaScript turned on, and closes
 * the screen when the back control is tapped.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 充值协议说明
 */
public class RechargeAgreementAty extends BaseAty {
    private LinearLayout head_left;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = RechargeAgreementAty.this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_rechargeagreement);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        webView = V.f(this, R.id.webView);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true); //设置WebView属性,运行执行js脚本
        webView.loadUrl("file:///android_asset/agree.html");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_left:
                // The back control is the only click handled.
                finish();
                break;
        }
    }
}
