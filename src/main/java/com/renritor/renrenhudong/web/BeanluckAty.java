/*
 * Web screen for the luck page with the user id in the query; back walks the web history first.
 */
package com.renritor.renrenhudong.web;

import android.view.KeyEvent;

import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseWebActivity;
import com.renritor.renrenhudong.util.UserUtil;

public class BeanluckAty extends BaseWebActivity {
    @Override
    protected String getURL() {
        return UrlConfig.POST_URL_M + "/active/luck.html?is_app=1&dev=android&user_id=" + UserUtil.getUserId();
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed while the web view can go back. Otherwise RESULT_OK is set and the key
        // passes to the base class, which can close the screen.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.stopLoading();
            webView.goBack();
            return true;
        }
        setResult(RESULT_OK);
        return super.onKeyDown(keyCode, event);

    }
}
