/*
 * Robolectric tests that open the catering home through the app's home tab with a fixed city and
 * position, against a backend started by TestBackend before each test. They check what the home
 * lists and how the filter screen narrows it. The static location fields of HomePageFragment are
 * set before opening and put back in stopBackend. Helpers read the shop list from the adapter or
 * from bound rows. TestBackend.until is used to wait for each condition, and settle waits out the
 * RxJava work an action starts.
 */
package com.brivitia.catering.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivitia.catering.R;
import com.brivitia.catering.adapter.ShopRecyclerAdapter;
import com.brivitia.catering.model.ShopRecordsModel;
import com.renritor.renrenhudong.activity.HomeSearchAty;
import com.renritor.renrenhudong.fragment.HomePageFragment;
import com.renritor.renrenhudong.testing.TestBackend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import io.reactivex.plugins.RxJavaPlugins;

import standin.server.StandInServer;

/**
 * The catering home as the app's home tab opens it (ARouter "/catering/MainActivity" with the city
 * and the location), and the filter screen it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class CateringHomeTest {
    static final double LAT = 22.5431, LNG = 114.0579;
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start(app, "1");
    }

    @After
    public void stopBackend() {
        server.stop();
        // Clears the static fields openHome sets, so a later test does not start with this test's
        // city and position.
        HomePageFragment.city = "";
        HomePageFragment.lat = 0;
        HomePageFragment.lng = 0;
    }

    /** The restaurant home as the app's home tab opens it, the location fix (city and position) known. */
    private ActivityController<MainActivity> openHome() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The location fix is written to the fragment's static fields before the fragment is added
        // and its catering entry clicked.
        HomePageFragment.city = "深圳";
        HomePageFragment.lat = LAT;
        HomePageFragment.lng = LNG;
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomePageFragment.getInstance()).commitNow();
        host.findViewById(com.renritor.renrenhudong.R.id.tv_catering).performClick();
        // Under Robolectric the click only records the intent it started; building MainActivity
        // from that intent opens the home with the extras the fragment put on it.
        return Robolectric.buildActivity(MainActivity.class, shadowOf(host).getNextStartedActivity()).setup();
    }

    static List<String> shops(MainActivity home) {
        RecyclerView list = home.findViewById(R.id.shop_recycler);
        List<String> names = new ArrayList<>();
        // Before the first answer arrives the list has no adapter, so this returns an empty list
        // instead of failing; waitForShops depends on that while it waits.
        if (list.getAdapter() != null) {
            for (ShopRecordsModel shop : ((ShopRecyclerAdapter) list.getAdapter()).getData()) {
                names.add(shop.getStoreName());
            }
        }
        return names;
    }

    /** Each shop row as it reads: the name, then the badges and the visits line that show. */
    private static List<String> rows(MainActivity home) {
        RecyclerView list = home.findViewById(R.id.shop_recycler);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            String row = "";
            for (int id : new int[] {R.id.shop_item_shop, R.id.shop_item_type, R.id.shop_item_vip, R.id.consume_time}) {
                // findViewHolderForAdapterPosition returns null for rows not laid out, so this
                // needs every row to be bound on screen.
                TextView text = list.findViewHolderForAdapterPosition(i).itemView.findViewById(id);
                row += text.getVisibility() == View.VISIBLE ? text.getText() + " " : "";
            }
            rows.add(row.trim());
        }
        return rows;
    }

    /** The pages of a banner (the stand-in pages them with a ViewPager). */
    private static int pages(MainActivity home, int banner) {
        // The banner's first child is taken as a ViewPager; a pager with no adapter counts as 0
        // pages.
        PagerAdapter pages = ((ViewPager) ((ViewGroup) home.findViewById(banner)).getChildAt(0)).getAdapter();
        return pages == null ? 0 : pages.getCount();
    }

    static void waitForShops(MainActivity home, String... names) throws Exception {
        // Compares the whole list in order, so both which shops appear and their order must match.
        TestBackend.until(() -> shops(home).equals(Arrays.asList(names)));
    }

    /** Runs the action and waits until the RxJava work it starts (the catering client's requests and their answers on the main thread) has run. */
    static void settle(Runnable action) throws Exception {
        AtomicInteger open = new AtomicInteger();
        // Every Runnable RxJava schedules is wrapped: the count goes up when it is scheduled and
        // down once it has run, even if it throws. A zero count therefore means the started work
        // and anything it scheduled have finished.
        RxJavaPlugins.setScheduleHandler(run -> {
            open.incrementAndGet();
            return () -> {
                try {
                    run.run();
                } finally {
                    open.decrementAndGet();
                }
            };
        });
        try {
            action.run();
            // Waiting for zero covers the work the action scheduled; the reset in finally removes
            // the hook even if the wait fails, so later code schedules normally.
            TestBackend.until(() -> open.get() == 0);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void browsingTheHomeShowsTheCitysShopsNearestFirstAndSortsThemByPriceOrPopularity() throws Exception {
        MainActivity home = openHome().get();
        waitForShops(home, "福田肠粉王", "华强北奶茶铺", "潮汕牛肉火锅(福田店)", "川味小馆", "南头海鲜大排档");
        TestBackend.until(() -> ((RecyclerView) home.findViewById(R.id.label_recycler)).getAdapter() != null
                && ((RecyclerView) home.findViewById(R.id.offer_recycler)).getAdapter() != null
                && ((RecyclerView) home.findViewById(R.id.topic_recycler)).getAdapter() != null);
        TestBackend.until(() -> pages(home, R.id.cater_banner) == 2 && pages(home, R.id.cater_ad_banner) == 1);
        // The notices take turns every 3 s of the clock, which each animation frame moves on: wait
        // for the first one's turn.
        TextView notice = home.findViewById(R.id.notice_text);
        TestBackend.until(() -> {
            // Robolectric's paused main looper does not move the clock on its own; each check
            // advances it by 500 ms until the roll has reached this notice.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return notice.getText().toString().equals("黑金会员到店验证享门店专属折扣");
        });
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.label_recycler)).getAdapter().getItemCount());
        assertEquals(4, ((RecyclerView) home.findViewById(R.id.offer_recycler)).getAdapter().getItemCount());

        RecyclerView topics = home.findViewById(R.id.topic_recycler);
        TestBackend.until(() -> topics.getChildCount() == 3);
        topics.getChildAt(0).performClick();
        Intent search = shadowOf(app).getNextStartedActivity();
        assertEquals(HomeSearchAty.class.getName(), search.getComponent().getClassName());
        assertEquals("火锅", search.getStringExtra("key"));
        // The search screen is built from the captured intent to check that the topic's keyword
        // finds exactly one shop.
        ListView found = Robolectric.buildActivity(HomeSearchAty.class, search).setup().get().findViewById(R.id.listView);
        TestBackend.until(() -> found.getAdapter().getCount() == 1);
        assertEquals("潮汕牛肉火锅(福田店)", ((TextView) found.getAdapter().getView(0, null, found).findViewById(R.id.tv_add)).getText().toString());

        settle(() -> home.onLoadMore(home.findViewById(R.id.home_refresh))); // the next page, then the sort starts again at page 1
        home.findViewById(R.id.cater_price).performClick();
        waitForShops(home, "福田肠粉王", "华强北奶茶铺", "川味小馆", "潮汕牛肉火锅(福田店)", "南头海鲜大排档");
        // rows reads the bound rows: the first shop shows no badges or visits line, and the others
        // show only the badges and visit counts that are visible.
        assertEquals(Arrays.asList("福田肠粉王", "华强北奶茶铺 连锁店 会员店 已有 1500 人次消费", "川味小馆 已有 890 人次消费",
                "潮汕牛肉火锅(福田店) 连锁店 会员店 已有 320 人次消费", "南头海鲜大排档 已有 60 人次消费"), rows(home));
        home.findViewById(R.id.cater_recommend).performClick();
        waitForShops(home, "华强北奶茶铺", "川味小馆", "潮汕牛肉火锅(福田店)", "南头海鲜大排档", "福田肠粉王");
        assertEquals(Arrays.asList("华强北奶茶铺 连锁店 会员店 已有 1500 人次消费", "川味小馆 已有 890 人次消费",
                "潮汕牛肉火锅(福田店) 连锁店 会员店 已有 320 人次消费", "南头海鲜大排档 已有 60 人次消费", "福田肠粉王"), rows(home));
    }

    @Test
    public void aDistanceOrKeywordPickedOnTheFilterScreenFiltersTheList() throws Exception {
        ActivityController<MainActivity> controller = openHome();
        MainActivity home = controller.get();
        waitForShops(home, "福田肠粉王", "华强北奶茶铺", "潮汕牛肉火锅(福田店)", "川味小馆", "南头海鲜大排档");

        home.findViewById(R.id.cater_nearby).performClick();
        // The filter screen is started for a result; getNextStartedActivityForResult gives its
        // intent so TypeActivity can be built from it.
        Intent filter = shadowOf(home).getNextStartedActivityForResult().intent;
        TypeActivity type = Robolectric.buildActivity(TypeActivity.class, filter).setup().get();
        RecyclerView streets = type.findViewById(R.id.nearby_recycler_child);
        TestBackend.until(() -> streets.getAdapter() != null && streets.getChildCount() == 6);
        streets.getChildAt(4).performClick(); // 10km
        assertTrue(type.isFinishing());
        // Pausing and resuming the home puts it through onResume as on return from the filter
        // screen, after which it lists only the three shops within the picked distance.
        controller.pause().resume();
        waitForShops(home, "福田肠粉王", "华强北奶茶铺", "潮汕牛肉火锅(福田店)");

        home.findViewById(R.id.cater_all_category).performClick();
        Intent search = shadowOf(home).getNextStartedActivityForResult().intent;
        type = Robolectric.buildActivity(TypeActivity.class, search).setup().get();
        ((TextView) type.findViewById(R.id.type_search_edit)).setText("牛肉");
        type.findViewById(R.id.type_search_text).performClick();
        // Unlike the distance pick, the keyword result is handed to the home explicitly before the
        // resume that reloads the list with it.
        shadowOf(home).receiveResult(search, shadowOf(type).getResultCode(), shadowOf(type).getResultIntent());
        controller.pause().resume();
        waitForShops(home, "潮汕牛肉火锅(福田店)");
    }
}
