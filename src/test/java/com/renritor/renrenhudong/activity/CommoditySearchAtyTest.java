package com.renritor.renrenhudong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.SearchGoodsModel;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.Screens;
import com.renritor.renrenhudong.testing.TestBackend;
import com.renritor.renrenhudong.web.MallDetailsAty;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The goods search and the member zone of the mall tab, with their sort orders. */
@RunWith(RobolectricTestRunner.class)
public class CommoditySearchAtyTest {
    /**
     * screens opens the activities under test, and stopBackend closes them all through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Screens screens = new Screens();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        // The second argument is the user the app runs as; user "1" also owns the store rows the
        // other tests read.
        server = TestBackend.start(app, "1");
        ChatTesting.init(app, server);
    }

    @After
    public void stopBackend() {
        // Screens are closed first and the server stopped second, the reverse of the order in
        // startBackend.
        screens.closeAll();
        server.stop();
    }

    /**
     * Reads the ListView's adapter items as SearchGoodsModel and collects their names in row
     * order. The visibility test is part of the loop condition, so a list that is not VISIBLE
     * yields an empty result; a screen showing its no-data view therefore counts as having no
     * rows.
     */
    static List<String> names(Activity screen) {
        ListView list = screen.findViewById(R.id.myListView);
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getVisibility() == View.VISIBLE && i < list.getAdapter().getCount(); i++) {
            names.add(((SearchGoodsModel) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    /**
     * Arrays.asList equality compares position by position, so the wait ends only when the rows
     * appear in exactly the given order, not merely with the same goods.
     */
    static void tapAndSee(Activity screen, int id, String... names) throws Exception {
        screen.findViewById(id).performClick();
        TestBackend.until(() -> names(screen).equals(Arrays.asList(names)));
    }

    @Test
    public void aSearchFindsTheGoodsOnSaleSortedBySalesOrByPriceBothWaysAndOpensOne() throws Exception {
        // as the mall tab's search box opens it
        CommoditySearchAty search = screens.open(CommoditySearchAty.class, new Intent(app, CommoditySearchAty.class).putExtra("content", "礼")).get();
        // The first load, before any tap, comes in sales order: these two goods match the query
        // "礼".
        TestBackend.until(() -> names(search).equals(Arrays.asList("坚果礼盒", "手工曲奇礼罐")));
        tapAndSee(search, R.id.rl_price, "手工曲奇礼罐", "坚果礼盒");
        // A second tap on the same price control reverses the order that the first tap gave.
        tapAndSee(search, R.id.rl_price, "坚果礼盒", "手工曲奇礼罐");

        ListView list = search.findViewById(R.id.myListView);
        // getView(1, ...) builds the second row, 手工曲奇礼罐 in the order above, and taps its ll_all
        // area; the detail screen must receive that goods' id, "304".
        list.getAdapter().getView(1, null, list).findViewById(R.id.ll_all).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(MallDetailsAty.class.getName(), detail.getComponent().getClassName());
        assertEquals("304", detail.getStringExtra("id"));

        ((TextView) search.findViewById(R.id.et_content)).setText("手机");
        search.findViewById(R.id.tv_search).performClick();
        // A query that matches nothing shows tv_NoData and hides the list, which is why names()
        // would return an empty list from this point.
        TestBackend.until(() -> search.findViewById(R.id.tv_NoData).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void theMemberZoneListsOnlyMemberGoodsByPrice() throws Exception {
        // as the mall tab's "more" of the member zone opens it
        MemberPrefectureAty zone = screens.open(MemberPrefectureAty.class, new Intent(app, MemberPrefectureAty.class)).get();
        // Only the five member goods appear, first in their default order; a single price tap
        // reorders all five.
        TestBackend.until(() -> names(zone).equals(Arrays.asList("蓝牙耳机", "坚果礼盒", "保温杯500ml", "橄榄油1L", "不粘炒锅32cm")));
        tapAndSee(zone, R.id.rl_price, "保温杯500ml", "橄榄油1L", "坚果礼盒", "不粘炒锅32cm", "蓝牙耳机");
    }

    @Test
    public void theMemberZoneKeepsAFullPageWhenTheNextIsEmpty() throws Exception {
        // The store is edited under its own lock, as is every store access in these tests.
        synchronized (server.store()) {
            for (JsonObject goods : server.store().table("goods")) {
                // Every row except id 311 becomes a member goods, so the zone has exactly one full
                // first page and a request for page 2 returns nothing.
                goods.addProperty("is_member", goods.get("id").getAsString().equals("311") ? "0" : "1"); // ten on sale
            }
        }
        MemberPrefectureAty zone = screens.open(MemberPrefectureAty.class, new Intent(app, MemberPrefectureAty.class)).get();
        TestBackend.until(() -> names(zone).size() == 10);
        ((SmartRefreshLayout) zone.findViewById(R.id.refreshLayout)).autoLoadMore(); // page 2 is empty
        TestBackend.settle();
        // An empty next page must leave the ten rows already loaded, not clear the list.
        assertEquals(10, names(zone).size());
    }

    @Test
    public void withoutTheNetworkTheSpinnerGoesAndTheUserIsTold() throws Exception {
        // With the server stopped, both screens are opened in turn and both load requests fail.
        server.stop();
        for (Class<? extends Activity> screen : Arrays.asList(CommoditySearchAty.class, MemberPrefectureAty.class)) {
            // Resetting the toasts each round means the assertion below reads only this screen's
            // message, not the previous screen's.
            ShadowToast.reset();
            screens.open(screen, new Intent(app, screen).putExtra("content", "礼"));
            TestBackend.settle();
            // The loading dialog must be dismissed on failure, not left spinning.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
        }
    }
}
