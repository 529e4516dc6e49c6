/*
 * Checks the hotel home against a local test server started for each test: the city's hotel list
 * and what its rows, call button and order entry start, the same list for a visitor with no login,
 * and picking a city and a nearby place before searching. Screens opened for a result are built
 * here from the recorded request, and their result is fed back to the caller by hand through
 * receiveResult. pickCity serves both the home and the place picker, each of which opens the city
 * picker with request code 300.
 */
package com.brivitia.winshop;

import static com.brivitia.winshop.HotelScreens.next;
import static com.brivitia.winshop.HotelScreens.openHome;
import static com.brivitia.winshop.HotelScreens.rows;
import static com.brivitia.winshop.HotelScreens.until;
import static com.brivitia.winshop.HotelScreens.tap;
import static com.brivitia.winshop.HotelScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivitia.commonlibrary.util.ACache;
import com.renritor.renrenhudong.activity.SelectAddAty;
import com.renritor.renrenhudong.activity.SelectCityAty;
import com.renritor.renrenhudong.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HotelHomeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start(app, "1");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void theHomeListsTheCitysHotelsBestRatedFirstAndDialsOpensOrdersAndAHotel() throws Exception {
        MainActivity home = openHome(app);
        RecyclerView hotels = rows(home.findViewById(R.id.win_shop_recycler), 2);
        assertEquals("深圳福田悦居酒店", ((TextView) hotels.getChildAt(0).findViewById(R.id.shop_item_shop)).getText());
        assertEquals("深圳南山海景公寓", ((TextView) hotels.getChildAt(1).findViewById(R.id.shop_item_shop)).getText());

        tap(hotels.getChildAt(0).findViewById(R.id.shop_item_call));
        // The call button opens a dialog listing the hotel's number; tapping the number, not the
        // button, starts the dialer.
        tap(withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "0755-81230002"));
        // getNextStartedActivity takes each started intent off the record, so every check reads
        // the one the last tap started.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0755-81230002", dial.getDataString());

        tap(home.findViewById(R.id.orderList1));
        assertEquals(HotelOrderActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        tap(hotels.getChildAt(1));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(WinShopDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The second row's hotel, 102, goes to the detail as the hotelId extra.
        assertEquals("102", detail.getStringExtra("hotelId"));
    }

    @Test
    public void aVisitorWhoIsNotLoggedInSeesTheCitysHotels() throws Exception {
        // Clearing the stored token and user id makes the home load as a visitor; the wait in rows
        // for the same two hotels is the whole check.
        ACache.get(app).put("token", null);
        ACache.get(app).put("user_id", null);
        rows(openHome(app).findViewById(R.id.win_shop_recycler), 2);
    }

    /** Picks a city in the app's city picker the caller opened for a result, and hands it back. */
    private static void pickCity(Activity caller, String city) throws Exception {
        // Reads the request the last tap made, which must be the city picker with code 300.
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(SelectCityAty.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(300, asked.requestCode);
        SelectCityAty picker = Robolectric.buildActivity(SelectCityAty.class, asked.intent).setup().get();
        ListView all = picker.findViewById(R.id.listview_all_city);
        // The full city list fills in later, so the search field is typed into only once the list
        // has an adapter.
        until(() -> all.getAdapter() != null);
        ((EditText) picker.findViewById(R.id.et_search)).setText(city);
        ListView found = picker.findViewById(R.id.listview_search_result);
        // Builds the first search result's row directly and clicks its clickable layout, as a tap
        // on that row would.
        found.getAdapter().getView(0, null, found).findViewById(R.id.ll_all).performClick();
        // Hands the picker's result code and intent back to the caller, under the request intent
        // the caller started.
        shadowOf(caller).receiveResult(asked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    @Test
    public void theCityAndThePlaceArePickedInTheAppsPickersAndTheHotelsNearestThePlaceAreFound() throws Exception {
        MainActivity home = openHome(app);
        tap(home.findViewById(R.id.distCityLayout)); // the app's /quma/SelectCityAty
        pickCity(home, "广州");
        assertEquals("广州", ((TextView) home.findViewById(R.id.cityName)).getText().toString());

        tap(home.findViewById(R.id.myNearLayout)); // the app's /quma/SelectAddActivity
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        // 600 is the place picker's request code, and the picker answers with 600 as its result
        // code too.
        assertEquals(600, asked.requestCode);
        SelectAddAty places = Robolectric.buildActivity(SelectAddAty.class, asked.intent).setup().get();
        // The place picker opens its own city picker, and 深圳 is picked there.
        places.findViewById(R.id.tv_City).performClick();
        pickCity(places, "深圳");
        TestBackend.settle(); // the picked city's own search (美食) answers first, or it would replace the keyword's places
        ((EditText) places.findViewById(R.id.et_weizhi)).setText("咖啡");
        places.findViewById(R.id.tv_search).performClick();
        ListView list = places.findViewById(R.id.listView);
        until(() -> list.getAdapter().getCount() > 0);
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll).performClick();
        assertEquals(600, shadowOf(places).getResultCode());
        shadowOf(home).receiveResult(asked.intent, 600, shadowOf(places).getResultIntent());
        // The home shows the picked place's weizhi extra as its near address.
        assertEquals(shadowOf(places).getResultIntent().getStringExtra("weizhi"),
                ((TextView) home.findViewById(R.id.nearAddressText)).getText().toString());
        // The returned city is the one picked inside the place picker, not 广州 picked on the home
        // before it.
        assertEquals("深圳", shadowOf(places).getResultIntent().getStringExtra("nowCity"));

        tap(home.findViewById(R.id.tv_find_win)); // the place's name names no hotel: the hotels nearest it
        RecyclerView found = rows(next(WinShopSearchActivity.class, app).findViewById(R.id.search_win_recycler), 2);
        assertEquals("深圳南山海景公寓", ((TextView) found.getChildAt(0).findViewById(R.id.shop_item_shop)).getText());
    }
}
