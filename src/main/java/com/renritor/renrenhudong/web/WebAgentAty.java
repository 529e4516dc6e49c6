/*
 * Chooses an agent page from two intent extras: a group_id above 2 qualifies, then qmCk_status 1
 * opens the ck.php index and any other value opens the pushshop instructions page. A group_id of 2
 * or less gets an error toast and getURL returns null. A ToShopListEvent makes the web view go
 * back one page.
 */
package com.renritor.renrenhudong.web;

import android.os.Bundle;

import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseWebActivity;
import com.renritor.renrenhudong.event.ToShopListEvent;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.util.UserUtil;

import org.greenrobot.eventbus.Subscribe;

public class WebAgentAty extends BaseWebActivity {
    private String qmCk_status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected String getURL() {
        if (getIntent() != null) {
            qmCk_status = getIntent().getStringExtra("qmCk_status");
        }
        // Defaults to 0 when the extra is absent, which fails the group_id > 2 check; e.g. 3
        // qualifies, 2 does not.
        int group_id = 0;
        if (getIntent() != null) {

            group_id = getIntent().getIntExtra("group_id", 0);
        }
        if (group_id > 2) {
            if (qmCk_status.equals("1")) {
                return UrlConfig.POST_URL_M + "/ck.php/index/index?is_app=1&dev=android&user_id=" + UserUtil.getUserId();
            } else {
                return UrlConfig.POST_URL_M + "/ck.php/pushshop/instructions?is_app=1&dev=android&user_id=" + UserUtil.getUserId();
            }
        } else {
            ToastUtil.error("暂无资格");
        }


        return null;
    }

    @Subscribe
    public void onEventMainThread(ToShopListEvent toShopListEvent) {
        webView.goBack();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
