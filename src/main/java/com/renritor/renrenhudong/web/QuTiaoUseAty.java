/*
 * Shows the debt index page for the current user, built from the mobile base URL with app,
 * platform and user id parameters.
 */
package com.renritor.renrenhudong.web;

import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseWebActivity;
import com.renritor.renrenhudong.util.UserUtil;

public class QuTiaoUseAty extends BaseWebActivity {
    @Override
    protected String getURL() {
        return UrlConfig.POST_URL_M+"/debt/index.html?is_app=1&dev=android&user_id="+ UserUtil.getUserId();
    }
}
