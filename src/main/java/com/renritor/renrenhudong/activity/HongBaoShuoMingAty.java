/*
 * Shows a server-hosted explanation page inside a WebView and keeps all link navigation inside
 * that WebView. A loading indicator is shown at each page start and dismissed at each page finish.
 * Page scripts can close the screen through a JavaScript bridge registered as "app", and the
 * header's left button closes it too.
 */
package com.renritor.renrenhudong.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;

/**
 * 好友领红包说明
 */
public class HongBaoShuoMingAty extends BaseAty {
    private LinearLayout head_left;
    private TextView head_title;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_rechargeagreement);
        ImmersionBar.with(this)
                .statusBarColor(R.color.white)     //状态栏颜色，不写默认透明色
                .statusBarDarkFont(true, 0.2f) //状态栏字体是深色，不写默认为亮色
                .init();                       //初始化，默认透明状态栏和黑色导航栏
    }

    @Override
    protected void findViewById() {
        head_left = V.f(HongBaoShuoMingAty.this, R.id.head_left);
        head_title = V.f(HongBaoShuoMingAty.this, R.id.head_title);
        webView = V.f(HongBaoShuoMingAty.this, R.id.webView);
    }

    @Override
    protected void initListener() {
        head_left.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        head_title.setText("使用说明");
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the page to call the "app" bridge.
        settings.setJavaScriptEnabled(true);
        settings.setBlockNetworkImage(false);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                showLoading();
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoading();
                super.onPageFinished(view, url);
            }

            // Loading every clicked URL in this same WebView and returning true keeps navigation
            // from leaving the app. Each such load fires onPageStarted again, so the indicator
            // reappears.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 所有链接都在本 WebView 内打开
                view.loadUrl(url);
                return true;
            }
        });
        // The address is built from UrlConfig.POST_URL, so it follows whichever host is currently
        // set in UrlConfig.POST_URL.
        webView.loadUrl(UrlConfig.POST_URL + "/funfriend/mycode.html?is_app=1&dev=android");
        // Page scripts reach AndroidtoJs as window.app, for example app.backAction().
        webView.addJavascriptInterface(new AndroidtoJs(), "app");
    }

    // 继承自Object类
    private class AndroidtoJs {
        /**
         * Without this annotation the method would not be callable from JavaScript on current
         * Android versions.
         */
        @JavascriptInterface
        public void backAction() {
            // 关闭此页面
            finish();
        }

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
