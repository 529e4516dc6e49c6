/*
 * Drives the home screen's homestay tab through a guest filter and a two-night date pick, then
 * checks the search parameters handed to the results screen and the first row it lists. Before
 * each test TestBackend starts a backend answering for user "1", and after it the backend is
 * stopped, so the screens opened by openHome load their data from it.
 */
package com.brivitia.winshop;

import static com.brivitia.winshop.HotelScreens.next;
import static com.brivitia.winshop.HotelScreens.niceDialog;
import static com.brivitia.winshop.HotelScreens.openHome;
import static com.brivitia.winshop.HotelScreens.rows;
import static com.brivitia.winshop.HotelScreens.tap;
import static com.brivitia.winshop.HotelScreens.tapDay;
import static com.brivitia.winshop.HotelScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.model.WinShopSearchParams;
import com.renritor.renrenhudong.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class HotelSearchTest {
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
    public void aHomestaySearchSendsItsGuestsAndItsOwnDatesAndListsTheHomestaysThatFit() throws Exception {
        MainActivity home = openHome(app);
        ((TabLayout) home.findViewById(R.id.tab_goods)).getTabAt(2).select();
        tap(home.findViewById(R.id.selectPriceLayout));
        View filter = niceDialog(home);
        tap(withText(filter, "3-4人"));
        tap(filter.findViewById(R.id.searTextConfirm));
        // The summary keeps a trailing comma after each chosen option, so the single pick "3-4人"
        // reads "3-4人,".
        assertEquals("3-4人,", ((TextView) home.findViewById(R.id.selectPriceText)).getText().toString());

        tap(home.findViewById(R.id.levelDateLayout));
        View calendar = niceDialog(home).findViewById(R.id.calendarList);
        // tapDay returns the date text of the tapped calendar day; days 2 and 4 are two days
        // apart, which gives the two nights of "共住2晚".
        String in = tapDay(calendar, 2);
        String out = tapDay(calendar, 4);
        assertEquals("共住2晚", ((TextView) home.findViewById(R.id.levelTimes)).getText().toString());

        tap(home.findViewById(R.id.tv_find_win));
        WinShopSearchActivity results = next(WinShopSearchActivity.class, app);
        // The results screen receives the search as a Serializable extra under "searchModel", so
        // the check reads it from the intent rather than from a request.
        WinShopSearchParams sent = (WinShopSearchParams) results.getIntent().getSerializableExtra("searchModel");
        assertEquals(in, sent.getCheckInTime());
        assertEquals(out, sent.getCheckOutTime());
        assertEquals("深圳", sent.getCityName());
        JsonObject body = new Gson().toJsonTree(sent).getAsJsonObject(); // the price slider was never moved: no price limit
        // Gson leaves out null fields by default, so missing keys mean both price limits stayed
        // null.
        assertFalse(body.has("minPrice") || body.has("maxPrice"));
        // The homestay name in the first row of the results list is checked.
        View list = rows(results.findViewById(R.id.search_win_recycler), 1);
        assertEquals("深圳南山海景公寓", ((TextView) list.findViewById(R.id.shop_item_shop)).getText());
    }
}
