/*
 * Shows the current user's coupon page under recharge, built from the mobile base URL with app,
 * platform and user id parameters.
 */
package com.renritor.renrenhudong.web;

import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseWebActivity;
import com.renritor.renrenhudong.util.UserUtil;

public class QuquanWAty extends BaseWebActivity {
    @Override
    protected String getURL() {

        String token = getIntent().getStringExtra("token");
        return UrlConfig.POST_URL_M+"/recharge/my_coupon.html?is_app=1&dev=android&user_id="+ UserUtil.getUserId();
    }
}
