/*
 * Opens the back-office login page and passes a valid code from a scan back into it. getURL picks
 * the test or live address by whether POST_URL contains test1, and host() may move it onto the
 * configured host. A scan result of 12 digits is handed to the page's veriyCode function; anything
 * else shows a warning toast.
 */
package com.renritor.renrenhudong.web;

import android.app.Activity;
import android.content.Intent;

import com.brivitia.commonlibrary.util.CommomUtil;
import com.renritor.renrenhudong.QM;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseWebActivity;
import com.renritor.renrenhudong.util.StringUtils;
import com.renritor.renrenhudong.util.ToastUtil;
import com.renritor.renrenhudong.web.jsInterface.AndroidtoJs;

import okhttp3.HttpUrl;

public class QuBossAty extends BaseWebActivity {
    @Override
    protected String getURL() {

        if (UrlConfig.POST_URL.contains("test1")){
            //测试站
            return host("http://boss1.test.shop.example/mobileboss/adm.php?ctl=login");
        }else{
            //正式站
            return host("http://www.shop.example/mobileboss/adm.php?ctl=login");
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case AndroidtoJs.CODE_SCAN:
                    String codedContent = data.getStringExtra("codedContent");
                    // Only exactly 12 digits pass, so nothing but digits goes inside the
                    // javascript string literal; null, empty or other lengths fall to the warning.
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

    /**
     * In test mode a page of another host (the back office, the travel pages) is on the host of the
     * setting, like every other call of the app.
     */
    static String host(String url) {
        if (!CommomUtil.isTest(QM.context)) {
            return url;
        }
        HttpUrl host = HttpUrl.get(UrlConfig.POST_URL);
        return HttpUrl.get(url).newBuilder().scheme(host.scheme()).host(host.host()).port(host.port()).build().toString();
    }

    /**
     * Scans from the last character down; an empty string returns true, and any Unicode digit
     * counts, not only ASCII.
     */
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
