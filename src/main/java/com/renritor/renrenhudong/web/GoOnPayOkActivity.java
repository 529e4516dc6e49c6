/*
 * Web screen shown after payment is confirmed on GoOnActivity. It loads the pay-ok page for the
 * order number in Config.currentNo, with the user id and VIP flag.
 */
package com.renritor.renrenhudong.web;

import android.content.Context;
import android.content.Intent;

import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseWebActivity;
import com.renritor.renrenhudong.base.Config;
import com.renritor.renrenhudong.util.UserUtil;
import com.brivitia.commonlibrary.base.BaseApplication;
import com.brivitia.commonlibrary.util.CommomUtil;

public class GoOnPayOkActivity extends BaseWebActivity {

    private Context mContext;
    private String orderNo;
    private String userId;

    @Override
    protected void initView() {
        super.initView();

        mContext = this;
        initDate();

    }

    /**
     * Copies the "orderNo" extra into a field, and does nothing when the activity has no intent.
     */
    private void initDate() {

        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        orderNo = intent.getStringExtra("orderNo");
    }

    @Override
    protected String getURL() {
        String isVip = CommomUtil.getIsVip(BaseApplication.context);
        // An empty or missing VIP flag becomes "0", as on GoOnActivity.
        if (null == isVip || "".equals(isVip)) {
            isVip = "0";
        }

        // The order number goes directly after UrlConfig.PAY_OK_JUMP, followed by user_id and
        // isVip, and the whole URL passes through QuBossAty.host.
        return QuBossAty.host(UrlConfig.GO_ON_URL + UrlConfig.PAY_OK_JUMP + Config.currentNo + "&user_id=" + UserUtil.getUserId()+"&isVip="+isVip);
    }



}
