/*
 * Calls the JavaScript bridge objects of the app's web screens directly, as a page would, and
 * checks what each call leaves behind: toasts, dialogs, started activities, the clipboard, the
 * ACache entries and the backend's records. All tests but the navigation one open their screen
 * through page(). page() starts a backend for the given user and binds ChatTesting to it before
 * launching, which also sets the server field that stopBackend needs. The bridge is taken from the
 * Robolectric shadow of the screen's WebView under the name a page would use, "app" or "android".
 * Started activities are read one at a time through ChatTesting.next, so each check follows the
 * bridge call that caused it.
 */
package com.renritor.renrenhudong.web.jsInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.webkit.WebView;

import com.brivitia.commonlibrary.util.ACache;
import com.renritor.renrenhudong.MainActivity;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.activity.BankCardListAty;
import com.renritor.renrenhudong.activity.CommodityListActivity;
import com.renritor.renrenhudong.activity.CustomeServiceAty;
import com.renritor.renrenhudong.activity.MyFunnyBeansAty;
import com.renritor.renrenhudong.activity.OrderEvaluatedAty;
import com.renritor.renrenhudong.activity.PlatformBalanceAty;
import com.renritor.renrenhudong.activity.RedEnvelopesAty;
import com.renritor.renrenhudong.activity.RushToBuyAty;
import com.renritor.renrenhudong.activity.ShopListActivity;
import com.renritor.renrenhudong.activity.ShoppingCartAty;
import com.renritor.renrenhudong.activity.TiXianYuEAty;
import com.renritor.renrenhudong.base.BaseWebActivity;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;
import com.renritor.renrenhudong.util.SDCardUtils;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.web.BeanluckAty;
import com.renritor.renrenhudong.web.BaseWebUrlAty;
import com.renritor.renrenhudong.web.MallDetailsAty;
import com.renritor.renrenhudong.web.XiangQingAty;
import com.renritor.renrenhudong.widget.dialog.FastPayDialog;
import com.renritor.renrenhudong.widget.dialog.LeadBindBankDialog;
import com.renritor.renrenhudong.widget.dialog.PicShareDialog;
import com.renritor.renrenhudong.widget.dialog.QuWordFindDialog;
import com.renritor.renrenhudong.widget.dialog.QuWordMakeDialog;
import com.renritor.renrenhudong.widget.dialog.ShareDialog;
import com.renritor.renrenhudong.widget.dialog.SheetDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * The JS bridge (AndroidtoJs, the objects "app" and "android" of every web screen), called as a
 * page calls it: payments, the cart and orders, the account's screens, sharing, the device.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidtoJsTest {
    /**
     * The Robolectric application, used to build intents and to reach the clipboard and the
     * package manager that the checks read.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set when a test starts the backend; stopBackend uses it, so every test must start one before
     * anything else can fail.
     */
    private StandInServer server;

    @After
    public void stopBackend() throws Exception {
        // Comes before stop, so that work the test's calls set off can still reach the server.
        TestBackend.settle();
        server.stop();
    }

    /** A web screen of the user, open, and its bridge. */
    private <T extends BaseWebActivity> T page(String userId, Class<T> type, Intent intent) throws Exception {
        // The order matters: the backend for this user comes first, ChatTesting is bound to it
        // next, and only then is the screen launched.
        server = TestBackend.start(app, userId);
        ChatTesting.init(app, server);
        return ChatTesting.launch(type, intent);
    }

    /**
     * Looks the WebView up by R.id.webView, so it serves any screen whose layout uses that id, as
     * every screen tested here does.
     */
    private static WebView web(Activity page) {
        return page.findViewById(R.id.webView);
    }

    /**
     * Casts whatever the shadow WebView recorded under the name, so the name must be one the
     * screen registered; the tests use both "app" and "android".
     */
    private static AndroidtoJs js(Activity page, String name) {
        return (AndroidtoJs) shadowOf(web(page)).getJavascriptInterface(name);
    }

    /**
     * Returns only the class name of the next activity ChatTesting.next reports for the page, for
     * checks that need no extras.
     */
    private static String opened(Activity page) {
        return ChatTesting.next(page).getComponent().getClassName();
    }

    /**
     * Reads the primary clip through the plain getText, which covers the text copies the bridge
     * makes.
     */
    private String clipboard() {
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    @Test
    public void paymentsGoToTheirPayServicesWhichAnswerUnpaid() throws Exception {
        // User 2 opens goods 301 as a detail page that is not an ad; recommendCommodity later
        // builds its intent with the same two extras.
        MallDetailsAty page = page("2", MallDetailsAty.class, new Intent(app, MallDetailsAty.class).putExtra("id", "301").putExtra("isAd", "no"));
        AndroidtoJs js = js(page, "app");

        // No Alipay app is on the Robolectric device, so this call ends in the toast asking for
        // Alipay to be installed.
        js.fpAliPayAction("{\"merchantId\":\"812000000000001\",\"idBiz\":\"2\"}");
        assertEquals("请检查是否安装支付宝", ShadowToast.getTextOfLatestToast());
        // The WeChat variant shows the responseMessage field of its JSON as the toast, unchanged.
        js.fpWxPayAction("{\"merchantId\":\"812000000000001\",\"idBiz\":\"3\",\"responseMessage\":\"请在微信中完成付款\",\"mpayInfo\":{}}");
        assertEquals("请在微信中完成付款", ShadowToast.getTextOfLatestToast());
        // The argument is a JSON string literal, quotes included. The failure toast arrives after
        // the call returns, so it is waited for, and the page must still be open afterwards.
        js.aliPayAction("\"app_id=1&biz_content=x\"");
        TestBackend.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(page.isFinishing());

        // A JSON order opens FastPayDialog; the plain string below is not JSON and must give the
        // failure toast rather than an exception escaping the bridge.
        js.fastPayAction("{\"total_price\":\"45\",\"order_sn\":\"M100\",\"notify_url\":\"n\"}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof FastPayDialog);
        ShadowDialog.getLatestDialog().dismiss();
        js.fastPayAction("no order");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        js.checkBankBindAction(); // this user has no bank card yet
        // The dialog appears only after the backend answers, so it is waited for; its bind button
        // must then lead to the bank card list.
        TestBackend.until(() -> ShadowDialog.getLatestDialog() instanceof LeadBindBankDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBind).performClick();
        assertEquals(BankCardListAty.class.getName(), opened(page));
    }

    @Test
    public void theCartAndOrdersAreChangedAndTheirScreensOpened() throws Exception {
        MallDetailsAty page = page("1", MallDetailsAty.class, new Intent(app, MallDetailsAty.class).putExtra("id", "302").putExtra("isAd", "no"));
        AndroidtoJs js = js(page, "app");
        int carts;
        // The store is shared with the server's request handling, so every read of it here holds
        // its lock; the count taken first makes the later check relative to the seeded data.
        synchronized (server.store()) {
            carts = server.store().where("carts", "user_id", "1").size();
        }
        js.addToCart("", "", "", "302", "2", "");
        // Success shows up as the page being told to reload its cart number through a javascript:
        // URL; only after that is the new cart row counted.
        TestBackend.until(() -> "javascript:getCartNumber()".equals(shadowOf(web(page)).getLastLoadedUrl()));
        synchronized (server.store()) {
            assertEquals(carts + 1, server.store().where("carts", "user_id", "1").size());
        }
        js.addToCart("", "", "", "302", "99", ""); // more than the stock: the server's word, and the loading goes
        TestBackend.until(() -> "库存不足，仅剩80件".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is the loading one shown for the request; it must be hidden again even
        // though the add was refused.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        js.shoppingCart();
        assertEquals(ShoppingCartAty.class.getName(), opened(page));
        // Recommended goods open another MallDetailsAty with the id given and isAd set to "no".
        js.recommendCommodity("303");
        Intent goods = ChatTesting.next(page);
        assertEquals(MallDetailsAty.class.getName(), goods.getComponent().getClassName());
        assertEquals("303", goods.getStringExtra("id"));
        assertEquals("no", goods.getStringExtra("isAd"));
        // The second argument is passed on to RushToBuyAty as share_id.
        js.fightBuyAction("401", "9");
        Intent deal = ChatTesting.next(page);
        assertEquals(RushToBuyAty.class.getName(), deal.getComponent().getClassName());
        assertEquals("9", deal.getStringExtra("share_id"));
        // recommentFightAction passes the deal id on as "id".
        js.recommentFightAction("401");
        assertEquals("401", ChatTesting.next(page).getStringExtra("id"));

        // Confirming receipt is checked on the backend: order 1003's order_status must become 11,
        // which happens after the call returns, hence the wait.
        js.comfirmGetAction("1003");
        TestBackend.until(() -> {
            synchronized (server.store()) {
                return server.store().find("orders", "id", "1003").get("order_status").getAsInt() == 11;
            }
        });
        js.commentAction("1004");
        Intent rate = ChatTesting.next(page);
        assertEquals(OrderEvaluatedAty.class.getName(), rate.getComponent().getClassName());
        assertEquals("1004", rate.getStringExtra("orderId"));

        js.coupDetailAction("402"); // a deal's detail page instead of this one
        Intent detail = ChatTesting.next(page);
        assertEquals(XiangQingAty.class.getName(), detail.getComponent().getClassName());
        // Opening the deal detail also finishes this page, which is why a new XiangQingAty is
        // launched from that same intent below instead of this page being reused.
        assertTrue(page.isFinishing());

        // a deal's page keeps its own check type and "test" for the group buy
        XiangQingAty dealPage = ChatTesting.launch(XiangQingAty.class, detail.putExtra("test", 1).putExtra("check_type", 2));
        // The share id is empty here; test and check_type in the rush-to-buy intent come from the
        // deal page's own extras (1 and 2), not from the call.
        js(dealPage, "app").fightBuyAction("402", "");
        Intent buy = ChatTesting.next(dealPage);
        assertEquals(RushToBuyAty.class.getName(), buy.getComponent().getClassName());
        assertEquals(1, buy.getIntExtra("test", 0));
        assertEquals(2, buy.getIntExtra("check_type", 0));
    }

    @Test
    public void theAccountIsRefreshedAndItsScreensOpened() throws Exception {
        // A local page in BaseWebUrlAty; its bridge is driven here as "android", while the same
        // screen answers as "app" further down.
        BaseWebUrlAty page = page("1", BaseWebUrlAty.class, new Intent(app, BaseWebUrlAty.class).putExtra("url", "http://127.0.0.1/a.html"));
        AndroidtoJs js = js(page, "android");
        synchronized (server.store()) {
            // Raising the stored balance to 77.00 before updateUser shows that the bridge re-reads
            // the user from the backend into UserUtil.
            server.store().find("users", "id", "1").addProperty("money", "77.00");
        }
        js.updateUser();
        TestBackend.until(() -> "77.00".equals(UserUtil.getUser().getQm_user().getMoney()));

        js.toQdDetail();
        assertEquals(MyFunnyBeansAty.class.getName(), opened(page));
        js.toYeDetail();
        assertEquals(PlatformBalanceAty.class.getName(), opened(page));
        js.redPackageAction();
        assertEquals(RedEnvelopesAty.class.getName(), opened(page));
        js.contactService();
        assertEquals(CustomeServiceAty.class.getName(), opened(page));
        js.uploadShop();
        assertEquals(ShopListActivity.class.getName(), opened(page));
        // The shop id is passed on to CommodityListActivity as shopId.
        js.toCommodityList("61");
        Intent goods = ChatTesting.next(page);
        assertEquals(CommodityListActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("61", goods.getStringExtra("shopId"));
        // addPageAction appends the app's query to the URL before opening it in a new
        // BaseWebUrlAty: server.url() + "help/faq.html" becomes
        // "...help/faq.html?is_app=1&dev=android/ios".
        js.addPageAction(server.url() + "help/faq.html");
        Intent added = ChatTesting.next(page);
        assertEquals(BaseWebUrlAty.class.getName(), added.getComponent().getClassName());
        assertEquals(server.url() + "help/faq.html?is_app=1&dev=android/ios", added.getStringExtra("url"));
        // Opening the withdrawal screen also finishes this page, as the next check shows.
        js.cashWithdrawal();
        assertEquals(TiXianYuEAty.class.getName(), opened(page));
        assertTrue(page.isFinishing());

        // The intent addPageAction produced is reused to open a second web screen, this time
        // driven through "app".
        BaseWebUrlAty other = ChatTesting.launch(BaseWebUrlAty.class, added);
        js(other, "app").refreshMine(); // the mine tab refreshes; every web page closes
        assertTrue(other.isFinishing());
    }

    @Test
    public void sharesGoToWeChatOrTheClipboardOrTheGallery() throws Exception {
        BaseWebUrlAty page = page("1", BaseWebUrlAty.class, new Intent(app, BaseWebUrlAty.class).putExtra("url", "http://127.0.0.1/s.html"));
        AndroidtoJs js = js(page, "app");

        // The fourth argument is the link; the first three are the image, title and text of the
        // share.
        js.shareMessage("http://127.0.0.1/i.png", "周末特惠", "两人套餐", "http://127.0.0.1/deal/5");
        ShareDialog share = (ShareDialog) ShadowDialog.getLatestDialog();
        RecyclerView targets = share.findViewById(R.id.recyclerView);
        assertEquals(3, targets.getAdapter().getItemCount()); // WeChat, moments, copy
        ChatTesting.row(targets, 0).performClick();
        assertEquals("您手机尚未安装微信，请安装后再登录", ShadowToast.getTextOfLatestToast()); // as the WeChat SDK answers
        // A second share call gives a fresh dialog, whose row 2 copies the link exactly as given.
        js.shareMessage("http://127.0.0.1/i.png", "周末特惠", "两人套餐", "http://127.0.0.1/deal/5");
        ChatTesting.row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 2).performClick();
        assertEquals("http://127.0.0.1/deal/5", clipboard());

        // A 60 by 60 PNG, Base64-encoded with DEFAULT flags (line breaks included), is what
        // getShareImg receives.
        Bitmap picture = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        js.getShareImg(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
        Dialog picShare = ShadowDialog.getLatestDialog();
        assertTrue(picShare instanceof PicShareDialog);
        picShare.findViewById(R.id.tv2).performClick(); // save to the gallery
        // Saving must write exactly one funcode_*.jpg file at the root of SDCardUtils' path,
        // although the input was PNG, and must close the dialog.
        File[] saved = new File(SDCardUtils.getSDCardPath()).listFiles((dir, name) -> name.startsWith("funcode_") && name.endsWith(".jpg"));
        assertEquals(1, saved.length);
        assertFalse(picShare.isShowing());

        // The code arrives as a JSON string literal. The bridge unquotes it, appends it to the
        // fixed word text, copies the result and caches it under qu_keyword prefixed with the user
        // id and a colon, here "1:".
        js.savePasteAction("\"K7Q2\"");
        String word = "#趣口令#长按复制此条消息，在趣码app首页搜索就可以帮我付款K7Q2";
        assertTrue(ShadowDialog.getLatestDialog() instanceof QuWordMakeDialog);
        assertEquals(word, clipboard());
        assertEquals("1:" + word, ACache.get(app).getAsString("qu_keyword"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ivWechat).performClick();
        assertEquals("您手机尚未安装微信，请安装后再登录", ShadowToast.getTextOfLatestToast());

        // copyCode handles a bare code the same way: it is copied as is and cached under
        // qu_keypasswords as "1:800123456789". Its dialog is closed after the WeChat tap.
        js.copyCode("\"800123456789\"");
        assertEquals("800123456789", clipboard());
        assertEquals("1:800123456789", ACache.get(app).getAsString("qu_keypasswords"));
        ShadowDialog.getLatestDialog().findViewById(R.id.ivWechat).performClick();
        assertEquals("您手机尚未安装微信，请安装后再登录", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aPastedWordOpensOnlyThePagesOfTheAppsOwnSites() throws Exception {
        BeanluckAty page = page("1", BeanluckAty.class, new Intent(app, BeanluckAty.class));
        // A pasted word is this fixed text followed by a URL in Base64; tapping btnNext in
        // QuWordFindDialog is what acts on it.
        String word = "#趣口令#长按复制此条消息，在趣码app首页搜索就可以帮我付款";
        // A URL outside the backend's address starts nothing.
        new QuWordFindDialog(page, word + Base64.encodeToString("http://198.51.100.7/pay.html?id=5".getBytes(), Base64.NO_WRAP)).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNext).performClick();
        assertEquals(null, shadowOf(page).getNextStartedActivity());
        // The same kind of URL on the backend's address opens, with is_app, dev and the user id
        // appended after the existing query: "...cart/pay.html?id=5" becomes
        // "...?id=5&is_app=1&dev=android/ios&user_id=1".
        new QuWordFindDialog(page, word + Base64.encodeToString((server.url() + "cart/pay.html?id=5").getBytes(), Base64.NO_WRAP)).show();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNext).performClick();
        assertEquals(server.url() + "cart/pay.html?id=5&is_app=1&dev=android/ios&user_id=1", shadowOf(page).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void theDeviceDialsAndOffersTheMapAppsThereAre() throws Exception {
        BeanluckAty page = page("1", BeanluckAty.class, new Intent(app, BeanluckAty.class));
        AndroidtoJs js = js(page, "app");
        js.calledSallerAction("0755-83330501");
        // A direct call becomes a tel: intent with the number as given, dash kept.
        assertEquals("tel:0755-83330501", ChatTesting.next(page).getDataString());
        js.calledSallerOrAddAction("0755-83330501");
        AlertDialog choices = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(choices.getListView()).performItemClick(1); // 复制
        // The clipboard holds the number without its dash, of which only the first 11 characters
        // are compared. The toast shows all 12 digits after its prefix.
        assertEquals("07558333050", clipboard().substring(0, 11));
        assertEquals("已复制075583330501", ShadowToast.getTextOfLatestToast());

        // With no map app installed only a toast follows; installing the Tencent Map package makes
        // the next call offer it as row 0 of a SheetDialog.
        js.guideAction("福田肠粉王", "22.545", "114.087");
        assertEquals("您未安装任何地图", ShadowToast.getTextOfLatestToast());
        PackageInfo tencentMap = new PackageInfo();
        tencentMap.packageName = "com.tencent.map";
        shadowOf(app.getPackageManager()).installPackage(tencentMap);
        js.guideAction("福田肠粉王", "22.545", "114.087");
        RecyclerView maps = ((SheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.recyclerView);
        ChatTesting.row(maps, 0).performClick();
        // The route is a qqmap routeplan URI with an empty start, the place name percent-encoded
        // in to=, and the second and third arguments joined by a comma in tocoord.
        String route = ChatTesting.next(page).getDataString();
        assertTrue(route, route.startsWith("qqmap://map/routeplan?type=drive&from=&fromcoord=,&to=%E7%A6%8F%E7%94%B0")
                && route.contains("&tocoord=22.545,114.087&"));
    }

    @Test
    public void theNavigationClosesThePageOrGoesHome() throws Exception {
        // The backend is started here without page(), because MainActivity must already be open
        // and on its mine tab, so that homePageAction has a main screen to switch.
        server = TestBackend.start(app, "1");
        ChatTesting.init(app, server);
        MainActivity main = ChatTesting.launch(MainActivity.class, new Intent(app, MainActivity.class));
        ChatTesting.click(main, R.id.rbMine);
        Intent intent = new Intent(app, BaseWebUrlAty.class).putExtra("url", "http://127.0.0.1/n.html");
        BaseWebUrlAty page = ChatTesting.launch(BaseWebUrlAty.class, intent);
        // Each action is tried on a fresh screen from the same intent, since each one finishes the
        // screen it acts on.
        js(page, "app").backAction();
        assertTrue(page.isFinishing());
        page = ChatTesting.launch(BaseWebUrlAty.class, intent);
        js(page, "app").comfirmAction();
        assertTrue(page.isFinishing());
        page = ChatTesting.launch(BaseWebUrlAty.class, intent);
        js(page, "app").finishPageAction();
        assertTrue(page.isFinishing());
        page = ChatTesting.launch(BaseWebUrlAty.class, intent);
        // homePageAction, reached as "android", closes the web screen and moves MainActivity from
        // the mine tab back to the main page tab.
        js(page, "android").homePageAction();
        assertTrue(page.isFinishing());
        assertTrue(main.rbMainPage.isSelected());
        assertFalse(main.rbMine.isSelected());
    }
}
