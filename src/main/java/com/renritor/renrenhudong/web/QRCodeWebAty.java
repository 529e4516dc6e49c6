/*
 * Opens a scanned result as a web page: the intent's content extra is the URL, with app, platform
 * and current user id parameters appended after an ampersand.
 */
package com.renritor.renrenhudong.web;

import com.renritor.renrenhudong.base.BaseWebActivity;
import com.renritor.renrenhudong.util.UserUtil;

public class QRCodeWebAty extends BaseWebActivity {

    public static QRCodeWebAty aty;
    private String content;

    @Override
    protected String getURL() {


        content = getIntent().getStringExtra("content");

        //扫码结果
        return content + "&is_app=1&dev=android&user_id=" + UserUtil.getUserId();
    }


}
