/*
 * Shows the fixed train rule page in a WebView with JavaScript enabled. In test mode, the scheme,
 * host and port of the page URL are replaced with those of the configured server URL, and the path
 * is kept. The hardware back key steps back through the page history before it closes the screen.
 */
package com.brivitia.goonmodules.activity;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.brivitia.commonlibrary.net.BaseUtils;
import com.brivitia.commonlibrary.util.CommomUtil;
import com.brivitia.goonmodules.R;

import okhttp3.HttpUrl;

public class TrainRuleActivity extends Activity{
    private WebView mWebView;
    private Button mBack;
    private String loadUrl = "http://travel.example/order/train/rule";
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_rule);
        mBack = findViewById(R.id.backBtn);
        mWebView = findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        if (CommomUtil.isTest(this)) {
            HttpUrl testBaseUrl = HttpUrl.parse(BaseUtils.getServerUrl(this));
            // Only the path and query of loadUrl are kept; the scheme, host and port come from the
            // server URL, so the test server must serve the same path.
            loadUrl = HttpUrl.parse(loadUrl).newBuilder().scheme(testBaseUrl.scheme()).host(testBaseUrl.host()).port(testBaseUrl.port()).build().toString();
        }
        mWebView.loadUrl(loadUrl);
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while the WebView has history; on the first page it falls through, and
        // the activity closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.stopLoading();
            mWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
