/*
 * Web screen that picks a product-purchase URL from the intent: the buy-detail page for an id, or
 * a supplied ad URL with app parameters added.
 */
package com.renritor.renrenhudong.web;

import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseWebActivity;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.UserUtil;

/**
 * 商品购买
 */

public class MallDetailsAty extends BaseWebActivity {

    private String id;
    private String isAd;
    private String adUrl;

    @Override
    protected String getURL() {
        id = getIntent().getStringExtra("id");
        isAd = getIntent().getStringExtra("isAd");
        adUrl = getIntent().getStringExtra("adUrl");


        // isAd "no" builds the buy-detail URL for the id. "yes" with a non-empty adUrl joins the
        // app flags and user id with '&'. Any other combination returns an empty string.
        if (isAd.equals("no")) {
            return UrlConfig.POST_URL_M + "/mall/buy_detail.html?is_app=1&dev=android&user_id=" + UserUtil.getUserId() + "&id=" + id;
        } else if (isAd.equals("yes")) {
            if (!StringUtils.isEmpty(adUrl)) {
                return adUrl + "&is_app=1&dev=android&user_id=" + UserUtil.getUserId();
            }
        }
        return "";

    }


}
