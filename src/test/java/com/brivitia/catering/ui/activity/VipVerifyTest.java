/*
 * Tests in-store VIP verification reached from ShopDetailTest's home-search opening of store 501
 * for user 1, on a fixed 360 by 720 dp screen. openVerify waits for the coupon count, then fills
 * in a merchant code and an amount of 200. Each test then confirms and checks the order, coupon or
 * card rows in the backend store. The coupon screen's result is handed back by hand with
 * receiveResult. VerifyCompeleteActivity's event is caught by a Records instance registered on the
 * default EventBus around the click.
 */
package com.brivitia.catering.ui.activity;

import static com.brivitia.catering.ui.activity.ShopDetailTest.openFromHomeSearch;
import static com.brivitia.catering.ui.activity.ShopDetailTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivitia.catering.R;
import com.brivitia.commonlibrary.event.VIPVerifySuccessEvent;
import com.google.gson.JsonObject;
import com.renritor.renrenhudong.MainActivity;
import com.renritor.renrenhudong.testing.TestBackend;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.server.Reply;
import standin.server.StandInServer;

/**
 * In-store black-gold VIP verification, opened from the shop detail's pay row, with the merchant
 * code, the amounts, the store discount and the coupons chosen on the coupon screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h720dp")
public class VipVerifyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start(app, "1");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Receives what VerifyCompeleteActivity posts, as the app's order screens do. */
    public static class Records {
        /**
         * Counts VIPVerifySuccessEvent posts while registered. It is package-private so the test
         * can read it directly.
         */
        int verified;

        @Subscribe
        public void onVerified(VIPVerifySuccessEvent event) {
            // With EventBus's default posting mode, the count changes during the post itself and
            // can be read right after the click.
            verified++;
        }
    }

    /** The shop detail of 501 for the black-gold user, then its pay row once the user counts as VIP. */
    private VipVerifyActivity openVerify() throws Exception {
        // The default code a8k2 is one the backend accepts. The wrong-code test passes a different
        // code instead.
        return openVerify("a8k2");
    }

    private VipVerifyActivity openVerify(String code) throws Exception {
        ShopDetailActivity detail = openFromHomeSearch(app, "501");
        TestBackend.until(() -> {
            // The pay row starts verification only once the user counts as VIP, so it is clicked
            // on every poll. peek leaves the intent queued for the next line.
            detail.findViewById(R.id.llPay).performClick();
            return shadowOf(detail).peekNextStartedActivity() != null;
        });
        VipVerifyActivity verify = Robolectric.buildActivity(VipVerifyActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        // Three usable coupons mean the coupon reply has arrived. Only then are the fields filled,
        // so the price text includes everything the screen loaded.
        TestBackend.until(() -> "3张可用".equals(text(verify, R.id.tvCoupNum)));
        ((TextView) verify.findViewById(R.id.cvi)).setText(code);
        ((TextView) verify.findViewById(R.id.etReduced)).setText("200");
        return verify;
    }

    private static Intent started(Activity screen, Class<?> type) {
        // Takes the next started intent and fails the test unless it targets the given class.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void verifyingWithTheMerchantCodeAndTheStoreDiscountKeepsTheOrderAndShowsWhatWasSaved() throws Exception {
        VipVerifyActivity verify = openVerify();
        // 200 at the store's 8.8 discount is 200 × 0.88 = 176.
        assertEquals("176.00元 确认验证", text(verify, R.id.btnVer));
        verify.findViewById(R.id.btnVer).performClick();
        TestBackend.until(() -> verify.isFinishing());
        JsonObject order = server.store().find("catering_orders", "userId", "1");
        assertEquals(176.0, order.get("realAmount").getAsDouble(), 0.001);
        // The order keeps the paid amount and the store discount as the string "8.8".
        assertEquals("8.8", order.get("discount").getAsString());

        VerifyCompeleteActivity done = Robolectric.buildActivity(VerifyCompeleteActivity.class,
                started(verify, VerifyCompeleteActivity.class)).setup().get();
        assertEquals("176.00", text(done, R.id.tvPay));
        // The amount saved is 200 − 176 = 24.
        assertEquals("本次消费为您已省24.00", text(done, R.id.tvSave));
        Records records = new Records();
        EventBus.getDefault().register(records);
        // Unregistering in finally keeps the subscriber off the default bus for later tests, even
        // if the click throws.
        try {
            done.findViewById(R.id.btnToRecord).performClick();
        } finally {
            EventBus.getDefault().unregister(records);
        }
        assertEquals(1, records.verified);
        // The record button also returns to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void couponsChosenOnTheCouponScreenAreTakenOffAndUsedUp() throws Exception {
        VipVerifyActivity verify = openVerify();
        verify.findViewById(R.id.llCoup).performClick();
        Intent choose = shadowOf(verify).getNextStartedActivityForResult().intent;
        // The coupon screen is given the discounted 176, not the 200 entered, as the price to
        // check coupons against.
        assertEquals(176.0, choose.getDoubleExtra("realPrice", 0), 0.001);
        SelectCouponActivity coupons = Robolectric.buildActivity(SelectCouponActivity.class, choose).setup().get();
        RecyclerView list = coupons.findViewById(R.id.rvList);
        TestBackend.until(() -> list.getChildCount() == 3);
        assertFalse(list.getChildAt(2).isEnabled()); // 满300减50 needs more than 176
        assertEquals("有效期至2030-12-31", ((TextView) list.getChildAt(1).findViewById(R.id.tvHint2)).getText().toString());
        list.getChildAt(0).performClick();
        list.getChildAt(1).performClick();
        coupons.findViewById(R.id.btnVer).performClick();
        assertTrue(coupons.isFinishing());
        // Robolectric does not pass results between activities built by hand, so the chosen
        // coupons are delivered to the verify screen here.
        shadowOf(verify).receiveResult(choose, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());

        // The two chosen coupons take 30 off 176, leaving 146.
        assertEquals("146.00元 确认验证", text(verify, R.id.btnVer));
        verify.findViewById(R.id.btnVer).performClick();
        TestBackend.until(() -> verify.isFinishing());
        // The chosen coupon ids are stored comma-joined on the order, and coupon 601 is marked
        // used.
        assertEquals("601,602", server.store().find("catering_orders", "userId", "1").get("ticketId").getAsString());
        assertTrue(server.store().find("catering_coupons", "id", "601").get("used").getAsBoolean());
    }

    @Test
    public void theMemberCardDiscountIsCappedByWhatIsLeftOnTheCard() throws Exception {
        // Adds the card while holding the store's lock, the same object the other store reads in
        // these tests lock.
        synchronized (server.store()) {
            server.store().table("catering_user_cards").add(Reply.obj("userId", "1", "storeId", "501", "quota", 200,
                    "leftQuota", 15, "discount", 8.0, "useStartTime", "2024-01-01", "useEndTime", "2030-12-31", "isEffect", 1));
        }
        VipVerifyActivity verify = openVerify();
        CheckBox card = verify.findViewById(R.id.tvCbDiscount);
        card.setChecked(true);
        // The discount is capped by the 15 left on the card: 200 − 15 = 185.
        assertEquals("185.00元 确认验证", text(verify, R.id.btnVer)); // 20% of 200 would be 40
        card.setChecked(false);
        // With the card unticked, the button shows the full 200.
        assertEquals("200.00元 确认验证", text(verify, R.id.btnVer));
        card.setChecked(true);
        verify.findViewById(R.id.btnVer).performClick();
        TestBackend.until(() -> verify.isFinishing());
        // Verifying with the card ticked uses up the 15 that was left.
        assertEquals(0, server.store().find("catering_user_cards", "storeId", "501").get("leftQuota").getAsDouble(), 0.001);
    }

    @Test
    public void aWrongMerchantCodeShowsTheServersAnswerAndKeepsTheScreen() throws Exception {
        VipVerifyActivity verify = openVerify("zzzz");
        verify.findViewById(R.id.btnVer).performClick();
        TestBackend.until(() -> verify.findViewById(R.id.tvError).getVisibility() == View.VISIBLE);
        // The error view shows the message text from the server's reply.
        assertEquals("验证码错误，请向商家重新索取", text(verify, R.id.tvError));
        assertFalse(verify.isFinishing());
        // A rejected code writes no order row.
        assertTrue(server.store().table("catering_orders").isEmpty());
    }
}
