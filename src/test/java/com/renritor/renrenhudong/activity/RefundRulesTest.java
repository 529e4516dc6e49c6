/*
 * Checks the refund rules of voucher orders and the withdrawal of a refund application. Purchases
 * and applications that other screens would make are posted straight to the server with OkHttp.
 * The orders tab, the refund form and the refund list are then driven by taps, and the results are
 * read from the server's store or from its replies. The config qualifier fixes the screen size,
 * and each test gets a fresh server for user "1".
 */
package com.renritor.renrenhudong.activity;

import static com.renritor.renrenhudong.testing.ChatTesting.launch;
import static com.renritor.renrenhudong.testing.ChatTesting.next;
import static com.renritor.renrenhudong.testing.ChatTesting.row;
import static com.renritor.renrenhudong.testing.OrderTesting.list;
import static com.renritor.renrenhudong.testing.OrderTesting.until;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renritor.renrenhudong.MainActivity;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.fragment.WholeFragment;
import com.renritor.renrenhudong.testing.OrderTesting;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import standin.server.StandInServer;

/** The rules refunds rest on: the coupon's ticket and the refundable count, and a withdrawn application. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class RefundRulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = OrderTesting.start(app, "1");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** What another screen of the app sends first (a purchase, an application), posted as the app posts it. */
    private String post(String path, String... form) throws Exception {
        FormBody.Builder body = new FormBody.Builder();
        // Form entries come as name, value pairs; an odd count throws
        // ArrayIndexOutOfBoundsException on the missing value.
        for (int i = 0; i < form.length; i += 2) {
            body.add(form[i], form[i + 1]);
        }
        // A new client is made for each call, and the try block closes the response after its
        // whole body has been read and returned as a string.
        try (Response answer = new OkHttpClient().newCall(new Request.Builder().url(server.url() + path).post(body.build()).build()).execute()) {
            return answer.body().string();
        }
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void theTicketThatTakesTheCouponIsTheLastAndTheCountStopsAtWhatIsLeft() throws Exception {
        // two 100元代金券 bought from the balance with the member coupon 504 (10 off from 80)
        post("index.php/Appcart/coup_done.html", "user_id", "1", "deal_id", "401", "num", "2", "payment", "15", "coupon_receive_id", "504");
        MainActivity main = OrderTesting.ordersTab(app, 0);
        // The first row is the purchase just posted: two tickets at the member price of 80, less
        // the coupon's 10, so 2 × 80 − 10 = 150.
        View order = OrderTesting.row(list(WholeFragment.wholeFragment, 10), 0);
        assertEquals("合计：¥150.00", text(order, R.id.tv_heji));
        order.findViewById(R.id.tv_tuikuan).performClick();
        ApplyForRefundAty apply = launch(ApplyForRefundAty.class, next(main));
        View screen = apply.getWindow().getDecorView();
        until(() -> text(screen, R.id.tv_ketui).equals("(可退2张)"));
        // One ticket refunds 80.00. The second adds only 70.00, reaching 150.00, because the
        // coupon's 10 is taken from the last ticket.
        assertEquals("80.00", text(screen, R.id.tv_price));
        apply.findViewById(R.id.iv_add).performClick();
        assertEquals("150.00", text(screen, R.id.tv_price));
        // A third tap cannot go past the refundable count of 2, so the count stays at 2 and the
        // amount at 150.00.
        apply.findViewById(R.id.iv_add).performClick();
        assertEquals("2", text(screen, R.id.tv_num));
        assertEquals("150.00", text(screen, R.id.tv_price));

        // The first row of the form's list is ticked before the form is sent; both refund tests do
        // this.
        OrderTesting.row(apply.findViewById(R.id.myListView), 0).findViewById(R.id.iv).performClick();
        apply.findViewById(R.id.tv_refund).performClick();
        until(apply::isFinishing);
        synchronized (server.store()) {
            // get(1) is the second refund row of user "1" in store order.
            assertEquals("150.00", server.store().where("voucher_refunds", "user_id", "1").get(1).get("refund_price").getAsString());
        }
        ((SmartRefreshLayout) WholeFragment.wholeFragment.getView().findViewById(R.id.refreshLayout)).autoRefresh(); // pulled down
        // The order list shows 退款中 only after the pull-down reload, so the test waits for that
        // text.
        until(() -> text(OrderTesting.row(list(WholeFragment.wholeFragment, 10), 0), R.id.tv_status).equals("退款中"));
    }

    @Test
    public void aRefundOfEveryTicketNamesTheMemberCouponItReturns() throws Exception {
        post("index.php/Appcart/coup_done.html", "user_id", "1", "deal_id", "401", "num", "2", "payment", "15", "coupon_receive_id", "504");
        MainActivity main = OrderTesting.ordersTab(app, 0);
        OrderTesting.row(list(WholeFragment.wholeFragment, 10), 0).findViewById(R.id.tv_tuikuan).performClick();
        ApplyForRefundAty apply = launch(ApplyForRefundAty.class, next(main));
        until(() -> text(apply.getWindow().getDecorView(), R.id.tv_ketui).equals("(可退2张)"));
        apply.findViewById(R.id.iv_add).performClick();
        OrderTesting.row(apply.findViewById(R.id.myListView), 0).findViewById(R.id.iv).performClick();
        apply.findViewById(R.id.tv_refund).performClick();
        until(apply::isFinishing);
        synchronized (server.store()) {
            // Refunding both tickets records 504, the member coupon the purchase used, as
            // coupon_item_id.
            assertEquals("504", server.store().where("voucher_refunds", "user_id", "1").get(1).get("coupon_item_id").getAsString());
        }
    }

    @Test
    public void aWithdrawnApplicationFreesItsOrder() throws Exception {
        // Posts a type 3 application for order HQ20240402160000, so the refund list has a pending
        // row to withdraw.
        post("index.php/refund/insert_refund", "type", "3", "u", "1", "id", "5003", "order_sn", "HQ20240402160000", "cause", "买错了");
        CustomeServiceAty service = launch(CustomeServiceAty.class, new Intent(app, CustomeServiceAty.class));
        service.findViewById(R.id.llRefund).performClick();
        RefundListActivity refunds = launch(RefundListActivity.class, next(service));
        RecyclerView list = refunds.findViewById(R.id.rvList);
        assertEquals("待受理", text(row(list, 0), R.id.tvState));
        // The withdraw button is gone on the second row.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.btnRepeal).getVisibility());

        row(list, 0).findViewById(R.id.btnRepeal).performClick();
        // The withdrawal asks for confirmation before it is sent.
        OrderTesting.confirm();
        until(() -> text(row(list, 0), R.id.tvState).equals("已撤销"));
        String orders = post("index.php/refund/orders", "type", "3", "id", "1");
        // Once the application is withdrawn, the order number appears again among the orders the
        // refund endpoint lists for user "1".
        assertEquals(true, orders.contains("HQ20240402160000"));
    }
}
