package com.renritor.renrenhudong.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.base.BaseWebActivity;
import com.renritor.renrenhudong.base.Config;
import com.renritor.renrenhudong.event.PayEvent;
import com.renritor.renrenhudong.fragment.HomePageFragment;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;
import com.renritor.renrenhudong.web.jsInterface.AndroidtoJs;
import com.renritor.renrenhudong.widget.dialog.HongbaoDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** The in-app web screens (BaseWebActivity): the page each one loads, as its caller opens it. */
@RunWith(RobolectricTestRunner.class)
public class WebScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private String m;

    private void logIn(String userId) throws Exception {
        server = TestBackend.start(app, userId);
        ChatTesting.init(app, server);
        m = UrlConfig.POST_URL_M;
        HomePageFragment.city = ""; // no location fix yet (the home tab keeps it in statics)
        HomePageFragment.lat = 0;
        HomePageFragment.lng = 0;
    }

    @After
    public void stopBackend() throws Exception {
        TestBackend.settle();
        server.stop();
    }

    private Intent open(Class<?> screen) {
        return new Intent(app, screen);
    }

    private static WebView web(BaseWebActivity screen) {
        return screen.findViewById(R.id.webView);
    }

    /** The URL the screen loads, once its caller's intent has opened it. */
    private String loads(Intent intent) throws Exception {
        // The class is taken from the intent's component, so an intent started through ARouter is
        // loaded the same way as one built here.
        @SuppressWarnings("unchecked")
        Class<? extends BaseWebActivity> type = (Class<? extends BaseWebActivity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the screen through create, start and resume, which is where it loads its
        // page; the last loaded URL is the one it chose.
        BaseWebActivity screen = Robolectric.buildActivity(type, intent).setup().get();
        return shadowOf(web(screen)).getLastLoadedUrl();
    }

    @Test
    public void eachScreenLoadsItsPageFromTheHostSettingWithItsParameters() throws Exception {
        logIn("1");
        String user = "&user_id=1";
        // Common suffixes; screens whose query differs (dev=android/ios, user_id first, road=2)
        // have their URLs written out in full.
        String app1 = "?is_app=1&dev=android";
        // Each assertion fixes a screen's URL exactly, parameter order included, so reordering a
        // screen's query breaks it.
        assertEquals(m + "/withdraw/bank_add1.html?is_app=1&dev=android/ios" + user, loads(open(AcountInfoAty.class)));
        assertEquals(m + "/active/luck.html" + app1 + user, loads(open(BeanluckAty.class)));
        assertEquals(m + "/cash/bank.html?is_app=1&dev=android/ios" + user, loads(open(BindAcountAty.class)));
        assertEquals(m + "/discount/success.html" + app1 + user, loads(open(FlowAndVideoAty.class)));
        assertEquals(m + "/cart/ck_recharge.html?user_id=1&is_app=1&dev=android", loads(open(GiftPackageAty.class)));
        assertEquals(m + "/game/index.html?user_id=1&is_app=1&dev=android", loads(open(GoDrinkAty.class)));
        assertEquals(m + "/ck.php/invite/invite_black.html?is_app=1&dev=android/ios" + user, loads(open(HeiJinAty.class)));
        // HomeBannerXiangQingAty appends user and location with ? or &, depending on whether the
        // url already has a query: /luck/index.html gets ?user_id=1..., and /mall/ad.html?id=3
        // gets &user_id=1...; the cleared statics give city= empty and lng and lat of 0.0.
        assertEquals(m + "/luck/index.html?user_id=1&is_app=1&dev=android&city=&lng=0.0&lat=0.0",
                loads(open(HomeBannerXiangQingAty.class).putExtra("url", m + "/luck/index.html")));
        assertEquals(m + "/mall/ad.html?id=3&user_id=1&is_app=1&dev=android&city=&lng=0.0&lat=0.0",
                loads(open(HomeBannerXiangQingAty.class).putExtra("url", m + "/mall/ad.html?id=3")));
        // num is empty, and the referrer is the deal page for the id extra, 301.
        String referrer = "&num=&referrer=http://m.shop.example/mall/coup_detail.html?id=301";
        assertEquals(m + "/cart/check.html?road=2&is_app=1&supplier_id=51" + referrer + user,
                loads(open(IndexPayWAty.class).putExtra("supplier_id", "51").putExtra("id", "301")));
        assertEquals(m + "/mall/coup_code.html?road=2&is_app=1&supplier_id=51" + referrer + user,
                loads(open(IndexPay2WAty.class).putExtra("supplier_id", "51").putExtra("id", "301")));
        assertEquals(m + "/userorder/coup_info.html?order_id=7&platform=2&is_app=1&dev=android" + user,
                loads(open(MaiQuanOrderDetailAty.class).putExtra("order_id", "7").putExtra("platform", "2")));
        // isAd "no" builds the buy page with the id placed last, while "yes" loads adUrl with the
        // app and user parameters appended.
        assertEquals(m + "/mall/buy_detail.html" + app1 + user + "&id=12",
                loads(open(MallDetailsAty.class).putExtra("id", "12").putExtra("isAd", "no")));
        assertEquals(m + "/mall/topic.html?id=2&is_app=1&dev=android" + user,
                loads(open(MallDetailsAty.class).putExtra("isAd", "yes").putExtra("adUrl", m + "/mall/topic.html?id=2")));
        assertEquals(m + "/recharge/grade_center" + app1 + user, loads(open(MemberAty.class)));
        // MemberDayAty takes city, lat and lng from its extras, not from the home tab's cleared
        // statics.
        assertEquals(m + "/index/member_store.html?user_id=1&city=深圳&lat=22.54&lng=114.05&is_app=1&dev=android",
                loads(open(MemberDayAty.class).putExtra("city", "深圳").putExtra("lat", 22.54).putExtra("lng", 114.05)));
        // This screen, like SignAty, WebProtocolAty and BaseWebUrlAty below, loads its page with
        // nothing appended.
        assertEquals(m + "/ad/middle.html", loads(open(MiddleAdvertisingAty.class).putExtra("url", m + "/ad/middle.html")));
        assertEquals(m + "/cash/open.html?is_app=1&dev=android/ios" + user, loads(open(OpenAcountAty.class)));
        assertEquals(m + "/discount" + app1 + user, loads(open(PrivilegeAty.class)));
        assertEquals(m + "/complaints/agent_train.html" + app1 + user, loads(open(PushDescriptionAty.class)));
        assertEquals(m + "/scan.html?code=9&is_app=1&dev=android" + user,
                loads(open(QRCodeWebAty.class).putExtra("content", m + "/scan.html?code=9")));
        assertEquals(m + "/user/sign_in.html" + app1 + user, loads(open(QianDaoAty.class)));
        assertEquals(m + "/debt/index.html" + app1 + user, loads(open(QuTiaoUseAty.class)));
        // The token extra does not appear in the URL.
        assertEquals(m + "/recharge/my_coupon.html" + app1 + user, loads(open(QuquanWAty.class).putExtra("token", "t")));
        assertEquals(m + "/complaints/renewal.html" + app1 + user, loads(open(RenewalAty.class)));
        assertEquals(m + "/index/coup_get.html?is_app=1&dev=android/ios" + user, loads(open(RobGetAty.class)));
        assertEquals(m + "/user/save_money.html" + app1 + user, loads(open(SaveMoneyWAty.class)));
        // Here neither the user nor dev appears in the query.
        assertEquals(m + "/tabulation/index.html?road=2&is_app=1", loads(open(ServicePersonnelWAty.class)));
        assertEquals(m + "/mall/mall_order.html?id=5&platform=1&is_app=1&dev=android" + user,
                loads(open(ShangChengOrderDetailAty.class).putExtra("id", "5").putExtra("platform", "1")));
        assertEquals(m + "/login/user_agreement.html", loads(open(SignAty.class).putExtra("url", m + "/login/user_agreement.html")));
        assertEquals(m + "/ck.php/invite/index.html?is_app=1&dev=android/ios" + user, loads(open(TuiGuangMaAty.class)));
        // qmCk_status picks the page: "1" gives index/index and "0" gives pushshop/instructions,
        // with the same group_id of 4.
        assertEquals(m + "/ck.php/index/index" + app1 + user,
                loads(open(WebAgentAty.class).putExtra("qmCk_status", "1").putExtra("group_id", 4)));
        assertEquals(m + "/ck.php/pushshop/instructions" + app1 + user,
                loads(open(WebAgentAty.class).putExtra("qmCk_status", "0").putExtra("group_id", 4)));
        assertEquals(m + "/debt/index.html?is_app=1&dev=android/ios" + user, loads(open(WebInterestBarAty.class)));
        assertEquals(m + "/ck.php/pushshop/protocol_share.html", loads(open(WebProtocolAty.class)));
        assertEquals(m + "/mall/coup_detail.html?id=301&user_id=1&is_app=1&dev=android&lat=0.0&lon=0.0&city=",
                loads(open(XiangQingAty.class).putExtra("id", "301")));
        // The test extra of 1 adds &test=1 at the end, and check_type changes nothing visible in
        // the URL.
        assertEquals(m + "/mall/coup_detail.html?id=301&user_id=1&is_app=1&dev=android&lat=0.0&lon=0.0&city=&test=1",
                loads(open(XiangQingAty.class).putExtra("id", "301").putExtra("test", 1).putExtra("check_type", 1)));
        assertEquals(m + "/cart/ck_pay.html?is_app=1&dev=android/ios" + user, loads(open(ZhengCeAty.class)));
        assertEquals(m + "/notice/1.html", loads(open(BaseWebUrlAty.class).putExtra("url", m + "/notice/1.html")));

        ARouter.getInstance().build("/quma/WinShopAdvermentActivity").withString("url", m + "/hotel/ad.html").navigation();
        // ARouter starts the screen through the application, so its intent is taken from the
        // application's shadow and loaded as if built here.
        assertEquals(m + "/hotel/ad.html", loads(shadowOf(app).getNextStartedActivity()));

        // the travel pages, on their own site's path, at the host of the setting in test mode; the survey outside
        assertEquals(m + "/index.html?is_app=1&dev=android&user_id=1&isVip=0", loads(open(GoOnActivity.class)));
        // The paid page reads the order number from Config.currentNo, the value the travel payment
        // leaves there.
        Config.currentNo = "T100";
        assertEquals(m + "/index.html#/payOk?orderNo=T100&user_id=1&isVip=0", loads(open(GoOnPayOkActivity.class)));
        ARouter.getInstance().build("/quma/ReportErrorAty").withString("id", "501").withBoolean("flag", false).navigation();
        // The error report loads a fixed survey page outside the host setting, whatever its id and
        // flag.
        assertEquals("https://wj.qq.com/s2/4369513/7aff/", loads(shadowOf(app).getNextStartedActivity()));
    }

    @Test
    public void pagesKeepToTheirSitesShowTheirErrorsAndCloseOncePaid() throws Exception {
        logIn("1");
        BeanluckAty page = Robolectric.buildActivity(BeanluckAty.class, open(BeanluckAty.class)).setup().get();
        WebView web = web(page);
        String agent = web.getSettings().getUserAgentString();
        // The token varies from login to login, so only the text around it is checked; the end is
        // the cleared location of 0.0, 0.0 and an empty city.
        assertTrue(agent, agent.contains("?is_app:1/dev:android/user_id:1/token:") && agent.endsWith("/lng:0.0/lat:0.0/city:"));
        assertTrue(shadowOf(web).getJavascriptInterface("app") instanceof AndroidtoJs);
        // One bridge type is registered under both names the pages use.
        assertTrue(shadowOf(web).getJavascriptInterface("android") instanceof AndroidtoJs);

        WebViewClient client = shadowOf(web).getWebViewClient();
        // tel: links are taken over (true) and handed to the dialer instead of being loaded in the
        // page.
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:4000000000"));
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        client.shouldOverrideUrlLoading(web, "https://map.baidu.com/?q=1");
        // This map host is loaded inside the screen's WebView.
        assertEquals("https://map.baidu.com/?q=1", shadowOf(web).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(web, "alipays://platformapi/startApp?appId=20000067");
        Intent alipay = shadowOf(page).getNextStartedActivity();
        assertEquals("alipays://platformapi/startApp?appId=20000067", alipay.getDataString());
        // The alipays scheme is handed to another app as a browsable intent carrying the same URL.
        assertTrue(alipay.hasCategory(Intent.CATEGORY_BROWSABLE));
        // With checkActivities on, starting an intent that nothing resolves throws, so this second
        // call checks that the screen survives a missing app and shows no error panel.
        shadowOf(app).checkActivities(true); // no Alipay on the device: the page stays
        client.shouldOverrideUrlLoading(web, "alipays://platformapi/startApp?appId=20000067");
        shadowOf(app).checkActivities(false);
        assertEquals(View.GONE, page.findViewById(R.id.rlLoadError).getVisibility());

        // An address off the list is not loaded: the last URL stays the map page, and after the
        // looper runs the WebView is hidden behind the error panel.
        client.shouldOverrideUrlLoading(web, "http://198.51.100.7/pay.html"); // a site off the list
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("https://map.baidu.com/?q=1", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rlLoadError).getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        assertEquals("当前网络不安全，请切换网络后重试", text(page, R.id.tvEmpty));
        assertEquals("网络不安全", text(page, R.id.tvTitle));

        QianDaoAty other = Robolectric.buildActivity(QianDaoAty.class, open(QianDaoAty.class)).setup().get();
        // A title such as "502 error" is taken as a failed load, and the error panel shows once
        // the looper runs.
        shadowOf(web(other)).getWebChromeClient().onReceivedTitle(web(other), "502 error");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, other.findViewById(R.id.rlLoadError).getVisibility());
        assertEquals("加载出错", text(other, R.id.tvTitle));
        other.findViewById(R.id.btnEmpty).performClick();
        other.findViewById(R.id.tvRight).performClick();
        // Both the panel's button and the title bar's right button reload, so two reloads are
        // counted.
        assertEquals(2, shadowOf(web(other)).getReloadInvocations());

        // The params object only supplies the picker intent, which the screen starts for a result.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> { }, new WebChromeClient.FileChooserParams() {
            @Override
            public Intent createIntent() {
                return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
            }

            @Override
            public int getMode() {
                return MODE_OPEN;
            }

            @Override
            public String[] getAcceptTypes() {
                return new String[]{"image/*"};
            }

            @Override
            public boolean isCaptureEnabled() {
                return false;
            }

            @Override
            public CharSequence getTitle() {
                return null;
            }

            @Override
            public String getFilenameHint() {
                return null;
            }
        });
        // a page's file field opens the system's picker (what it picks comes back through the WebView, which doesn't run here)
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(page).getNextStartedActivityForResult().intent.getAction());

        EventBus.getDefault().post(new PayEvent(0));
        // A PayEvent of 0 leaves the page open.
        assertFalse(page.isFinishing());
        EventBus.getDefault().post(new PayEvent(1)); // paid: every open page closes
        // Both screens subscribe to the shared EventBus, so one post closes each of them.
        assertTrue(page.isFinishing() && other.isFinishing());
    }

    @Test
    public void theUserAgentCarriesTheUsersDataToTheAppsOwnSitesOnly() throws Exception {
        logIn("1");
        BeanluckAty page = Robolectric.buildActivity(BeanluckAty.class, open(BeanluckAty.class)).setup().get();
        WebView web = web(page);
        // After leaving for the map host, the user agent drops the user fields and ends at
        // dev:android.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://map.baidu.com/?q=1");
        assertTrue(web.getSettings().getUserAgentString(), web.getSettings().getUserAgentString().endsWith("?is_app:1/dev:android"));
        // Back on the app's own site, the user id and token are put into the agent again.
        page.setUrl(m + "/mall/ad.html?id=3");
        assertTrue(web.getSettings().getUserAgentString().contains("?is_app:1/dev:android/user_id:1/token:"));
    }

    @Test
    public void onlyTheAppsOwnSitesAreGivenTheLocation() throws Exception {
        logIn("1");
        WebView web = web(Robolectric.buildActivity(BeanluckAty.class, open(BeanluckAty.class)).setup().get());
        StringBuilder granted = new StringBuilder();
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt("https://map.baidu.com/", (origin, allow, retain) -> granted.append(allow).append(' '));
        shadowOf(web).getWebChromeClient().onGeolocationPermissionsShowPrompt(server.url(), (origin, allow, retain) -> granted.append(allow));
        assertEquals("false true", granted.toString());
    }

    @Test
    public void aLinkToAnotherPageOfTheAppsOwnSiteOpensIt() throws Exception {
        logIn("1");
        WebView web = web(Robolectric.buildActivity(BeanluckAty.class, open(BeanluckAty.class)).setup().get());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, m + "/mall/ad.html?id=3");
        // A link on the host setting stays in the same WebView rather than being handed out or
        // refused.
        assertEquals(m + "/mall/ad.html?id=3", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void aDealsPageGivesANewUserTheRedPacketOnce() throws Exception {
        logIn("2");
        synchronized (server.store()) {
            // new_user of "1" on user 2 makes the deals page offer the red packet.
            server.store().find("users", "id", "2").addProperty("new_user", "1");
        }
        Robolectric.buildActivity(XiangQingAty.class, open(XiangQingAty.class).putExtra("id", "301")).setup();
        TestBackend.until(() -> ShadowDialog.getLatestDialog() instanceof HongbaoDialog);
        Dialog packet = ShadowDialog.getLatestDialog();
        // The amount is shown with one decimal, as 5.0.
        assertEquals("5.0", ((TextView) packet.findViewById(R.id.tvMoney)).getText().toString());
        packet.findViewById(R.id.btn_use).performClick();
        assertFalse(packet.isShowing());

        Robolectric.buildActivity(XiangQingAty.class, open(XiangQingAty.class).putExtra("id", "302")).setup();
        TestBackend.settle();
        // After the second deals page settles, the latest dialog is still the first packet, so no
        // second packet was shown.
        assertSame(packet, ShadowDialog.getLatestDialog());
    }

    /**
     * Text of a TextView on the screen, read by the error panel checks.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
