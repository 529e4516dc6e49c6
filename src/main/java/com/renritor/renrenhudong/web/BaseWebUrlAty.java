/*
 * Web screen whose page URL is the caller's "url" intent extra, used unchanged.
 */
package com.renritor.renrenhudong.web;

import com.renritor.renrenhudong.base.BaseWebActivity;

public class BaseWebUrlAty extends BaseWebActivity {
    @Override
    protected String getURL() {
        return getIntent().getStringExtra("url");
    }
}
