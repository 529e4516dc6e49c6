/*
 * Web screen for the discount success page, with app flags and the current user's id added to the
 * query.
 */
package com.renritor.renrenhudong.web;

import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseWebActivity;
import com.renritor.renrenhudong.util.UserUtil;

/**
 * 流量和视频
 */

public class FlowAndVideoAty extends BaseWebActivity {

    @Override
    protected String getURL() {
        return UrlConfig.POST_URL_M + "/discount/success.html?is_app=1&dev=android&user_id=" + UserUtil.getUserId();
    }
}
