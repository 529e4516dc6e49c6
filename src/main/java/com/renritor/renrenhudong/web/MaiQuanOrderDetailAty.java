/*
 * Web screen that loads coupon order info for the order_id and platform extras, with app flags and
 * the user id.
 */
package com.renritor.renrenhudong.web;

import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseWebActivity;
import com.renritor.renrenhudong.util.UserUtil;

/**
 * 卖券订单详情
 */
public class MaiQuanOrderDetailAty extends BaseWebActivity {
    private String order_id;
    private String platform;

    @Override
    protected String getURL() {
        // Both extras are read on every getURL call; a missing one appears in the query as the
        // text "null".
        order_id = getIntent().getStringExtra("order_id");
        platform = getIntent().getStringExtra("platform");
        return UrlConfig.POST_URL_M +"/userorder/coup_info.html?order_id=" +order_id +"&platform=" +platform +"&is_app=1&dev=android&user_id=" + UserUtil.getUserId();
    }
}
