/*
 * Shows the bean-purchase agreement page, bundled in the app's assets, inside a WebView with
 * JavaScript enabled. onCreate sets mContext before super.onCreate and applies a white status bar
 * with dark text. The back area is the only control, and tapping it finishes the screen.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;

public class BuyBeansAgreementAty extends BaseAty {

    private LinearLayout head_left;
    private TextView head_title;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_rechargeagreement);
        //初始化状态栏
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    protected void findViewById() {
        head_left = V.f(this, R.id.head_left);
        head_title = V.f(this, R.id.head_title);
        webView = V.f(this, R.id.webView);
    }

    @Override
    protected void initListener() {
        // The activity itself handles the click, in the onClick override below.
        head_left.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        head_title.setText("购买趣豆协议");
        //设置webView
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/agree_dou.html");
    }

    @Override
    public void onClick(View v) {
        // head_left is the only id handled; clicks on any other view do nothing here.
        switch (v.getId()) {
            case R.id.head_left:
                finish();
                break;
        }
    }
}
