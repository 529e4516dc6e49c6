/*
 * Hands WXPayEntryActivity a PayResp for each WeChat Pay result code while an order detail screen
 * is open behind it, and checks the toast and which screens finish. answer() builds and sets up a
 * fresh entry activity for every code, so the calls do not share an entry screen. The order screen
 * is launched once and watched across all three codes.
 */
package com.renritor.renrenhudong.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;
import com.renritor.renrenhudong.web.ShangChengOrderDetailAty;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** WeChat Pay's answer, as the WeChat SDK hands it to the app's entry screen. */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @After
    public void stopBackend() throws Exception {
        TestBackend.settle();
        server.stop();
    }

    /**
     * The SDK's callback is imitated by calling onResp directly on the set-up activity; only
     * errCode is filled in.
     */
    private WXPayEntryActivity answer(int errCode) {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent(app, WXPayEntryActivity.class)).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        entry.onResp(resp);
        return entry;
    }

    @Test
    public void aCancelledPaymentKeepsThePageAndAPaidOneClosesIt() throws Exception {
        server = TestBackend.start(app, "1");
        ChatTesting.init(app, server);
        ShangChengOrderDetailAty order = ChatTesting.launch(ShangChengOrderDetailAty.class,
                new Intent(app, ShangChengOrderDetailAty.class).putExtra("id", "1001").putExtra("platform", "1"));
        // Codes -2 (cancelled) and -1 each give their own toast, and neither closes the order
        // screen; only 0 also finishes the order screen.
        assertTrue(answer(-2).isFinishing());
        assertEquals("取消支付", ShadowToast.getTextOfLatestToast());
        answer(-1);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(order.isFinishing());
        answer(0);
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(order.isFinishing());
    }
}
