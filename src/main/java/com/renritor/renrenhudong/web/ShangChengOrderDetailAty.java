/*
 * Shows one mall order page, taking id and platform from the intent extras and adding app,
 * platform and current user id parameters.
 */
package com.renritor.renrenhudong.web;

import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseWebActivity;
import com.renritor.renrenhudong.util.UserUtil;

public class ShangChengOrderDetailAty extends BaseWebActivity {

    private String id;
    private String platform;



    @Override
    protected String getURL() {
        id = getIntent().getStringExtra("id");
        platform = getIntent().getStringExtra("platform");

        // A missing extra is concatenated as the text null, e.g. id=null.
        return UrlConfig.POST_URL_M + "/mall/mall_order.html?id=" + id + "&platform=" + platform +  "&is_app=1&dev=android&user_id="+ UserUtil.getUserId();
    }
}
