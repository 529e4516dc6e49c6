/*
 * Shows the protocol share page with the toolbar hidden, and leaves key presses to no handler of
 * its own.
 */
package com.renritor.renrenhudong.web;

import android.view.KeyEvent;
import android.view.View;

import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseWebActivity;

/**
 * 协议
 */
public class WebProtocolAty extends BaseWebActivity {

    @Override
    protected void initView() {
        super.initView();
        myToolBar.setVisibility(View.GONE);
    }

    @Override
    protected String getURL() {
        return UrlConfig.POST_URL_M + "/ck.php/pushshop/protocol_share.html";
    }

    /**
     * Does not call super, so the base and Activity key-down handling, back included, is skipped
     * for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return false;
    }
}
