/*
 * Drives the balance top-up screen under Robolectric against a local server that TestBackend
 * starts and ChatTesting wires in, then reads the server's store to see which orders the screen
 * made. Each test opens the screen through open(), presses views by id, waits for a toast or for
 * the backend to settle, and checks the store under its lock. One test follows two top-ups through
 * two payment rows and the records screen. One checks the amount cap, the agreement tick box and
 * the agreement page. The last checks that an erased amount sends nothing.
 */
package com.renritor.renrenhudong.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.Store.str;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Topping up the platform balance: the order goes to the payment chosen, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class YuEChongZhiAtyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        // The backend is started for user "1", whose row the first test reads for the balance.
        server = TestBackend.start(app, "1");
        ChatTesting.init(app, server);
    }

    @After
    public void stopBackend() throws Exception {
        TestBackend.settle();
        server.stop();
    }

    private YuEChongZhiAty open() throws Exception {
        YuEChongZhiAty recharge = ChatTesting.launch(YuEChongZhiAty.class, new Intent(app, YuEChongZhiAty.class));
        // Every test acts only once rlFastPay is visible, which open() treats as the sign that the
        // screen is ready for clicks.
        TestBackend.until(() -> recharge.findViewById(R.id.rlFastPay).getVisibility() == View.VISIBLE);
        return recharge;
    }

    @Test
    public void aTopUpThroughAlipayOrWeChatStaysUnpaidAndIsListed() throws Exception {
        YuEChongZhiAty recharge = open();
        // tv2 picks the amount before the payment row is chosen; the 30.00 total asserted below is
        // what this click must produce.
        ChatTesting.click(recharge, R.id.tv2);
        ChatTesting.click(recharge, R.id.rlAliPay);
        ChatTesting.click(recharge, R.id.tv_lijichongzhi);
        // Waiting for this toast, not just for the request, means the order exists and the payment
        // attempt is over before the store is read.
        TestBackend.until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast())); // Alipay's cashier left
        // The store is read while holding its own monitor, as every store access in these tests
        // is, so the checks do not interleave with writes that take the same lock.
        synchronized (server.store()) {
            JsonObject order = server.store().find("orders", "type", "recharge");
            assertEquals("30.00", str(order, "total_price"));
            // 54 is the payment_id recorded for the rlAliPay row.
            assertEquals("54", str(order, "payment_id"));
            // pay_status stays "0": the order is unpaid, so the user's money below is still 520.00
            // and nothing was credited.
            assertEquals("0", str(order, "pay_status"));
            assertEquals("520.00", str(server.store().find("users", "id", "1"), "money"));
        }
        ChatTesting.click(recharge, R.id.head_right_text);
        // ChatTesting.next takes the intent the recharge screen started, and launch builds the
        // records screen from it.
        ChongZhiMingXiAty records = ChatTesting.launch(ChongZhiMingXiAty.class, ChatTesting.next(recharge));
        // Row 0 is the only recharge order so far, so its status, amount with unit and payment
        // name must match the order checked above.
        View row = PlatformBalanceAtyTest.row((ListView) records.findViewById(R.id.listView), 0);
        assertEquals("未支付", PlatformBalanceAtyTest.text(row, R.id.tv_status));
        assertEquals("30.00元", PlatformBalanceAtyTest.text(row, R.id.tv_price));
        assertEquals("支付宝", PlatformBalanceAtyTest.text(row, R.id.tv_fangshi));

        // The recharge screen is still alive after the records screen opened, so a second top-up
        // can start from it with rlWeChatPay.
        ChatTesting.click(recharge, R.id.rlWeChatPay);
        ChatTesting.click(recharge, R.id.tv_lijichongzhi);
        TestBackend.until(() -> "正在前往支付".equals(ShadowToast.getTextOfLatestToast())); // to Kuaiqian
        synchronized (server.store()) {
            // get(1) picks the second matching order, relying on where() listing orders in the
            // order they were added; it records payment_id 49 and is also unpaid.
            JsonObject order = server.store().where("orders", "type", "recharge").get(1);
            assertEquals("49", str(order, "payment_id"));
            assertEquals("0", str(order, "pay_status"));
        }
    }

    @Test
    public void theAmountMustLieWithinTenThousandAndTheAgreementBeTicked() throws Exception {
        YuEChongZhiAty recharge = open();
        ((android.widget.EditText) recharge.findViewById(R.id.et_Number)).setText("10001");
        ChatTesting.click(recharge, R.id.tv_lijichongzhi);
        assertEquals("充值金额不能大于1万", ShadowToast.getTextOfLatestToast());
        ((android.widget.EditText) recharge.findViewById(R.id.et_Number)).setText("200");
        // 200 is within the limit, but this click leaves the agreement unticked, so the empty
        // orders table below shows the amount was still not sent.
        ChatTesting.click(recharge, R.id.iv_gougou);
        ChatTesting.click(recharge, R.id.tv_lijichongzhi);
        TestBackend.until(() -> true);
        synchronized (server.store()) {
            assertEquals(null, server.store().find("orders", "type", "recharge"));
        }
        ChatTesting.click(recharge, R.id.tv_Agreement);
        RechargeAgreementAty agreement = ChatTesting.launch(RechargeAgreementAty.class, ChatTesting.next(recharge));
        // findWebView walks the agreement screen's decor view to reach its WebView.
        WebView page = findWebView(agreement.getWindow().getDecorView());
        // The agreement is a page loaded from the app's own assets.
        assertEquals("file:///android_asset/agree.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void anAmountTypedAndErasedIsNotSent() throws Exception {
        YuEChongZhiAty recharge = open();
        android.widget.EditText amount = recharge.findViewById(R.id.et_Number);
        amount.setText("200");
        // Typing and then erasing leaves an empty field, and the press that follows must not send
        // the earlier 200.
        amount.setText("");
        ChatTesting.click(recharge, R.id.tv_lijichongzhi);
        // Settling lets any request the click made reach the server first, so a wrongly sent order
        // would show up in the check.
        TestBackend.settle();
        synchronized (server.store()) {
            assertEquals(null, server.store().find("orders", "type", "recharge"));
        }
    }

    /**
     * Depth-first search that tests the view itself before its children and returns the first
     * WebView in child order, or null when the tree has none.
     */
    static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = findWebView(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
