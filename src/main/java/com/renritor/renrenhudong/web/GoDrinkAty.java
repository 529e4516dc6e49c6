/*
 * Web screen for the game index page with the user id and app flags in the query.
 */
package com.renritor.renrenhudong.web;

import android.util.Log;

import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseWebActivity;
import com.renritor.renrenhudong.util.UserUtil;

/**
 * 去喝酒
 */

public class GoDrinkAty extends BaseWebActivity {

    @Override
    protected String getURL() {
        // Writes the same URL it returns to the error log under the tag "rrrrrrr".
        Log.e("rrrrrrr",UrlConfig.POST_URL_M +"/game/index.html?user_id=" + UserUtil.getUserId()+"&is_app=1&dev=android");
        return UrlConfig.POST_URL_M +"/game/index.html?user_id=" + UserUtil.getUserId()+"&is_app=1&dev=android";
    }
}
