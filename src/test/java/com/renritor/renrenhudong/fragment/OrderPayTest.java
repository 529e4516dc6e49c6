/*
 * Robolectric tests of paying pending mall order 1001 for user "1". The order is paid either from
 * the pending tab (index 2), through the dialog opened by a row's 立即支付, or from the all tab's own
 * dialog. A third case chooses rl_aliPay, where only the question asked on return is checked.
 * After a channel is picked the tests press tv_nowPay. Success is read from the order's pay_status
 * and the user's money in the store, and two tests require every dialog shown during the run to be
 * closed.
 */
package com.renritor.renrenhudong.fragment;

import static com.renritor.renrenhudong.testing.OrderTesting.list;
import static com.renritor.renrenhudong.testing.OrderTesting.row;
import static com.renritor.renrenhudong.testing.OrderTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.renritor.renrenhudong.MainActivity;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.testing.OrderTesting;
import com.renritor.renrenhudong.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Paying a pending mall order from the orders tab, with the pay channels the server offers. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class OrderPayTest {
    /**
     * The Robolectric application handed to OrderTesting to start the server and open the orders
     * tab.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        // A new server per test, so a payment made in one test never shows in another.
        server = OrderTesting.start(app, "1");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Opens the pay dialog of the row's 立即支付 and waits for the channels the server offers. */
    static Dialog payDialog(View payButton) throws Exception {
        // The dialog taken is the latest one created after the click. Polling until rl_fast_pay is
        // visible is how the tests know the channel list has arrived.
        payButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        until(() -> dialog.findViewById(R.id.rl_fast_pay).getVisibility() == View.VISIBLE);
        return dialog;
    }

    /**
     * Reads pay_status as a string under the store's lock: "0" before paying, "2" once paid.
     */
    private String paid(String orderId) {
        synchronized (server.store()) {
            return server.store().find("orders", "id", orderId).get("pay_status").getAsString();
        }
    }

    @Test
    public void paysAPendingOrderFromTheBalance() throws Exception {
        OrderTesting.ordersTab(app, 2);
        // The pending tab is expected to hold the single order 1001 at row 0.
        ListView pending = list(PendingPaymentFragment.pendingPaymentFragment, 1);
        Dialog pay = payDialog(row(pending, 0).findViewById(R.id.tv_lijizhifu));
        // The rl_aliPay row is visible only as one of the channels the server offers.
        assertEquals(View.VISIBLE, pay.findViewById(R.id.rl_aliPay).getVisibility());
        pay.findViewById(R.id.rl_pingtaiPay).performClick();
        pay.findViewById(R.id.tv_nowPay).performClick();

        until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        // Once paid, the order leaves the pending tab, and the list must drop to 0 rows.
        until(() -> pending.getAdapter().getCount() == 0);
        assertEquals("2", paid("1001"));
        // Checks every dialog shown during the run, the loading ones included, and each must be
        // closed.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("a dialog still shows: " + shown, shown.isShowing());
        }
        synchronized (server.store()) {
            // money is stored as a string with two decimals and must read "465.00" after the
            // balance payment.
            assertEquals("465.00", server.store().find("users", "id", "1").get("money").getAsString());
        }
    }

    @Test
    public void aPaymentThatCannotReachTheServerClosesEveryLoadingDialog() throws Exception {
        OrderTesting.ordersTab(app, 2);
        Dialog pay = payDialog(row(list(PendingPaymentFragment.pendingPaymentFragment, 1), 0).findViewById(R.id.tv_lijizhifu));
        pay.findViewById(R.id.rl_pingtaiPay).performClick();
        // Lets whatever the channel choice started finish while the server is still up.
        TestBackend.settle();
        server.stop(); // the network goes away
        // Paying with no server to reach must still leave no dialog open.
        pay.findViewById(R.id.tv_nowPay).performClick();

        TestBackend.settle();
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("a dialog still shows: " + shown, shown.isShowing());
        }
    }

    @Test
    public void paysFromTheAllTabsOwnDialog() throws Exception {
        OrderTesting.ordersTab(app, 0);
        ListView all = list(WholeFragment.wholeFragment, 10);
        // The all tab's row 0 opens its pay dialog straight away, so payDialog's wait is not used
        // here.
        row(all, 0).findViewById(R.id.tv).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        pay.findViewById(R.id.rl_pingtaiPay).performClick();
        pay.findViewById(R.id.tv_nowPay).performClick();

        // Waits for the store to show the order as paid before looking for the toast.
        until(() -> "2".equals(paid("1001")));
        until(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void asksWhetherAPaymentHandedToAlipayWentThrough() throws Exception {
        // A controller that has not been started yet, so ordersTab can drive it and the test can
        // pause and resume it later.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class));
        OrderTesting.ordersTab(main, 2);
        ListView pending = list(PendingPaymentFragment.pendingPaymentFragment, 1);
        Dialog pay = payDialog(row(pending, 0).findViewById(R.id.tv_lijizhifu));
        pay.findViewById(R.id.rl_aliPay).performClick();
        pay.findViewById(R.id.tv_nowPay).performClick();
        until(() -> "正在前往支付".equals(ShadowToast.getTextOfLatestToast())); // handed to the payment app

        main.pause().resume(); // back from the payment app
        // The question dialog appears after the resume, so the test polls until it exists and is
        // showing.
        until(() -> OrderTesting.alert() != null && OrderTesting.alert().isShowing());
        assertEquals("是否支付成功", shadowOf(OrderTesting.alert()).getMessage().toString());
        // Asking the question changes nothing on the server; the order is still unpaid.
        assertEquals("0", paid("1001"));
    }
}
