/*
 * Loads the tabulation index page with road=2 and the app flag; unlike the sibling screens it
 * sends no user id.
 */
package com.renritor.renrenhudong.web;

import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseWebActivity;

public class ServicePersonnelWAty extends BaseWebActivity {
    @Override
    protected String getURL() {
        return UrlConfig.POST_URL_M+"/tabulation/index.html?road=2&is_app=1";
    }
}
