/*
 * Web screen for the member store page, built from the caller's city, lat and lng extras plus the
 * user id.
 */
package com.renritor.renrenhudong.web;

import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseWebActivity;
import com.renritor.renrenhudong.util.UserUtil;

/**
 * 会员专享日
 */

public class MemberDayAty extends BaseWebActivity {
    @Override
    protected String getURL() {
        // Missing coordinates default to 0, so the query then carries lat=0.0&lng=0.0; a missing
        // city appears as the text "null".
        double lat = getIntent().getDoubleExtra("lat", 0);
        double lng = getIntent().getDoubleExtra("lng", 0);
        String city = getIntent().getStringExtra("city");
        return UrlConfig.POST_URL_M + "/index/member_store.html?user_id=" + UserUtil.getUserId() + "&city=" + city + "&lat=" + lat + "&lng=" + lng + "&is_app=1&dev=android";
    }
}
