package com.renritor.renrenhudong.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.renritor.renrenhudong.MainActivity;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.Screens;
import com.renritor.renrenhudong.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import standin.server.Store;

/** Paying a pending mall order from the orders tab. */
@RunWith(RobolectricTestRunner.class)
public class PendingPaymentFragmentTest {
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
        screens.closeAll();
        server.stop();
    }

    /** The orders tab's 待付款 list, and the pay dialog of its first order. */
    private static Dialog payFirst(ActivityController<MainActivity> main) throws Exception {
        main.get().findViewById(R.id.rbOrder).performClick();
        OrderFragment.viewPager.setCurrentItem(2);
        TestBackend.until(() -> PendingPaymentFragment.pendingPaymentFragment.getView() != null);
        ListView pending = PendingPaymentFragment.pendingPaymentFragment.getView().findViewById(R.id.listView);
        TestBackend.until(() -> pending.getAdapter().getCount() == 1);
        pending.getAdapter().getView(0, null, pending).findViewById(R.id.tv_lijizhifu).performClick();
        Dialog pay = ShadowDialog.getLatestDialog();
        TestBackend.until(() -> pay.findViewById(R.id.rl_aliPay).isShown()); // the server's channels
        return pay;
    }

    private int payStatus() {
        synchronized (server.store()) {
            return server.store().find("orders", "id", "1001").get("pay_status").getAsInt();
        }
    }

    @Test
    public void aPendingOrderIsPaidFromTheBalanceAndLeavesTheList() throws Exception {
        Dialog pay = payFirst(screens.open(MainActivity.class, new Intent(app, MainActivity.class)));
        ListView pending = PendingPaymentFragment.pendingPaymentFragment.getView().findViewById(R.id.listView);
        pay.findViewById(R.id.rl_pingtaiPay).performClick();
        pay.findViewById(R.id.tv_nowPay).performClick();
        TestBackend.until(() -> pending.getAdapter().getCount() == 0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        synchronized (server.store()) {
            assertEquals("465.00", Store.str(server.store().find("users", "id", "1"), "money"));
        }
        assertEquals(2, payStatus());
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse("a dialog is left open", shown.isShowing());
        }
    }

    @Test
    public void alipayThroughKuaiqianLeavesThePendingOrderUnpaidAndAsksOnReturn() throws Exception {
        ActivityController<MainActivity> main = screens.open(MainActivity.class, new Intent(app, MainActivity.class));
        payFirst(main).findViewById(R.id.tv_nowPay).performClick(); // Alipay, the default
        TestBackend.until(() -> "正在前往支付".equals(ShadowToast.getTextOfLatestToast()));
        main.pause().resume(); // back from the payment app
        Dialog asked = ShadowDialog.getLatestDialog();
        assertTrue(asked instanceof AlertDialog && asked.isShowing());
        ((AlertDialog) asked).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(0, payStatus());
    }
}
