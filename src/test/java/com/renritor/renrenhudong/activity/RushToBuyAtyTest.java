/*
 * Buys a shop's voucher deal the way the goods page opens it, pays at the cashier, and checks what
 * the server stored and which codes the paid order shows. The deal helper waits for the payable
 * amount. The cashier helper submits the deal and opens the screen it started. payWith picks a
 * payment row and confirms the dialog. Every screen is opened through a Screens holder that closes
 * them all before the server stops. Store rows are copied out under the store's lock, so
 * assertions read a snapshot.
 */
package com.renritor.renrenhudong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.Screens;
import com.renritor.renrenhudong.testing.TestBackend;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;
import standin.server.Store;

/** Buying a shop's voucher deal, paying at the cashier, and the paid order's codes. */
@RunWith(RobolectricTestRunner.class)
public class RushToBuyAtyTest {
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

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The deal page as the goods page's JS bridge opens it (fightBuyAction). */
    private RushToBuyAty deal(String id) throws Exception {
        RushToBuyAty deal = screens.open(RushToBuyAty.class, new Intent(app, RushToBuyAty.class).putExtra("id", id).putExtra("share_id", "0")).get();
        // The payable amount stays empty until the deal has loaded, so it serves as the ready
        // signal.
        TestBackend.until(() -> !text(deal, R.id.tv_payment).isEmpty());
        return deal;
    }

    /** Submits the deal page and opens the cashier it starts, once its order is loaded. */
    private PaymentCashierAty cashier(RushToBuyAty deal) throws Exception {
        deal.findViewById(R.id.ll_submission).performClick();
        // The submit tap must have started the cashier. Its intent is opened by hand, since
        // Robolectric does not start the next activity by itself.
        Intent intent = shadowOf(deal).getNextStartedActivity();
        assertEquals(PaymentCashierAty.class.getName(), intent.getComponent().getClassName());
        PaymentCashierAty cashier = screens.open(PaymentCashierAty.class, intent).get();
        // The cashier fills its amount from the loaded order, so the screen counts as ready once
        // that text is not empty.
        TestBackend.until(() -> !text(cashier, R.id.tv_paymoney).isEmpty());
        return cashier;
    }

    /** Pays with a row of the cashier whose dialog asks first. */
    private static void payWith(PaymentCashierAty cashier, int row, String asked) throws Exception {
        cashier.findViewById(row).performClick();
        cashier.findViewById(R.id.tv_pay).performClick();
        // The confirmation is the latest dialog shown, and its text must match the expected amount
        // before sure is tapped.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals(asked, ((TextView) confirm.findViewById(R.id.content)).getText().toString());
        confirm.findViewById(R.id.sure).performClick();
        // The cashier finishes once the payment has gone through, so store checks after this see
        // its result.
        TestBackend.until(cashier::isFinishing);
    }

    private JsonObject row(String table, String id) {
        synchronized (server.store()) {
            // The copy lets assertions outside the lock read a fixed row; an absent id throws a
            // NullPointerException.
            return server.store().find(table, "id", id).deepCopy();
        }
    }

    private JsonObject lastOrder() {
        synchronized (server.store()) {
            List<JsonObject> orders = server.store().table("orders");
            // The newest order is the last in the table; an empty table throws.
            return orders.get(orders.size() - 1).deepCopy();
        }
    }

    @Test
    public void twoVouchersWithTheBetterCouponArePaidFromTheBalanceAndShowTheirCodes() throws Exception {
        RushToBuyAty deal = deal("401");
        assertEquals("100元代金券", text(deal, R.id.head_title));
        assertEquals("满50减5会员券", text(deal, R.id.tv_coup));
        assertEquals("¥75.00", text(deal, R.id.tv_payment)); // the member price 80, less 5
        deal.findViewById(R.id.tv_add).performClick();
        // One more ticket with the same coupon: 2 × 80 − 5 = 155.
        TestBackend.until(() -> "¥155.00".equals(text(deal, R.id.tv_payment)));

        deal.findViewById(R.id.tv_coup).performClick();
        Intent pick = shadowOf(deal).getNextStartedActivityForResult().intent;
        RushToBuyCoupAty coupons = screens.open(RushToBuyCoupAty.class, pick).get();
        ListView list = coupons.findViewById(R.id.listView);
        // Row 1 of the coupon list is 代金券专享减10. A view for it is built from the adapter and its rl
        // tapped.
        list.getAdapter().getView(1, null, list).findViewById(R.id.rl).performClick();
        // The picker's result is handed back by hand, as Robolectric does not pass results between
        // activities.
        shadowOf(deal).receiveResult(pick, Activity.RESULT_OK, shadowOf(coupons).getResultIntent());
        assertEquals("代金券专享减10", text(deal, R.id.tv_coup));
        // 2 × 80 − 10 = 150, which beats the 155 with the first coupon.
        assertEquals("¥150.00", text(deal, R.id.tv_payment));

        PaymentCashierAty cashier = cashier(deal);
        assertEquals("趣味烘焙坊", text(cashier, R.id.tv_name));
        assertEquals("150.00", text(cashier, R.id.tv_paymoney));
        // The available balance is 520.00, which the 150.00 payment below brings to 370.00.
        assertEquals("【可用：520.00元】", text(cashier, R.id.tv_pingtaiyue));
        payWith(cashier, R.id.rl4, "支付金额：¥150.00");
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertTrue(deal.isFinishing());
        assertEquals("370.00", Store.str(row("users", "1"), "money"));
        assertEquals("1000", Store.str(row("users", "1"), "u_money")); // 100 趣豆 a voucher
        // The chosen member coupon 504 is marked used.
        assertEquals(1, row("member_coupons", "504").get("used").getAsInt());
        JsonObject order = lastOrder();
        assertEquals(2, order.get("pay_status").getAsInt());

        // the orders tab's "券码" of the paid order
        VipCouponAty codes = screens.open(VipCouponAty.class, new Intent(app, VipCouponAty.class).putExtra("order_id", Store.str(order, "id"))).get();
        ListView shown = codes.findViewById(R.id.listView);
        // The adapter may still be null before the codes load. Two codes are expected, one per
        // ticket bought.
        TestBackend.until(() -> shown.getAdapter() != null && shown.getAdapter().getCount() == 2);
        assertEquals("趣味烘焙坊", text(codes, R.id.tv_name));
        // The first code on screen must be the first verify code stored with the order.
        String first = order.getAsJsonArray("verify_codes").get(0).getAsJsonObject().get("verify_code").getAsString();
        assertEquals(first, ((TextView) shown.getAdapter().getView(0, null, shown).findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void aDealWithAPurchaseLimitIsPaidWithQutiaoUpToTheLimitAndNoFurther() throws Exception {
        RushToBuyAty deal = deal("402");
        assertTrue(text(deal, R.id.tvXiangou).endsWith("每位用户限购2张"));
        deal.findViewById(R.id.tv_add).performClick();
        deal.findViewById(R.id.tv_add).performClick();
        // The limit is 2: the deal starts at one ticket and the first tap makes two. The second
        // tap is refused with 已达最大数量.
        assertEquals("已达最大数量", ShadowToast.getTextOfLatestToast());
        PaymentCashierAty cashier = cashier(deal);
        payWith(cashier, R.id.rl2, "支付金额：¥296.00"); // 2 × 148, the shop takes 趣条
        // Paid from 趣条, qt_money drops to 4.00 while the cash balance stays at 520.00.
        assertEquals("4.00", Store.str(row("users", "1"), "qt_money"));
        assertEquals("520.00", Store.str(row("users", "1"), "money"));

        RushToBuyAty again = deal("402");
        // Reopened, the deal shows 剩余0, and submitting it is refused with 当前购买数量为0.
        assertEquals("剩余0", text(again, R.id.tv_surplus));
        again.findViewById(R.id.ll_submission).performClick();
        assertEquals("当前购买数量为0", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theProfilesSex2IsSentAndABuyerWithNoBeansOnRecordPays() throws Exception {
        synchronized (server.store()) {
            JsonObject user = server.store().find("users", "id", "1");
            user.addProperty("sex", "2");
            // Removing u_money leaves the user with no bean balance on record, and the payment
            // must still go through.
            user.remove("u_money");
        }
        PaymentCashierAty cashier = cashier(deal("402"));
        // The profile's sex "2" reaches the cashier as a string extra of its intent.
        assertEquals("2", cashier.getIntent().getStringExtra("sex"));
        payWith(cashier, R.id.rl2, "支付金额：¥148.00");
    }
}
