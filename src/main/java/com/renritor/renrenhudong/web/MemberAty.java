/*
 * Web screen for the member grade center, with the user id in the query, which reloads its page
 * when a member-payment event arrives.
 */
package com.renritor.renrenhudong.web;

import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseWebActivity;
import com.renritor.renrenhudong.event.MemberPayEvent;
import com.renritor.renrenhudong.util.UserUtil;

import org.greenrobot.eventbus.Subscribe;

/**
 * 成为会员
 */

public class MemberAty extends BaseWebActivity {
    @Override
    protected String getURL() {
        return UrlConfig.POST_URL_M + "/recharge/grade_center?is_app=1&dev=android&user_id=" + UserUtil.getUserId();
    }

    /**
     * EventBus handler for MemberPayEvent that runs the page's JavaScript reloadAction(). With no
     * threadMode given, it runs on the posting thread.
     */
    @Subscribe
    public void onEventMainThread(MemberPayEvent event) {

        webView.loadUrl("javascript:reloadAction()");


    }
}
