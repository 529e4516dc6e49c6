/*
 * Opens the newer back-office account page, choosing the test or live address by whether POST_URL
 * contains test1 and passing it through QuBossAty.host so test mode uses the configured host. A
 * scan result returning to this screen is accepted only as a 12-digit number and handed to the
 * page's veriyCode function; otherwise a warning toast is shown.
 */
package com.renritor.renrenhudong.web;

import android.app.Activity;
import android.content.Intent;

import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseWebActivity;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.web.jsInterface.AndroidtoJs;

public class QuBossNewAty extends BaseWebActivity {

    @Override
    protected String getURL() {
        if (UrlConfig.POST_URL.contains("test1")) {
            //测试站
            return QuBossAty.host("http://203.0.113.10:8011/account");
        } else {
            //正式站
            return QuBossAty.host("http://boss.shop.example/account");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case AndroidtoJs.CODE_SCAN:
                    String codedContent = data.getStringExtra("codedContent");
                    // Example: 012345678901 passes and loads javascript:veriyCode("012345678901"),
                    // while the 11-digit 01234567890 shows the toast.
                    if (!StringUtils.isEmpty(codedContent) && codedContent.length() == 12 && isNumeric(codedContent)) {
                        String url = "javascript:veriyCode(\"" + codedContent + "\")";
                        webView.loadUrl(url);
                    } else {
                        ToastUtil.warning("验证码错误");
                    }
                    break;
            }
        }
    }

    public static boolean isNumeric(String str) {
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
