/*
 * Robolectric tests of the refund screens reached from the all tab's rows. ApplyForRefundAty
 * handles a voucher order, ToapplyNewRefundAty handles mall orders of one flow, and
 * ToapplyRefundAty handles the other. Each test gets a StandInServer for user "1", opens the all
 * tab through OrderTesting, and clicks a row's button. Where a confirmation follows, the test
 * answers it with OrderTesting.confirm, then launches the started intent as the refund screen.
 * After submitting, it waits for the screen to finish and reads the refund rows written for the
 * order, under the store's lock.
 */
package com.renritor.renrenhudong.fragment;

import static com.renritor.renrenhudong.testing.ChatTesting.launch;
import static com.renritor.renrenhudong.testing.ChatTesting.next;
import static com.renritor.renrenhudong.testing.OrderTesting.list;
import static com.renritor.renrenhudong.testing.OrderTesting.row;
import static com.renritor.renrenhudong.testing.OrderTesting.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renritor.renrenhudong.MainActivity;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.activity.ApplyForRefundAty;
import com.renritor.renrenhudong.activity.ToapplyNewRefundAty;
import com.renritor.renrenhudong.activity.ToapplyRefundAty;
import com.renritor.renrenhudong.testing.OrderTesting;
import com.renritor.renrenhudong.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.server.StandInServer;

/** Refunds asked for from the all tab: vouchers of a voucher order, goods of a mall order in either flow. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class OrderRefundApplyTest {
    /**
     * The Robolectric application handed to OrderTesting to start the server and open the orders
     * tab.
     */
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

    /**
     * The id must name a TextView on the screen, or the cast fails the test.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Returns every row of the table whose order_id matches, looked up under the store's lock.
     */
    private List<JsonObject> refunds(String table, String orderId) {
        synchronized (server.store()) {
            return server.store().where(table, "order_id", orderId);
        }
    }

    @Test
    public void refundsTwoOfThreeVouchers() throws Exception {
        MainActivity main = OrderTesting.ordersTab(app, 0);
        // Row 2 is the voucher order 2001; its tv_tuikuan button starts ApplyForRefundAty.
        row(list(WholeFragment.wholeFragment, 10), 2).findViewById(R.id.tv_tuikuan).performClick();
        ApplyForRefundAty apply = launch(ApplyForRefundAty.class, next(main));
        // Waits until the screen shows that 3 vouchers can be refunded.
        until(() -> text(apply, R.id.tv_ketui).equals("(可退3张)"));
        // After this one click the amount is "160.00", two of the three vouchers.
        apply.findViewById(R.id.iv_add).performClick();
        assertEquals("160.00", text(apply, R.id.tv_price));
        ListView reasons = apply.findViewById(R.id.myListView);
        // Picking reason row 1 is stored as reason_id "2".
        row(reasons, 1).findViewById(R.id.iv).performClick();
        apply.findViewById(R.id.tv_refund).performClick();

        // The screen finishing is the sign that the server accepted the refund.
        until(apply::isFinishing);
        JsonObject refund = refunds("voucher_refunds", "2001").get(0);
        assertEquals("160.00", refund.get("refund_price").getAsString());
        assertEquals("2", refund.get("reason_id").getAsString());
    }

    /** The refund and return buttons of the all tab's row (the order's flow picks the screen). */
    private Activity applyFromRow(int position, int button, Class<? extends Activity> screen) throws Exception {
        // Row positions pick the order, and so the flow: 1 is a paid order not yet shipped, 3 is
        // shipped order 1003, 6 is order 1005 of the first flow.
        MainActivity main = OrderTesting.ordersTab(app, 0);
        View order = row(list(WholeFragment.wholeFragment, 10), position);
        order.findViewById(button).performClick();
        OrderTesting.confirm();
        // The intent the confirmed click started is launched as the given screen.
        return launch(screen, next(main));
    }

    @Test
    public void returnsOneLineOfAShippedOrder() throws Exception {
        ToapplyNewRefundAty apply = (ToapplyNewRefundAty) applyFromRow(3, R.id.tvSalesReturn, ToapplyNewRefundAty.class);
        until(() -> text(apply, R.id.tv_order_number).equals("订单编号：M20240507152000e5f6"));
        // The return button opens the same screen as a refund, titled "申请退货" here.
        assertEquals("申请退货", text(apply, R.id.head_title));
        ListView goods = apply.findViewById(R.id.listView);
        row(goods, 0).findViewById(R.id.rl_left).performClick(); // only the second line
        apply.findViewById(R.id.rb2).performClick();
        apply.findViewById(R.id.btnSave).performClick();

        until(apply::isFinishing);
        // The screen hands RESULT_OK back to whoever opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        List<JsonObject> returns = refunds("mall_refunds", "1003");
        assertEquals(1, returns.size());
        // This flow stores status "6". order_item_id joins the order id and the line id,
        // "1003_5032", and the one line returned costs "90.00".
        assertEquals("6", returns.get(0).get("status").getAsString());
        assertEquals("1003_5032", returns.get(0).get("order_item_id").getAsString());
        assertEquals("90.00", returns.get(0).get("refund_price").getAsString());
    }

    @Test
    public void aLineLeftOutTakesItsCouponOutOfTheAmount() throws Exception {
        synchronized (server.store()) { // the cup and the cookies were bought with member coupons, 10 and 8 off
            // Coupon 505 is given to user 1, and the order's coupon_id lists both coupon ids
            // separated by a comma.
            server.store().find("member_coupons", "id", "505").addProperty("user_id", "1");
            server.store().find("orders", "id", "1003").addProperty("coupon_id", "501,505");
        }
        ToapplyNewRefundAty apply = (ToapplyNewRefundAty) applyFromRow(3, R.id.tvSalesReturn, ToapplyNewRefundAty.class);
        until(() -> text(apply, R.id.tv_order_number).equals("订单编号：M20240507152000e5f6"));
        ListView goods = apply.findViewById(R.id.listView);
        row(goods, 1).findViewById(R.id.rl_left).performClick(); // only the cup: 79 less its 10
        // Cash shows two decimals and the member coupon one: 79 less 10 gives "69.00", plus "10.0"
        // in coupon.
        assertEquals("¥ 69.00元+10.0元会员券", text(apply, R.id.tv_price1));
    }

    @Test
    public void aSubmitAfterAFailedLoadIsRefusedWithoutACrash() throws Exception {
        MainActivity main = OrderTesting.ordersTab(app, 0);
        // Row 6 is order 1005, whose return button starts ToapplyRefundAty after the confirmation.
        row(list(WholeFragment.wholeFragment, 10), 6).findViewById(R.id.tvSalesReturn).performClick();
        OrderTesting.confirm();
        server.stop(); // the network goes
        // The screen opens with no server, so its order load fails.
        ToapplyRefundAty apply = launch(ToapplyRefundAty.class, next(main));
        TestBackend.settle();
        apply.findViewById(R.id.rb1).performClick();
        apply.findViewById(R.id.btnSave).performClick();
        // Submitting without loaded data must give the "数据错误" toast rather than throw.
        assertEquals("数据错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refundsAPaidOrderBeforeItShips() throws Exception {
        MainActivity main = OrderTesting.ordersTab(app, 0);
        ListView all = list(WholeFragment.wholeFragment, 10);
        assertEquals(View.GONE, row(all, 0).findViewById(R.id.tvRefund).getVisibility()); // unpaid
        assertEquals(View.GONE, row(all, 2).findViewById(R.id.tvRefund).getVisibility()); // a voucher order has its own 退款
        // Row 1 is paid but not shipped, the only one of the three checked whose tvRefund shows.
        View refund = row(all, 1).findViewById(R.id.tvRefund);
        assertEquals(View.VISIBLE, refund.getVisibility());
        refund.performClick();
        OrderTesting.confirm();
        ToapplyNewRefundAty apply = launch(ToapplyNewRefundAty.class, next(main));
        until(() -> text(apply, R.id.tv_order_number).equals("订单编号：M20240509101500c3d4"));
        // The same screen as a return, titled "申请退款" when opened from tvRefund.
        assertEquals("申请退款", text(apply, R.id.head_title));
    }

    @Test
    public void returnsAWholeOrderOfTheFirstFlow() throws Exception {
        // Row 6 opens the first flow's screen for order 1005.
        ToapplyRefundAty apply = (ToapplyRefundAty) applyFromRow(6, R.id.tvSalesReturn, ToapplyRefundAty.class);
        until(() -> text(apply, R.id.tv_order_number).equals("订单编号：M20240425200500c9d0"));
        apply.findViewById(R.id.rb1).performClick();
        apply.findViewById(R.id.btnSave).performClick();

        until(apply::isFinishing);
        JsonObject refund = refunds("mall_refunds", "1005").get(0);
        // The first flow stores status "17" for the whole "79.00". It also writes the same "17"
        // into the order's refund_status, checked below.
        assertEquals("17", refund.get("status").getAsString());
        assertEquals("79.00", refund.get("refund_price").getAsString());
        synchronized (server.store()) {
            assertEquals("17", server.store().find("orders", "id", "1005").get("refund_status").getAsString());
        }
    }
}
