/*
 * Drives MainActivity's orders tab against a local test server seeded through OrderTesting. The
 * first test checks each state's list, row clicks into both order detail screens, paging in the
 * all-orders list and the VIP verification records. The second checks that coming back to the
 * screen after a second page has loaded lists no order twice. Rows are added to the server's store
 * under its lock while the app runs. Each test then polls list counts instead of sleeping.
 */
package com.renritor.renrenhudong.fragment;

import static com.renritor.renrenhudong.testing.OrderTesting.list;
import static com.renritor.renrenhudong.testing.OrderTesting.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.brivitia.commonlibrary.event.VIPVerifySuccessEvent;
import com.google.gson.JsonObject;
import com.renritor.renrenhudong.MainActivity;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.OrderListModel;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.OrderTesting;
import com.renritor.renrenhudong.testing.TestBackend;
import com.renritor.renrenhudong.web.MaiQuanOrderDetailAty;
import com.renritor.renrenhudong.web.ShangChengOrderDetailAty;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

import standin.server.Reply;
import standin.server.StandInServer;

/** The orders tab: all orders, to use, to pay, to receive and the verification records, each paged. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class OrdersTabTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        // A new server for each test, started with "1", the same userId the catering record below
        // carries; stopBackend stops it after every test.
        server = OrderTesting.start(app, "1");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Reads a row's text by view id; the cast throws ClassCastException if the id names a view
     * that is not a TextView.
     */
    private static String text(android.view.View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsTheOrdersOfEachStateAndOpensAnOrder() throws Exception {
        MainActivity main = OrderTesting.ordersTab(app, 0);
        ListView all = list(WholeFragment.wholeFragment, 10);
        // Rows 0 and 2 hold orders in different states, and the two clicks below depend on that:
        // row 0 opens the mall order screen and row 2 the voucher screen.
        assertEquals("未支付", text(row(all, 0), R.id.tv_status));
        assertEquals("待使用", text(row(all, 2), R.id.tv_status));

        row(all, 0).findViewById(R.id.ll_all).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ShangChengOrderDetailAty.class.getName(), detail.getComponent().getClassName());
        assertEquals("1001", detail.getStringExtra("id"));
        row(all, 2).findViewById(R.id.ll_all).performClick(); // a voucher order, its page from the server
        // The voucher screen is launched so that the URL its web view loaded can be read;
        // startsWith leaves any query parameters after platform unchecked.
        MaiQuanOrderDetailAty voucher = ChatTesting.launch(MaiQuanOrderDetailAty.class, shadowOf(main).getNextStartedActivity());
        String page = shadowOf(voucher.getWebView()).getLastLoadedUrl();
        assertTrue(page, page.startsWith(server.url() + "userorder/coup_info.html?order_id=2001&platform=0&"));

        synchronized (server.store()) { // an eleventh order, the oldest: on the second page
            // deepCopy leaves the seeded order 1007 as it is. With ten rows on the first page, as
            // asserted above, the copy's earlier create_time should make it the eleventh row,
            // which only load-more brings: 10 + 1 = 11.
            JsonObject older = server.store().find("orders", "id", "1007").deepCopy();
            older.addProperty("id", "1008");
            older.addProperty("create_time", "2024-04-01 10:00:00");
            server.store().insert("orders", older);
        }
        ((SmartRefreshLayout) WholeFragment.wholeFragment.getView().findViewById(R.id.refreshLayout)).autoLoadMore();
        OrderTesting.until(() -> all.getAdapter().getCount() == 11);

        assertEquals(1, list(ToBeUsedFragment.toBeUsedFragment, 1).getAdapter().getCount());
        assertEquals(1, list(PendingPaymentFragment.pendingPaymentFragment, 1).getAdapter().getCount());
        // These five orders to receive are the base the second test builds on: six more copies
        // make eleven, one more than a page holds.
        assertEquals(5, list(ToBeReceivedFragment.toBeReceivedFragment, 5).getAdapter().getCount());

        synchronized (server.store()) { // a black-gold VIP verification in a restaurant (catering's trade/save)
            server.store().table("catering_orders").add(Reply.obj("storeOrderNo", "CT1", "userId", "1", "storeId", "501",
                    "storeName", "潮汕牛肉火锅(福田店)", "totalAmount", 200, "nonDiscAmount", 0, "realAmount", 160, "time", 1715000000000L));
        }
        // The records list is expected to show the new row only once this event has been posted on
        // the default EventBus; the insert alone is not relied on.
        EventBus.getDefault().post(new VIPVerifySuccessEvent());
        ListView records = list(ToBeEvaluatedFragment.toBeEvaluatedFragment, 1);
        // Worked number: totalAmount 200 minus realAmount 160 is 40, and the text shows it with a
        // decimal, as 40.0.
        assertEquals("为您省了40.0元", text(row(records, 0), R.id.tv_orderNum));
    }

    @Test
    public void comingBackAfterALoadMoreDoesNotListAnOrderTwice() throws Exception {
        // Copies of order 1002 get ids 1201 to 1206 and days 1 to 6 of one month. The day string
        // only stays valid while i is below 10. With five seeded orders to receive this makes 11,
        // so the second page holds one row.
        synchronized (server.store()) { // eleven orders to receive: a second page
            for (int i = 1; i <= 6; i++) {
                JsonObject older = server.store().find("orders", "id", "1002").deepCopy();
                older.addProperty("id", "120" + i);
                older.addProperty("create_time", "2024-03-0" + i + " 10:00:00");
                server.store().insert("orders", older);
            }
        }
        // The controller is kept, not just the activity, so the test can pause and resume it
        // below; ordersTab gets it with tab index 3, the to-receive list.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class));
        OrderTesting.ordersTab(main, 3);
        ListView toReceive = list(ToBeReceivedFragment.toBeReceivedFragment, 10);
        // Lets pending work from the first page's load finish before load-more is triggered.
        TestBackend.settle();
        ((SmartRefreshLayout) ToBeReceivedFragment.toBeReceivedFragment.getView().findViewById(R.id.refreshLayout)).autoLoadMore();
        OrderTesting.until(() -> toReceive.getAdapter().getCount() == 11);

        // Pausing and then resuming stands for returning from an order's screen; whatever the
        // fragment reloads then, the loop below requires each id only once.
        main.pause().resume(); // back from an order's page
        TestBackend.settle();
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < toReceive.getAdapter().getCount(); i++) {
            // HashSet.add returns false for an id it has already seen, so any duplicate fails
            // here; the row count itself is not checked again.
            assertTrue(ids.add(((OrderListModel) toReceive.getAdapter().getItem(i)).getId()));
        }
    }
}
