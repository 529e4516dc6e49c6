/*
 * Exercises the hotel detail screen against a local test server, reaching it as a user would: from
 * the home list's first hotel, once that hotel's name has loaded. Each test starts its own server
 * and stops it afterwards, and image loads are held to the local host so a picture can come only
 * from that server. The tests follow a chain of screens, each read from the activity the previous
 * tap started, and check lists, dialogs, result intents and the intents handed to other apps.
 */
package com.brivitia.winshop;

import static com.brivitia.winshop.HotelScreens.LAT;
import static com.brivitia.winshop.HotelScreens.LNG;
import static com.brivitia.winshop.HotelScreens.localImagesOnly;
import static com.brivitia.winshop.HotelScreens.next;
import static com.brivitia.winshop.HotelScreens.niceDialog;
import static com.brivitia.winshop.HotelScreens.openHome;
import static com.brivitia.winshop.HotelScreens.rows;
import static com.brivitia.winshop.HotelScreens.tap;
import static com.brivitia.winshop.HotelScreens.tapText;
import static com.brivitia.winshop.HotelScreens.until;
import static com.brivitia.winshop.HotelScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renritor.renrenhudong.activity.CustomeServiceAty;
import com.renritor.renrenhudong.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * A hotel's detail screen, opened from the home's list: its rooms and room dialog, its facilities
 * and licence, and collecting it.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelDetailTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set for each test by startBackend and stopped in stopBackend; the collection test also
     * writes a row into its store directly.
     */
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start(app, "1");
        localImagesOnly(app);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private WinShopDetailActivity detail() throws Exception {
        MainActivity home = openHome(app);
        tap(rows(home.findViewById(R.id.win_shop_recycler), 2).getChildAt(0));
        WinShopDetailActivity detail = next(WinShopDetailActivity.class, app);
        // Waiting for the loaded name makes sure the detail's data has arrived before a test reads
        // any of its lists.
        until(() -> "深圳福田悦居酒店".equals(((TextView) detail.findViewById(R.id.winShopNameText)).getText().toString()));
        return detail;
    }

    private static String name(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.shop_item_shop)).getText().toString();
    }

    @Test
    public void theDetailListsItsRoomsByTypeAndNearbyHotelsAndARoomShowsItsDeposit() throws Exception {
        WinShopDetailActivity detail = detail();
        // Two rooms show before any type tag is picked; picking the tag below narrows the list to
        // one.
        RecyclerView rooms = rows(detail.findViewById(R.id.search_win_recycler), 2);
        assertEquals("高级大床房", name(rooms, 0));
        assertEquals("深圳南山海景公寓", name(rows(detail.findViewById(R.id.recomment_win_recycler), 1), 0));

        tapText(detail.findViewById(R.id.search_label_recycler1), "双床房");
        rooms = rows(detail.findViewById(R.id.search_win_recycler), 1);
        assertEquals("豪华双床房", name(rooms, 0));

        tap(rooms.getChildAt(0));
        View dialog = niceDialog(detail);
        assertEquals("豪华双床房", ((TextView) dialog.findViewById(R.id.roomNameText)).getText().toString());
        // The price is filled in after the dialog opens, so it is waited for rather than read at
        // once.
        until(() -> "¥ 120.0".equals(((TextView) dialog.findViewById(R.id.zkPrice)).getText().toString()));
    }

    @Test
    public void theFacilitiesScreenShowsTheHotelsFactsAndOpensItsLicence() throws Exception {
        WinShopDetailActivity detail = detail();
        tap(detail.findViewById(R.id.hotel_amenities_layout));
        HotelAmenitiesDetailActivity facts = next(HotelAmenitiesDetailActivity.class, app);
        withText(facts.findViewById(R.id.introduceDesc), "地铁站旁，近会展中心。");
        assertEquals("入店时间14:00以后   离店时间12:00以前", ((TextView) facts.findViewById(R.id.levelDateText)).getText().toString());
        assertEquals(6, ((RecyclerView) facts.findViewById(R.id.paramsRecycle)).getAdapter().getItemCount());

        tap(facts.findViewById(R.id.hotelResourceText));
        QualificationsActivity licence = next(QualificationsActivity.class, app);
        // The hotel opened from the first home row; the licence screen gets its id as the hotelId
        // extra.
        assertEquals("101", licence.getIntent().getStringExtra("hotelId"));
        ImageView picture = licence.findViewById(R.id.qualificationImg);
        // The default picture the screen shows until a load succeeds; the wait below ends only
        // when a different bitmap has replaced it, which only a load from the local host can
        // bring.
        Bitmap placeholder = ((BitmapDrawable) ContextCompat.getDrawable(app, R.mipmap.icon_default_200x164)).getBitmap();
        until(() -> picture.getDrawable() instanceof BitmapDrawable
                && !((BitmapDrawable) picture.getDrawable()).getBitmap().sameAs(placeholder));
    }

    @Test
    public void collectingKeepsTheHotelInTheCollectionsWhereItCanBeOpenedAgain() throws Exception {
        WinShopDetailActivity detail = detail();
        tap(detail.findViewById(R.id.collection_btn));
        until(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // Locked on the store while a second collection row, hotel 103, is added beside the one
        // the tap just made.
        synchronized (server.store()) {
            server.store().insert("hotel_collects", standin.server.Reply.obj("userId", "1", "hotelId", "103"));
        }

        tap(detail.findViewById(R.id.showListImg1));
        // The menu button opens a popup window, and the collections entry is tapped inside its
        // content view.
        tapText(shadowOf(app).getLatestPopupWindow().getContentView(), "我的收藏");
        WinCollectionActivity collections = next(WinCollectionActivity.class, app);
        RecyclerView list = rows(collections.findViewById(R.id.collection_recycler), 2);
        assertEquals("1", ((TextView) collections.findViewById(R.id.collect_del_num)).getText().toString());
        // Of the two rows this button removes one, and the row left hands back 101, so the row
        // added straight to the store is the one removed.
        tap(collections.findViewById(R.id.collect_invalid_bt));
        rows(list, 1);
        tap(list.getChildAt(0));
        // Opening a collected hotel sets a result intent that carries its id under curHoltelId.
        assertEquals("101", shadowOf(collections).getResultIntent().getStringExtra("curHoltelId"));
    }

    @Test
    public void theAddressOffersTheMapAppsThereAreAndTheServiceButtonTheAppsCustomerService() throws Exception {
        WinShopDetailActivity detail = detail();
        tap(detail.findViewById(R.id.html_text)); // through the app's /quma/MapImpl
        // No map app is installed yet, so the tap only shows a toast.
        assertEquals("您未安装任何地图", ShadowToast.getTextOfLatestToast());
        PackageInfo baiduMap = new PackageInfo();
        baiduMap.packageName = "com.baidu.BaiduMap";
        // Registering the package is enough for the map chooser to list it on the next tap.
        shadowOf(app.getPackageManager()).installPackage(baiduMap);
        tap(detail.findViewById(R.id.html_text));
        RecyclerView maps = rows(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 1);
        assertEquals("百度地图", ((TextView) maps.getChildAt(0).findViewById(R.id.tv)).getText().toString());
        tap(maps.getChildAt(0));
        Intent route = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.baidu.BaiduMap", route.getPackage());
        // The route intent is aimed at the map package, and its URI carries the same coordinates
        // openHome put on the home's route.
        assertTrue(route.getDataString(), route.getDataString().startsWith("bdapp://map/direction?destination=latlng:" + LAT + "," + LNG + "|name:"));

        tap(detail.findViewById(R.id.custom_service_btn));
        // Read from the application's record of started activities, while the map route above was
        // read from the detail activity's.
        assertEquals(CustomeServiceAty.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
