/*
 * Drives ShopDetailActivity under Robolectric against a test backend started for user 1 in each
 * test. The activity is opened either through ARouter with the home search's extras or through the
 * web bridge's shopDetail call. Robolectric only records activity starts, so each step takes the
 * recorded intent from a shadow and builds the next screen from it by hand. Helpers wait through
 * TestBackend.until for network-filled views or for a dialog of a given type. The tests then
 * assert on screen text and on rows in the server's store. openFromHomeSearch and text are also
 * used by VipVerifyTest.
 */
package com.brivitia.catering.ui.activity;

import static com.brivitia.catering.ui.activity.CateringHomeTest.LAT;
import static com.brivitia.catering.ui.activity.CateringHomeTest.LNG;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brivitia.catering.R;
import com.brivitia.catering.dialog.CardHintDialog;
import com.brivitia.catering.dialog.ShareHintDialog;
import com.google.gson.JsonObject;
import com.kf5.sdk.system.ui.ImageActivity;
import com.renritor.renrenhudong.web.ReportErrorAty;
import com.renritor.renrenhudong.web.jsInterface.AndroidtoJs;
import com.renritor.renrenhudong.widget.dialog.SheetDialog;
import com.renritor.renrenhudong.activity.CustomeServiceAty;
import com.renritor.renrenhudong.base.BaseWebActivity;
import com.renritor.renrenhudong.testing.TestBackend;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * The shop detail as the app opens it (ARouter "/catering/ShopDetailActivity" from the home search
 * or the web pages' JS bridge) and what it offers: collecting, the member card, sharing, the licence.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest {
    /**
     * The application whose shadow holds starts made outside a built activity, such as the ARouter
     * navigation and the web bridge call.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        // A new backend for every test, logged in as user "1". Its store is what the checks on
        // catering_collects and catering_user_cards read.
        server = TestBackend.start(app, "1");
    }

    @After
    public void stopBackend() {
        // Runs after every test, including failing ones, so no server outlives its test.
        server.stop();
    }

    /** As HomeSearchAty opens a search result that is a restaurant. */
    static ShopDetailActivity openFromHomeSearch(Application app, String storeId) throws Exception {
        // The extras use the keys city1, lat1, lng1, district1 and storeId1, the same keys the
        // home search sends. ARouter only records this start, so the next line fetches the intent
        // from the application shadow.
        ARouter.getInstance().build("/catering/ShopDetailActivity").withString("city1", "深圳").withDouble("lat1", LAT)
                .withDouble("lng1", LNG).withString("district1", "福田区").withString("storeId1", storeId).navigation();
        // setup() runs create, start and resume, which sends the detail request. loaded then waits
        // for the reply to that request.
        return loaded(Robolectric.buildActivity(ShopDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get());
    }

    static ShopDetailActivity loaded(ShopDetailActivity detail) throws Exception {
        // The shop name is filled only from the detail reply, so a non-empty name shows the page
        // data has arrived. Tests that look at the lists still wait for those lists separately.
        TestBackend.until(() -> ((TextView) detail.findViewById(R.id.tvShopName)).length() > 0);
        return detail;
    }

    static String text(android.app.Activity screen, int id) {
        // Casts the view to TextView. An id that is missing from the screen fails with a
        // NullPointerException.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The last dialog of that kind shown, once there is one. */
    static <T extends Dialog> T shown(Class<T> type) throws Exception {
        // Searching by type instead of taking the latest dialog lets other dialogs, such as
        // loading ones, appear after the wanted one without breaking the lookup.
        TestBackend.until(() -> last(type) != null);
        return last(type);
    }

    private static <T extends Dialog> T last(Class<T> type) {
        T found = null;
        // Walks every dialog shown since the last ShadowDialog.reset and keeps the latest instance
        // of the type. Returns null when none matches, which is why the card test resets the
        // history before it asks again.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            found = type.isInstance(d) ? type.cast(d) : found;
        }
        return found;
    }

    @Test
    public void fromTheJsBridgeItShowsTheShopItsDishesAndNeighboursAndDialsAndShowsImages() throws Exception {
        // The bridge is built without a web activity. The shop detail start it makes is read from
        // the application shadow on the next line.
        new AndroidtoJs((BaseWebActivity) null).shopDetail("501", "深圳", String.valueOf(LNG), String.valueOf(LAT)); // as a web page calls it
        ShopDetailActivity detail = loaded(Robolectric.buildActivity(ShopDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get());
        assertEquals("潮汕牛肉火锅(福田店)", text(detail, R.id.tvShopName));
        // The discount line joins the price per person and the storewide discount with three
        // spaces, and the opening-hours line uses the same separator.
        assertEquals("¥88/人   整店商品8.8折", text(detail, R.id.tvDiscount));
        assertEquals("营业中   周一至周日   10:00-22:00", text(detail, R.id.tvTime));
        RecyclerView dishes = detail.findViewById(R.id.rvRecommend);
        RecyclerView neighbours = detail.findViewById(R.id.rvShop);
        // The dishes show two items before see-more is pressed. The three neighbouring shops and
        // the recommender line fill in from their own replies, so all of them are awaited
        // together.
        TestBackend.until(() -> dishes.getAdapter().getItemCount() == 2 && neighbours.getAdapter().getItemCount() == 3
                && detail.findViewById(R.id.recommendText).getVisibility() == View.VISIBLE);
        assertEquals("美食试吃官 王小吃 推荐", text(detail, R.id.recommendText));
        detail.findViewById(R.id.llSeeMore).performClick();
        // This is asserted without waiting, so the third dish is already in the adapter and the
        // click only expands the list.
        assertEquals(3, dishes.getAdapter().getItemCount());

        detail.findViewById(R.id.ivPhone).performClick();
        // The phone icon starts ACTION_DIAL with the store's number as a tel: URI. Dialing this
        // way needs no call permission.
        Intent dial = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0755-83330501", dial.getDataString());

        detail.findViewById(R.id.tvKefu).performClick();
        assertEquals(CustomeServiceAty.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        RecyclerView images = detail.findViewById(R.id.rvImg);
        // Both image cells must exist before the second can be clicked. The viewer gets the
        // clicked position as image_index and the whole URL list, so index 1 is s501b.png under
        // the backend's address.
        TestBackend.until(() -> images.getChildCount() == 2);
        images.getChildAt(1).performClick();
        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(1, viewer.getIntExtra("image_index", -1));
        assertEquals(server.url() + "img/catering/s501b.png", viewer.getStringArrayListExtra("image_urls").get(1));
    }

    @Test
    public void collectingAShopAndManagingTheCollection() throws Exception {
        // The first click must add exactly one collect row for store 504, and the second click
        // must remove it.
        ShopDetailActivity detail = openFromHomeSearch(app, "504");
        CheckBox collect = detail.findViewById(R.id.cbCollect);
        collect.performClick();
        // The toast comes after the server's reply, so waiting for it also means the store row has
        // been written.
        TestBackend.until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(collect.isChecked() && server.store().where("catering_collects", "storeId", "504").size() == 1);
        collect.performClick();
        TestBackend.until(() -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!collect.isChecked() && server.store().where("catering_collects", "storeId", "504").isEmpty());

        // The more menu is a PopupWindow. Its list's second child is the collection entry.
        detail.findViewById(R.id.ivMore).performClick();
        PopupWindow menu = shadowOf(app).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView().findViewById(R.id.trm_menu_list)).getChildAt(1).performClick(); // 我的收藏
        // The collection screen is started for a result, so its intent comes from the result
        // queue.
        CollectionActivity collection = Robolectric.buildActivity(CollectionActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView list = collection.findViewById(R.id.collection_recycler);
        TestBackend.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The two collected shops are listed with the counter at 1. Clearing invalid entries below
        // leaves one shop and sets the counter to "0".
        assertEquals("1", text(collection, R.id.collect_del_num));

        collection.findViewById(R.id.collect_invalid_bt).performClick();
        TestBackend.until(() -> list.getAdapter().getItemCount() == 1 && "0".equals(text(collection, R.id.collect_del_num)));
        // Manage mode shows the tick boxes that the delete steps below rely on.
        collection.findViewById(R.id.collection_manage).performClick();
        TestBackend.until(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.collect_item_rb).performClick(); // one ticked, then all, then none
        collection.findViewById(R.id.collect_del_rb).performClick();
        collection.findViewById(R.id.collect_del_rb).performClick();
        // The double toggle of select-all leaves nothing ticked, so delete only shows a toast.
        collection.findViewById(R.id.collect_del_bt).performClick();
        assertEquals("无选中店铺", ShadowToast.getTextOfLatestToast());
        // Ticking all again and deleting empties the list, and afterwards every collect row of
        // user 1 is gone from the store.
        collection.findViewById(R.id.collect_del_rb).performClick();
        collection.findViewById(R.id.collect_del_bt).performClick();
        TestBackend.until(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(server.store().where("catering_collects", "userId", "1").isEmpty());
    }

    @Test
    public void receivingTheStoreMemberCardAndViewingItLater() throws Exception {
        ShopDetailActivity detail = openFromHomeSearch(app, "501");
        // The member-card row for store 501 becomes visible only once its data loads.
        TestBackend.until(() -> detail.findViewById(R.id.tempCarLayout).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.oprationBtn).performClick();
        // Receiving the card opens the dialog, which shows the quota and the discount to one
        // decimal place, and it writes a card row for user 1.
        Dialog card = shown(CardHintDialog.class);
        assertEquals("折扣额度: 200.0 元", ((TextView) card.findViewById(R.id.zkMoneyText)).getText().toString());
        assertEquals("折扣: 8.0 折", ((TextView) card.findViewById(R.id.zkText)).getText().toString());
        JsonObject mine = server.store().find("catering_user_cards", "userId", "1");
        assertEquals("501", mine.get("storeId").getAsString());

        // Opening the shop again reads the card back, so the button now offers to view the card
        // instead of receiving it.
        ShopDetailActivity again = openFromHomeSearch(app, "501");
        assertEquals("查看", text(again, R.id.oprationBtn));
        // Clears the dialog history so that shown cannot return the first card dialog before the
        // second one opens.
        ShadowDialog.reset();
        again.findViewById(R.id.oprationBtn).performClick();
        assertEquals("有效期: 2024-01-01-2030-12-31",
                ((TextView) shown(CardHintDialog.class).findViewById(R.id.vaildDateText)).getText().toString());
        // Viewing the card must not add a second card row for the store.
        assertEquals(1, server.store().where("catering_user_cards", "storeId", "501").size());
    }

    @Test
    public void sharingTheStoreCardWithItsQrCodeCopiesAndSavesIt() throws Exception {
        ShopDetailActivity detail = openFromHomeSearch(app, "501");
        detail.findViewById(R.id.shareImg).performClick();
        Dialog share = shown(ShareHintDialog.class);
        // The share dialog shows a shorter shop name than the detail page, together with the
        // black-gold member discount line.
        assertEquals("潮汕牛肉", ((TextView) share.findViewById(R.id.shopNameText)).getText().toString());
        assertEquals("黑金会员专享8.8折优惠", ((TextView) share.findViewById(R.id.member_favourable_text)).getText().toString());

        share.findViewById(R.id.copyBtn).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // Copy puts the store's detail URL, on the backend's address, into the clipboard.
        assertEquals(server.url() + "quma-catering/v2/app/store/fdetail?storeId=501",
                clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The permissions are granted up front so the saves below depend only on whether the
        // camera folder exists.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        share.findViewById(R.id.saveBtn).performClick(); // no camera folder yet: the save fails and says so
        TestBackend.until(() -> "保存失败".equals(ShadowToast.getTextOfLatestToast()));
        // Creating the camera folder turns the second save into a success. The image is written as
        // shareImg.png and must be non-empty.
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera").mkdirs();
        share.findViewById(R.id.saveBtn).performClick();
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/shareImg.png");
        TestBackend.until(() -> saved.length() > 0 && "保存成功".equals(ShadowToast.getTextOfLatestToast()));

        share.findViewById(R.id.wxBtn).performClick(); // through the app's /quma/ShareImpl to the WeChat SDK
        // WeChat is not installed here, so sharing ends in this toast. The dialog is dismissed all
        // the same.
        assertEquals("您的手机尚未安装微信,请安装后再登录", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());
    }

    @Test
    public void theAddressOpensAMapAppAtTheShopAndTheMenuReportsTheShopOrItsBrand() throws Exception {
        // Installing only the Amap package gives the map sheet a single app to offer.
        PackageInfo amap = new PackageInfo();
        amap.packageName = "com.autonavi.minimap";
        shadowOf(app.getPackageManager()).installPackage(amap);
        ShopDetailActivity detail = openFromHomeSearch(app, "501");
        detail.findViewById(R.id.tvAddress).performClick(); // through the app's /quma/CreatingMapImpl
        RecyclerView maps = shown(SheetDialog.class).findViewById(R.id.recyclerView);
        // Waits for that one map row before clicking it.
        TestBackend.until(() -> maps.getChildCount() == 1);
        maps.getChildAt(0).performClick();
        Intent route = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", route.getPackage());
        // The route URI carries the shop's coordinates and its URI-encoded address as the
        // destination. The data string doubles as the failure message.
        assertTrue(route.getDataString(), route.getDataString().contains("dlat=22.545&dlon=114.087&dname=" + Uri.encode("深圳市福田区华强北路1018号")));

        // Every menu opening creates a new popup, so the latest one is fetched again for each
        // pick.
        detail.findViewById(R.id.ivMore).performClick();
        ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.trm_menu_list))
                .getChildAt(2).performClick(); // 商户报错
        Intent report = shadowOf(app).getNextStartedActivity();
        assertEquals(ReportErrorAty.class.getName(), report.getComponent().getClassName());
        // The shop error report passes the store id 501 with flag false.
        assertEquals("501", report.getStringExtra("id"));
        assertFalse(report.getBooleanExtra("flag", true));
        detail.findViewById(R.id.ivMore).performClick();
        ((ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.trm_menu_list))
                .getChildAt(3).performClick(); // 举报商家
        report = shadowOf(app).getNextStartedActivity();
        // The merchant report passes id 51 rather than the store id, with flag true.
        assertEquals("51", report.getStringExtra("id"));
        assertTrue(report.getBooleanExtra("flag", false));
    }

    @Test
    public void theStoreLicenceOpensInTheImageViewer() throws Exception {
        ShopDetailActivity detail = openFromHomeSearch(app, "501");
        detail.findViewById(R.id.tv_businessLicense).performClick();
        StoreQualificationActivity licence = Robolectric.buildActivity(StoreQualificationActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Waits until the latest dialog is hidden before tapping the licence image.
        TestBackend.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        licence.findViewById(R.id.iv_image).performClick();
        // The viewer receives a one-item list holding the licence URL.
        assertEquals(Arrays.asList(server.url() + "img/catering/license501.png"),
                shadowOf(licence).getNextStartedActivity().getStringArrayListExtra("image_urls"));
    }
}
