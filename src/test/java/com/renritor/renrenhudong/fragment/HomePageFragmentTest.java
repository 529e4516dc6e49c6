/*
 * Hosts HomePageFragment in a bare FragmentActivity after a login, then checks the city picked by
 * hand, the restaurant search and its detail link, and the entries into other modules. It also
 * checks what the city picker and search screens do when the server is down. The fragment keeps
 * city, lat and lng in static fields, so teardown resets them to empty and zero for the next test.
 * Screens the fragment starts are read from the host's shadow, and the other modules' screens from
 * the application's shadow.
 */
package com.renritor.renrenhudong.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.activity.HomeSearchAty;
import com.renritor.renrenhudong.activity.LoginPwdAtyTest;
import com.renritor.renrenhudong.activity.RecommendAty;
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
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The home tab: the city picked by hand, and the entries to the modules and lists it starts. */
@RunWith(RobolectricTestRunner.class)
public class HomePageFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    private FragmentActivity host;
    private HomePageFragment home;

    @Before
    public void open() throws Exception {
        server = TestBackend.start(app, null);
        LoginPwdAtyTest.logIn("13800000001", "abc123");
        // A plain FragmentActivity is enough as host; commitNow adds the fragment at once, so its
        // view exists when the tests run.
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        home = HomePageFragment.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
    }

    @After
    public void stopBackend() {
        server.stop();
        // The static fields outlive the test, so they are reset here or the next test would start
        // with this one's city.
        HomePageFragment.city = "";
        HomePageFragment.lat = 0;
        HomePageFragment.lng = 0;
    }

    @Test
    public void aCityPickedByHandBecomesTheAppsCity() {
        home.getView().findViewById(R.id.tv_city).performClick();
        // tv_city starts SelectCityAty for a result; receiveResult hands "picked_city" back
        // through the host, and the fragment must store it in the static field and on its label.
        ShadowActivity.IntentForResult asked = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SelectCityAty.class.getName(), asked.intent.getComponent().getClassName());
        shadowOf(host).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().putExtra("picked_city", "广州"));
        assertEquals("广州", HomePageFragment.city);
        assertEquals("广州", ((TextView) home.getView().findViewById(R.id.tv_city)).getText().toString());
    }

    @Test
    public void withoutTheNetworkTheCityPickerStopsLoadingAndSaysSo() throws Exception {
        // With the server stopped before the picker opens, its load fails: the loading dialog must
        // be dismissed and a failure toast shown.
        server.stop();
        Robolectric.buildActivity(SelectCityAty.class).setup();
        TestBackend.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSearchListsTheRestaurantsThatHoldTheKeywordAndOpensTheirDetail() throws Exception {
        // The static city and coordinates are set first, so the search screen opened below starts
        // with them in place.
        HomePageFragment.city = "深圳";
        HomePageFragment.lat = 22.5431;
        HomePageFragment.lng = 114.0579;
        ((EditText) home.getView().findViewById(R.id.et_search)).setText("火锅");
        home.getView().findViewById(R.id.tv_search).performClick();
        // HomeSearchAty is built from the intent the fragment started, which carries the keyword
        // typed above.
        HomeSearchAty search = Robolectric.buildActivity(HomeSearchAty.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ListView list = search.findViewById(R.id.listView);
        TestBackend.until(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("潮汕牛肉火锅(福田店)", ((TextView) row.findViewById(R.id.tv_add)).getText().toString());
        row.findViewById(R.id.cardView).performClick();
        // The detail start is read from the application's shadow, not the host's; the catering
        // module's screen gets store 501 under "storeId1".
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals("com.brivitia.catering.ui.activity.ShopDetailActivity", detail.getComponent().getClassName());
        assertEquals("501", detail.getStringExtra("storeId1"));
    }

    @Test
    public void withoutTheNetworkTheSearchsSpinnerGoesAndTheUserIsTold() throws Exception {
        // Settling first lets the setup's requests finish, so the only failure left is the one the
        // stopped server causes.
        TestBackend.settle();
        server.stop();
        Robolectric.buildActivity(HomeSearchAty.class, new Intent(app, HomeSearchAty.class)).setup();
        TestBackend.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theEntriesOpenTheModulesAndTheRecommendedDeals() {
        home.getView().findViewById(R.id.tv_recommend).performClick();
        // The recommend entry is started from the host, but the hotel, catering and travel entries
        // are read from the application's shadow.
        assertEquals(RecommendAty.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        home.getView().findViewById(R.id.tv_hotel).performClick();
        assertEquals("com.brivitia.winshop.MainActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        home.getView().findViewById(R.id.tv_catering).performClick();
        assertEquals("com.brivitia.catering.ui.activity.MainActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        home.getView().findViewById(R.id.tv_travel).performClick();
        assertEquals("com.brivitia.goonmodules.activity.MainActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
