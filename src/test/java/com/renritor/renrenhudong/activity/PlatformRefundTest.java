/*
 * Tests refunds asked from the platform, reached through the customer-service screen into the
 * refund list, against a backend that OrderTesting starts with user 1 logged in. answer is given
 * the screen class that a click should have started and a block of steps to run on it, and it is
 * nested for the order picker inside the apply screen. Results are checked in the list, in the
 * detail's timeline and in the server's platform_refunds table: status "0" after applying and "9"
 * after a new payee is given, while the test itself sets "7" to make a payout fail. One test
 * points POST_URL at a closed port so that the submit fails.
 */
package com.renritor.renrenhudong.activity;

import static com.renritor.renrenhudong.testing.ChatTesting.answer;
import static com.renritor.renrenhudong.testing.ChatTesting.launch;
import static com.renritor.renrenhudong.testing.ChatTesting.next;
import static com.renritor.renrenhudong.testing.ChatTesting.row;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.luozm.captcha.Captcha;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.testing.OrderTesting;
import com.renritor.renrenhudong.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Asking the platform for a refund (gift pack, VIP, coupon, top-up, activation code) and tracking it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class PlatformRefundTest {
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

    private static String state(RecyclerView list, int position) throws Exception {
        // Reads the tvState text of the row that ChatTesting.row gives for that position.
        return ((TextView) row(list, position).findViewById(R.id.tvState)).getText().toString();
    }

    /** The refunds list as the customer-service centre opens it. */
    private RefundListActivity refunds() throws Exception {
        // Launches the customer-service screen, taps its refund entry and launches the intent that
        // tap started.
        CustomeServiceAty service = launch(CustomeServiceAty.class, new Intent(app, CustomeServiceAty.class));
        service.findViewById(R.id.llRefund).performClick();
        return launch(RefundListActivity.class, next(service));
    }

    @Test
    public void appliesForAGiftPackRefundAndSeesItAwaitAcceptance() throws Exception {
        RefundListActivity refunds = refunds();
        RecyclerView list = refunds.findViewById(R.id.rvList);
        // The top row of the seeded list is a refund whose payout failed.
        assertEquals("打款失败", state(list, 0));

        refunds.findViewById(R.id.btnRefund).performClick();
        answer(refunds, ApplyRefundActivity.class, apply -> {
            apply.findViewById(R.id.spinner).performClick();
            ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(0); // 礼包
            apply.findViewById(R.id.llOrder).performClick();
            answer(apply, RefundOrderActivity.class, orders -> {
                RecyclerView rows = orders.findViewById(R.id.rvList);
                // The order picker loads its rows from the backend, so the test waits for them
                // before tapping the first one.
                OrderTesting.until(() -> rows.getAdapter().getItemCount() > 0);
                row(rows, 0).performClick();
            });
            // Picking the order fills its number into the apply form.
            assertEquals("LB20240301100000", ((TextView) apply.findViewById(R.id.etOrder)).getText().toString());
            apply.findViewById(R.id.rb1).performClick();
            apply.findViewById(R.id.btnSave).performClick();
        });

        // Waits for the list to be refreshed with the new refund on top, three rows in all.
        OrderTesting.until(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("待受理", state(list, 0));
        row(list, 0).findViewById(R.id.btnDetail).performClick();
        RefundDetailActivity detail = launch(RefundDetailActivity.class, next(refunds));
        RecyclerView timeline = detail.findViewById(R.id.rvList);
        // The detail timeline has two entries, and the one at position 1 is the application.
        OrderTesting.until(() -> timeline.getAdapter().getItemCount() == 2);
        assertEquals("礼包退款申请", ((TextView) row(timeline, 1).findViewById(R.id.tvState)).getText().toString());
        assertEquals("LB20240301100000", ((TextView) detail.findViewById(R.id.tvOrder)).getText().toString());
        synchronized (server.store()) {
            // The new refund for order 5001 is stored with status "0".
            assertEquals("0", server.store().find("platform_refunds", "order_id", "5001").get("status").getAsString());
        }
    }

    @Test
    public void givesANewAlipayPayeeAfterAFailedPayout() throws Exception {
        RefundListActivity refunds = refunds();
        RecyclerView list = refunds.findViewById(R.id.rvList);
        row(list, 0).findViewById(R.id.btnDetail).performClick();
        RefundDetailActivity detail = launch(RefundDetailActivity.class, next(refunds));
        // The link to change the payee becomes visible once the detail of the failed refund has
        // loaded.
        OrderTesting.until(() -> detail.findViewById(R.id.tv_modifymessage).getVisibility() == View.VISIBLE);
        assertEquals("zhangsan@example", ((TextView) detail.findViewById(R.id.tv_payname)).getText().toString());

        detail.findViewById(R.id.tv_modifymessage).performClick();
        Dialog payee = ShadowDialog.getLatestDialog();
        ((TextView) payee.findViewById(R.id.tv_username)).setText("张三");
        ((TextView) payee.findViewById(R.id.tv_userpay)).setText("13800000001");
        payee.findViewById(R.id.tv_submit).performClick();
        // The dialog closes only after the new payee has been accepted.
        OrderTesting.until(() -> !payee.isShowing());
        synchronized (server.store()) {
            JsonObject refund = server.store().find("platform_refunds", "id", "6001");
            // A new payee moves the refund to status "9", and the new account is stored as
            // card_no.
            assertEquals("9", refund.get("status").getAsString());
            assertEquals("13800000001", refund.get("card_no").getAsString());
        }
    }

    @Test
    public void aNewBankPayeeThatCannotBeSentStaysTyped() throws Exception {
        synchronized (server.store()) {
            // Set before any screen loads, so the detail treats refund 6001's payee as a bank card
            // and its dialog asks for a card number and holder.
            server.store().find("platform_refunds", "id", "6001").addProperty("bank", "1");
        }
        RefundListActivity refunds = refunds();
        row(refunds.findViewById(R.id.rvList), 0).findViewById(R.id.btnDetail).performClick();
        RefundDetailActivity detail = launch(RefundDetailActivity.class, next(refunds));
        OrderTesting.until(() -> detail.findViewById(R.id.tv_modifymessage).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.tv_modifymessage).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        type(card.getWindow().getDecorView(), R.id.tv_banknumber, "6217000000005678", R.id.tv_openusername, "张三");
        // Changed only after the detail has loaded, so only the submit goes to the closed port.
        UrlConfig.POST_URL = "http://127.0.0.1:1/"; // nothing listens there
        card.findViewById(R.id.tv_submit).performClick();
        TestBackend.settle();
        assertEquals("网络错误", ShadowToast.getTextOfLatestToast());
        // The dialog stays open with the card number as typed, so nothing has to be retyped.
        assertEquals(true, card.isShowing());
        assertEquals("6217000000005678", ((TextView) card.findViewById(R.id.tv_banknumber)).getText().toString());
    }

    /** Types the texts into the views of ids (id, text, id, text ...). */
    private static void type(View screen, Object... fields) {
        // Pairs are read two at a time, e.g. (idA, "x", idB, "y") sets two views; an odd count
        // runs past the end, and a non-Integer id or non-String text fails its cast.
        for (int i = 0; i < fields.length; i += 2) {
            ((TextView) screen.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
        }
    }

    @Test
    public void paysAnActivationCodeBackToABankCardAndTakesAnotherCardAfterAFailedPayout() throws Exception {
        RefundListActivity refunds = refunds();
        RecyclerView list = refunds.findViewById(R.id.rvList);
        refunds.findViewById(R.id.btnRefund).performClick();
        answer(refunds, ApplyRefundActivity.class, apply -> {
            apply.findViewById(R.id.spinner).performClick();
            ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(4); // 激活码
            apply.findViewById(R.id.llOrder).performClick();
            answer(apply, RefundOrderActivity.class, orders -> {
                RecyclerView rows = orders.findViewById(R.id.rvList);
                OrderTesting.until(() -> rows.getAdapter().getItemCount() > 0);
                row(rows, 0).performClick();
            });
            apply.findViewById(R.id.payspinner).performClick();
            ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1); // 银行卡到账
            type(apply.getWindow().getDecorView(), R.id.ed_bankname, "招商银行", R.id.tv_openbankname, "深圳福田支行",
                    R.id.ed_banknumber, "6225880000001234", R.id.ed_bankpooplename, "张三", R.id.ed_idcard, "440301199001011234",
                    R.id.tv_apply_resfund_phone, "13800000001");
            apply.findViewById(R.id.tv_send).performClick();
            // The code is sent only after the captcha in the dialog is solved.
            MyAccountAtyTest.solveCaptcha((Captcha) ShadowDialog.getLatestDialog().findViewById(R.id.captCha));
            OrderTesting.until(() -> server.lastSms("13800000001") != null);
            TestBackend.settle(); // the app has the answer (and its ref) before the code is sent
            ((TextView) apply.findViewById(R.id.ed_code)).setText(server.lastSms("13800000001"));
            // rb1 is checked before saving, as in the gift-pack test.
            apply.findViewById(R.id.rb1).performClick();
            apply.findViewById(R.id.btnSave).performClick();
        });
        // The new refund appears on top of the refreshed list, three rows in all.
        OrderTesting.until(() -> list.getAdapter().getItemCount() == 3);
        synchronized (server.store()) {
            JsonObject refund = server.store().find("platform_refunds", "order_id", "5005");
            // The bank card typed in the form is stored with the refund.
            assertEquals("6225880000001234", refund.get("card_no").getAsString());
            refund.addProperty("status", "7"); // the bank sent the payout back
        }

        row(list, 0).findViewById(R.id.btnDetail).performClick();
        RefundDetailActivity detail = launch(RefundDetailActivity.class, next(refunds));
        OrderTesting.until(() -> detail.findViewById(R.id.tv_modifymessage).getVisibility() == View.VISIBLE);
        // The detail shows the card the payout went to.
        assertEquals("6225880000001234", ((TextView) detail.findViewById(R.id.tv_banknumber)).getText().toString());
        detail.findViewById(R.id.tv_modifymessage).performClick();
        Dialog card = ShadowDialog.getLatestDialog();
        type(card.getWindow().getDecorView(), R.id.tv_bankname, "建设银行", R.id.tv_openbankname, "深圳南山支行",
                R.id.tv_banknumber, "6217000000005678", R.id.tv_openusername, "张三", R.id.tv_idcard, "440301199001011234",
                R.id.tv_usernumber, "13900000002");
        card.findViewById(R.id.tv_send).performClick();
        // Waits until the server has recorded the code sent to the new phone number.
        OrderTesting.until(() -> server.lastSms("13900000002") != null);
        TestBackend.settle(); // the app has the answer (and its ref) before the code is sent
        ((TextView) card.findViewById(R.id.tv_code)).setText(server.lastSms("13900000002"));
        card.findViewById(R.id.tv_submit).performClick();
        OrderTesting.until(() -> !card.isShowing());
        synchronized (server.store()) {
            JsonObject refund = server.store().find("platform_refunds", "order_id", "5005");
            // The new card replaces the old one and the refund moves to status "9".
            assertEquals("9", refund.get("status").getAsString());
            assertEquals("6217000000005678", refund.get("card_no").getAsString());
        }
    }
}
