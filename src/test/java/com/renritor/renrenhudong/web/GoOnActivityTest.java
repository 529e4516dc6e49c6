package com.renritor.renrenhudong.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.Config;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.Reply;
import standin.server.StandInServer;

/** The travel pages' ticket payment (the page's "android.tripPay"), through Kuaiqian, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class GoOnActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @After
    public void stopBackend() throws Exception {
        TestBackend.settle();
        server.stop();
    }

    @Test
    public void aTicketIsHandedToKuaiqianAndTheUserIsAskedWhetherItWasPaid() throws Exception {
        server = TestBackend.start(app, "1");
        ChatTesting.init(app, server);
        synchronized (server.store()) {
            // memberId 1 is the user logged in just above, and status 1 with price 120.50 makes
            // the order one still to be paid.
            server.store().insert("train_orders", Reply.obj("ordernumber", "T203006100009", "orderstatus", 1, "payprice", "120.50", "memberId", "1"));
        }
        ActivityController<GoOnActivity> controller = Robolectric.buildActivity(GoOnActivity.class, new Intent(app, GoOnActivity.class)).setup();
        GoOnActivity trip = controller.get();
        // The bridge is read from the shadow WebView under the page's name, so the test calls
        // tripPay directly, as the page's script would.
        GoOnActivity.SubOrderJs js = (GoOnActivity.SubOrderJs) shadowOf((WebView) trip.findViewById(R.id.webView)).getJavascriptInterface("android");
        js.tripPay("", 5);
        // The empty number is rejected before any request: the toast is checked at once, without
        // running the looper.
        assertEquals("获取订单失败", ShadowToast.getTextOfLatestToast());

        js.tripPay("T203006100009", 5);
        // The payment request is answered on another thread, so the main looper runs until the
        // answer's toast shows.
        TestBackend.until(() -> "请在支付页面完成付款".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("T203006100009", Config.currentNo);
        synchronized (server.store()) {
            assertEquals(1, server.store().where("ticket_payments", "externalTraceNo", "T203006100009").size());
        }
        controller.pause().resume(); // back from the payment app, which answered unpaid
        AlertDialog asked = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否支付成功", shadowOf(asked).getMessage().toString());
        asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Finishing follows the click through main-thread work, so the looper runs until it
        // happens instead of the test checking at once.
        TestBackend.until(trip::isFinishing);
        assertEquals(GoOnPayOkActivity.class.getName(), ChatTesting.next(trip).getComponent().getClassName());
    }
}
