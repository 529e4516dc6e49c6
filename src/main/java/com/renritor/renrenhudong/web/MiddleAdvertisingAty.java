/*
 * Loads exactly the caller's "url" extra, adding no user or app parameters.
 */
package com.renritor.renrenhudong.web;

import com.renritor.renrenhudong.base.BaseWebActivity;

/**
 * 中间广告，通过intent获取url
 */

public class MiddleAdvertisingAty extends BaseWebActivity {
    private String url = "";

    @Override
    protected String getURL() {

        url = getIntent().getStringExtra("url");
        return url;

    }


}
