/*
 * Drives the mall tab inside MainActivity and checks what it loads from the server: search
 * history, cart count, members area, news ticker, banner, show grid and the paged best-seller
 * grid. The fragment is reached through the static FindFragment.findFragment field. Screens are
 * opened through a Screens helper, which closeAll() tears down after the test. Load-more and
 * refresh are started on the SmartRefreshLayout after the main looper has idled; the goods grid
 * grows from ten items to eleven, then goes back to ten on refresh.
 */
package com.renritor.renrenhudong.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.renritor.renrenhudong.MainActivity;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.activity.CommoditySearchAty;
import com.renritor.renrenhudong.activity.MemberPrefectureAty;
import com.renritor.renrenhudong.activity.ShoppingCartAty;
import com.renritor.renrenhudong.bean.FindGridViewModel;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.Screens;
import com.renritor.renrenhudong.testing.TestBackend;
import com.renritor.renrenhudong.web.MallDetailsAty;
import com.renritor.renrenhudong.widget.RollTextview;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** The mall tab of the main screen: what it shows, its paged goods and a goods' detail. */
@RunWith(RobolectricTestRunner.class)
public class FindFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Screens screens = new Screens();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start(app, "1");
        ChatTesting.init(app, server);
    }

    @After
    public void stopBackend() {
        // Screens opened by the test are closed before the server stops.
        screens.closeAll();
        server.stop();
    }

    /**
     * Reads the adapter's items in adapter order as FindGridViewModel; the cast fails if the
     * adapter holds anything else.
     */
    static List<String> names(GridView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((FindGridViewModel) grid.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void theMallTabShowsTheMembersHistoryNewsBannerAndCartAndPagesTheBestSellersIntoTheirDetail() throws Exception {
        MainActivity main = screens.open(MainActivity.class, new Intent(app, MainActivity.class)).get();
        main.findViewById(R.id.rbFind).performClick();
        View find = FindFragment.findFragment.getView();
        GridView goods = find.findViewById(R.id.myGridView);
        // The wait covers two separate loads: the first goods page of ten and a cart count of 3.
        TestBackend.until(() -> goods.getAdapter().getCount() == 10
                && "3".equals(((TextView) find.findViewById(R.id.tv_cartNum)).getText().toString()));

        TagFlowLayout history = find.findViewById(R.id.flowLayout);
        assertEquals(2, history.getChildCount());
        // Child 1 is the second history entry; it starts CommoditySearchAty with that entry's text
        // in "content".
        history.getChildAt(1).performClick(); // a search of the history
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(CommoditySearchAty.class.getName(), search.getComponent().getClassName());
        assertEquals("大米", search.getStringExtra("content"));
        find.findViewById(R.id.rl_gouwuche).performClick();
        assertEquals(ShoppingCartAty.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        find.findViewById(R.id.ll_member_more).performClick();
        assertEquals(MemberPrefectureAty.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals("保温杯", ((TextView) find.findViewById(R.id.et_content)).getText().toString());
        assertEquals("商城会员日每周三开启，会员券可叠加使用",
                ((TextView) ((RollTextview) find.findViewById(R.id.looperview)).getCurrentView()).getText().toString());
        assertEquals(3, ((GridView) find.findViewById(R.id.showGridView)).getAdapter().getCount());
        // The count is only required to be at least three, since the recycler's items are not the
        // banners one to one: row 30 is used below as the first banner.
        assertTrue(((RecyclerView) find.findViewById(R.id.recycler)).getAdapter().getItemCount() >= 3);
        assertEquals(Arrays.asList("纯棉毛巾三条装", "洗衣凝珠52颗", "蓝牙耳机"), names(goods).subList(0, 3));
        ChatTesting.row(find.findViewById(R.id.recycler), 30).performClick(); // the loop starts at 30, the first banner
        MallDetailsAty ad = screens.open(MallDetailsAty.class, shadowOf(main).getNextStartedActivity()).get();
        // The banner's URL is built from the server's base URL, goods id 305 and user 1.
        assertEquals(server.url() + "mall/buy_detail.html?id=305&is_app=1&dev=android&user_id=1", shadowOf(ad.getWebView()).getLastLoadedUrl());

        SmartRefreshLayout refresh = find.findViewById(R.id.refreshLayout);
        // After two idle seconds, load-more adds page 2, whose one item lands at position 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        refresh.autoLoadMore();
        TestBackend.until(() -> goods.getAdapter().getCount() == 11);
        assertEquals("手工曲奇礼罐", names(goods).get(10));

        synchronized (server.store()) { // a second cup put into the cart on another screen
            server.store().find("carts", "id", "602").addProperty("number", "2");
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Refreshing goes back to the first page, so the grid drops from eleven items to ten while
        // the cart count is fetched again.
        refresh.autoRefresh(); // the first page again, and the cart count
        TestBackend.until(() -> goods.getAdapter().getCount() == 10
                && "4".equals(((TextView) find.findViewById(R.id.tv_cartNum)).getText().toString()));

        // Clicking the first best seller starts MallDetailsAty, which is then opened from that
        // intent.
        goods.getAdapter().getView(0, null, goods).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MallDetailsAty.class.getName(), detail.getComponent().getClassName());
        MallDetailsAty page = screens.open(MallDetailsAty.class, detail).get();
        WebView web = page.getWebView();
        // Only the prefix ending in id=306 is checked, and the real URL is the assertion message;
        // here id comes last, while the banner's URL puts it first.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(server.url() + "mall/buy_detail.html?is_app=1&dev=android&user_id=1&id=306"));
    }
}
