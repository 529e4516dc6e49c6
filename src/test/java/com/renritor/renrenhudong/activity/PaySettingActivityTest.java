/*
 * Drives a merchant's pay-setting screen, reached from the item list's pay-setting button once the
 * list has loaded. A draft typed in one visit, the discount and pictures, is there again on the
 * next visit. Submitting a valid offer stores a pay_settings row for the shop, empties the draft
 * cache and moves the entry to the not-completed tab, whose row opens PayInfoActivity showing the
 * new discount. A second test deletes rules until only the add row is left and checks that adding
 * still works.
 */
package com.renritor.renrenhudong.activity;

import static com.renritor.renrenhudong.testing.MerchantTesting.pick;
import static com.renritor.renrenhudong.testing.MerchantTesting.type;
import static org.junit.Assert.assertEquals;
import static standin.server.Store.str;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.MerchantTesting;
import com.renritor.renrenhudong.testing.TestBackend;
import com.renritor.renrenhudong.util.ACache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** A shop's pay-bill offer set up from its items, its draft kept between visits. */
@RunWith(RobolectricTestRunner.class)
public class PaySettingActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        // MerchantTesting.start takes the place of starting the backend and logging in as in the
        // other tests.
        server = MerchantTesting.start(app);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** The pay setting screen as the items list opens it, once its rules have loaded. */
    private static PaySettingActivity paySetting(CommodityListActivity items) throws Exception {
        // The first tab's label carries a count; once it reads "(1)" the items have loaded and the
        // button can be used.
        TestBackend.until(() -> CommodityListActivityTest.tab(items, 0).equals("完成审核(1)"));
        ChatTesting.click(items, R.id.btnPaySetting);
        PaySettingActivity screen = MerchantTesting.follow(items, PaySettingActivity.class);
        RecyclerView rules = screen.findViewById(R.id.rvRules);
        TestBackend.until(() -> rules.getAdapter().getItemCount() == 3); // the default rules and the add row
        return screen;
    }

    @Test
    public void thePayBillOfferIsSetUpAndWaitsForReview() throws Exception {
        CommodityListActivity items = CommodityListActivityTest.items(app, 0);
        PaySettingActivity draft = paySetting(items);
        type(draft, R.id.etDiscount, "8.8");
        CommodityListActivityTest.addPicture(draft, R.id.rvFoodImgs);
        // Leaving without submitting is what keeps the draft for the next visit.
        draft.finish();

        ChatTesting.click(items, R.id.btnPaySetting);
        PaySettingActivity offer = MerchantTesting.follow(items, PaySettingActivity.class);
        // The discount typed in the draft is shown again on the second visit.
        assertEquals("8.8", ((TextView) offer.findViewById(R.id.etDiscount)).getText().toString());
        assertEquals(3, ((RecyclerView) offer.findViewById(R.id.rvRules)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) offer.findViewById(R.id.rvFoodImgs)).getAdapter().getItemCount());
        pick(offer, offer.findViewById(R.id.civMainImg));
        CommodityListActivityTest.addPicture(offer, R.id.rvEnvImgs);
        type(offer, R.id.etDiscount, "12");
        ChatTesting.click(offer, R.id.btnNext);
        // A discount of 12 is out of range, so the offer is refused with this toast and the screen
        // stays open.
        TestBackend.until(() -> "门店买单折扣需大于1并且小于9.5折".equals(ShadowToast.getTextOfLatestToast()));
        type(offer, R.id.etDiscount, "8.8"); // a refused offer keeps no half of it
        ChatTesting.click(offer, R.id.btnNext);
        TestBackend.until(offer::isFinishing);

        JsonObject setting;
        synchronized (server.store()) {
            // The merchant started by MerchantTesting owns shop 202.
            setting = server.store().find("pay_settings", "shop_id", "202");
        }
        assertEquals("8.8", str(setting, "discount"));
        // The role field is stored as a JSON array holding the two default rules.
        assertEquals("[\"不与店内其他优惠同享\",\"请在营业时间内使用\"]", setting.get("role").toString());
        // After a successful submit the draft cache holds an empty string.
        assertEquals("", ACache.get(offer).getAsString("ADD_PAY_CACHE"));
        // The second tab now counts one entry awaiting review.
        TestBackend.until(() -> CommodityListActivityTest.tab(items, 1).equals("审核未完成(1)"));
        ChatTesting.row(items.findViewById(R.id.rvNotCompleted), 0).performClick();
        PayInfoActivity info = MerchantTesting.follow(items, PayInfoActivity.class);
        TestBackend.until(() -> "门店买单折扣：8.8折".equals(((TextView) info.findViewById(R.id.tvDiscount)).getText().toString()));
    }

    @Test
    public void aRuleIsAddedAfterEveryRuleWasDeleted() throws Exception {
        RecyclerView rules = paySetting(CommodityListActivityTest.items(app, 0)).findViewById(R.id.rvRules);
        // Each tap removes the row at position 0, so two taps remove both default rules.
        ChatTesting.row(rules, 0).findViewById(R.id.tv).performClick();
        ChatTesting.row(rules, 0).findViewById(R.id.tv).performClick();
        ChatTesting.row(rules, 0).findViewById(R.id.btn).performClick(); // the add row, alone now
        // The new rule plus the add row.
        assertEquals(2, rules.getAdapter().getItemCount());
    }
}
