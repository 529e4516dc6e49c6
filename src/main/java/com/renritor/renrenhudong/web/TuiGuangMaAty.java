/*
 * Shows the invite index page under ck.php for the current user from the mobile base URL, with dev
 * sent as the literal android/ios.
 */
package com.renritor.renrenhudong.web;

import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseWebActivity;
import com.renritor.renrenhudong.util.UserUtil;

//推广码
public class TuiGuangMaAty extends BaseWebActivity {
    @Override
    protected String getURL() {
        return UrlConfig.POST_URL_M+"/ck.php/invite/index.html?is_app=1&dev=android/ios&user_id="+ UserUtil.getUserId();
    }
}
