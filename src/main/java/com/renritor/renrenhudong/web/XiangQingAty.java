/*
 * Shows a mall coupon detail page and lets its script start the rush-buy screen. getURL reads id,
 * test and check_type from the intent and builds the page URL with the user id plus the location
 * and city held in HomePageFragment's static fields, adding test only when it is 1. initView then
 * checks for a HongbaoDialog offer, registers a script bridge named app, shows an auth hint when
 * check_type is 1, and asks for location permission, reloading the page afterwards. A QuanPayEvent
 * with status 1 closes the screen.
 */
package com.renritor.renrenhudong.web;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.activity.RushToBuyAty;
import com.renritor.renrenhudong.base.BaseWebActivity;
import com.renritor.renrenhudong.bean.HongBaoBean;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.event.QuanPayEvent;
import com.renritor.renrenhudong.fragment.HomePageFragment;
import com.renritor.renrenhudong.okhttp.BaseCallBack;
import com.renritor.renrenhudong.okhttp.BaseOkHttpClient;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.web.jsInterface.AndroidtoJs;
import com.renritor.renrenhudong.widget.dialog.AuthHintDialog;
import com.renritor.renrenhudong.widget.dialog.HongbaoDialog;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;

public class XiangQingAty extends BaseWebActivity {


    private String id;
    /**
     * test and check_type are set by getURL from intent extras, 0 when absent, and forwarded
     * unchanged to the rush-buy screen by the script bridge.
     */
    private int test;
    private int check_type;


    @Override
    protected String getURL() {

        id = getIntent().getStringExtra("id");
        test = getIntent().getIntExtra("test", 0);
        check_type = getIntent().getIntExtra("check_type", 0);

        // Only test == 1 adds the test parameter; e.g. test 0 or 2 yields the same URL without it.
        if (test == 1) {
            return UrlConfig.POST_URL_M + "/mall/coup_detail.html?id=" + id + "&user_id=" + UserUtil.getUserId() + "&is_app=1&dev=android&lat=" + HomePageFragment.lat + "&lon=" + HomePageFragment.lng + "&city=" + HomePageFragment.city + "&test=" + test;
        }

        return UrlConfig.POST_URL_M + "/mall/coup_detail.html?id=" + id + "&user_id=" + UserUtil.getUserId() + "&is_app=1&dev=android&lat=" + HomePageFragment.lat + "&lon=" + HomePageFragment.lng + "&city=" + HomePageFragment.city;
    }

    @Override
    protected void initView() {
        super.initView();

        //检查红包
        checkHongbao();

        // Exposed to page script as the object app, so the page reaches fightBuyAction through it;
        // the bridge is the inner class below.
        webView.addJavascriptInterface(new XiangQingJs(this, userInfoBean), "app");

        if (check_type == 1) {
            //弹出认证提示dialog
            new AuthHintDialog(this).show();
        }
        // The page is reloaded in both the granted and the denied branch, so it loads again
        // whatever the user chooses.
        XXPermissions.with(this)
                // 申请多个权限
                .permission(Permission.ACCESS_COARSE_LOCATION)
                .permission(Permission.ACCESS_FINE_LOCATION)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean all) {
                        webView.reload();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean never) {
                        webView.reload();

                    }
                });
    }

    /**
     * Posts the user id to is_first_into; only a parsed reply with code 200 opens HongbaoDialog
     * with its money value, while parse failures, error codes and network failures show nothing.
     */
    private void checkHongbao() {

        BaseOkHttpClient.newBuilder()
                .tag(this)
                .addParam("user_id", UserUtil.getUserId())
                .post()
                .url(UrlConfig.POST_URL + "index.php/Appindex/is_first_into")
                .build()
                .enqueue(new BaseCallBack() {
                    @Override
                    public void onSuccess(Object obj) {

                        HongBaoBean hongBaoBean = null;
                        try {
                            // The callback object is parsed from its toString; a parse exception
                            // leaves hongBaoBean null and returns early below.
                            hongBaoBean = GsonUtil.getInstance().buildGson().fromJson(obj.toString(), HongBaoBean.class);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (hongBaoBean == null) {
                            return;
                        }
                        if (hongBaoBean.getCode() == 200) {
                            //弹出红包
                            new HongbaoDialog(XiangQingAty.this, hongBaoBean.getMoney()).show();
                        }
                    }

                    @Override
                    public void onError(int error) {

                    }

                    @Override
                    public void onFailure(Call call, IOException e) {

                    }
                });
    }


    @Subscribe
    public void onEventMainThread(QuanPayEvent payEvent) {

        // Any other status leaves the screen open.
        if (payEvent.getStatus() == 1) {
            finish();
        }

    }


    class XiangQingJs extends AndroidtoJs {
        public XiangQingJs(BaseWebActivity mContext) {
            super(mContext);
        }

        public XiangQingJs(BaseWebActivity mContext, UserInfoBean userInfoBean) {
            super(mContext, userInfoBean);
        }

        /**
         * Starts RushToBuyAty with the page's id and share id plus this screen's test and
         * check_type.
         */
        @Override
        @JavascriptInterface
        public void fightBuyAction(String js_id, String js_share_id) {

            Intent intent = new Intent(XiangQingAty.this, RushToBuyAty.class);
            intent.putExtra("id", js_id);
            intent.putExtra("share_id", js_share_id);
            intent.putExtra("test", test);
            intent.putExtra("check_type", check_type);
            startActivity(intent);

        }
    }
}
