/*
 * Shows a usage-instructions page. It uses the aty_rechargeagreement layout, sets the title to
 * 使用说明 in code, and loads a bundled HTML file from the app's assets into a WebView with JavaScript
 * enabled. The back button closes the screen.
 */
package com.renritor.renrenhudong.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.BaseAty;
import com.renritor.renrenhudong.util.V;
import com.gyf.immersionbar.ImmersionBar;

public class UseShuoMingAty extends BaseAty {
    private LinearLayout head_left;
    private TextView head_title;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // mContext is set before super.onCreate so the base class already has it while it
        // initialises.
        mContext = this;

        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.aty_rechargeagreement);
        //设置状态栏颜色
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
        head_left.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        // The title comes from code, not from the layout.
        head_title.setText("使用说明");

        // Settings are changed before loadUrl, so the page is loaded with JavaScript already on.
        WebSettings settings = webView.getSettings();
        //加上这一句，可以让WebView加载的网页支持js脚本
        settings.setJavaScriptEnabled(true);
        //加载assets目录下的html文件
        webView.loadUrl("file:///android_asset/agree_debt.html");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // head_left is the only view with this listener; a click on it finishes the activity.
        if (id == R.id.head_left) {
            finish();
        }
    }
}
