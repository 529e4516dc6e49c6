/*
 * Web screen for a banner detail page: it takes the caller's "url" extra and adds the user id, app
 * flags, city and coordinates.
 */
package com.renritor.renrenhudong.web;

import com.renritor.renrenhudong.base.BaseWebActivity;
import com.renritor.renrenhudong.fragment.HomePageFragment;
import com.renritor.renrenhudong.util.UserUtil;

public class HomeBannerXiangQingAty extends BaseWebActivity {

    public static HomeBannerXiangQingAty aty;
    private String url;

    @Override
    protected String getURL() {
        url = getIntent().getStringExtra("url");

        // Picks the separator: a URL that already has a query, e.g. a?x=1, gets &user_id=…,
        // otherwise ?user_id=…. City, lng and lat come from HomePageFragment's static fields.
        if (url.contains("?")) {

            return url + "&user_id=" + UserUtil.getUserId() + "&is_app=1&dev=android&city=" + HomePageFragment.city+"&lng="+HomePageFragment.lng+"&lat="+HomePageFragment.lat;

        }
        return url + "?user_id=" + UserUtil.getUserId() + "&is_app=1&dev=android&city=" + HomePageFragment.city+"&lng="+HomePageFragment.lng+"&lat="+HomePageFragment.lat;

    }




}
