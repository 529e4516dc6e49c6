/*
 * Walks a merchant from the shop's item list into a voucher in the not-completed list, checks what
 * its detail screen shows, then edits the VIP price and main image and submits. Each test gets its
 * own server from MerchantTesting.start and stops it afterwards. The saved row is read back from
 * the server's store under the store's lock, and the detail screen is then expected to show the
 * new price and hide its edit action.
 */
package com.renritor.renrenhudong.activity;

import static com.renritor.renrenhudong.testing.MerchantTesting.pick;
import static com.renritor.renrenhudong.testing.MerchantTesting.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static standin.server.Store.str;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.MerchantTesting;
import com.renritor.renrenhudong.testing.TestBackend;
import com.renritor.renrenhudong.widget.MyToolBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** A rejected voucher viewed from the shop's items, then edited and sent back to review. */
@RunWith(RobolectricTestRunner.class)
public class QuanInfoActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = MerchantTesting.start(app);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * Casts the found view to TextView, so the id must name a text view on the screen; a missing
     * id fails with a NullPointerException.
     */
    static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aRejectedVoucherIsEditedAndWaitsForReviewAgain() throws Exception {
        CommodityListActivity items = CommodityListActivityTest.items(app, 1);
        RecyclerView waiting = items.findViewById(R.id.rvNotCompleted);
        ChatTesting.row(waiting, 0).performClick();
        QuanInfoActivity voucher = MerchantTesting.follow(items, QuanInfoActivity.class);
        // The toolbar's right label turning to 编辑 is the test's sign that the voucher has loaded;
        // the field checks below would otherwise read empty text.
        TestBackend.until(() -> "编辑".equals(((MyToolBar) voucher.findViewById(R.id.myToolBar)).getTvRight().getText().toString()));
        // Each field keeps its own format: the price as a plain decimal, the VIP price with "¥ "
        // and two places, the last price with "¥" and no space.
        assertEquals("50.0", text(voucher, R.id.etPrice));
        assertEquals("¥ 42.00", text(voucher, R.id.etPriceVip));
        assertEquals("¥32.00", text(voucher, R.id.tvLastPrice));
        assertEquals("购买后90天内有效", text(voucher, R.id.etValidity));
        assertEquals("5", text(voucher, R.id.etNumToBuy));

        ChatTesting.click(voucher, R.id.tvRight);
        AddQuanActivity edit = MerchantTesting.follow(voucher, AddQuanActivity.class);
        // Typing waits until the form shows the stored VIP price, so the load that fills the form
        // cannot replace the typed "39".
        TestBackend.until(() -> "45.0".equals(text(edit, R.id.etVipPrice)));
        type(edit, R.id.etVipPrice, "39");
        pick(edit, edit.findViewById(R.id.civMainImg));
        ChatTesting.click(edit, R.id.btnNext);
        // The form finishes once the save is done, so the store is read only after that.
        TestBackend.until(edit::isFinishing);

        JsonObject saved;
        // The server writes the store while it answers requests, so the store is read under its
        // own lock.
        synchronized (server.store()) {
            saved = server.store().find("coupons", "id", "405");
        }
        assertEquals("39", str(saved, "current_price"));
        assertEquals("1", str(saved, "publish_wait"));
        // The picked image is saved as a URL under the server's img/ path.
        assertTrue(str(saved, "img").startsWith(server.url() + "img/id_"));
        TestBackend.until(() -> "39.0".equals(text(voucher, R.id.etVipPrice)));
        // Once the voucher is back in review, the edit action is hidden with INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, ((MyToolBar) voucher.findViewById(R.id.myToolBar)).getTvRight().getVisibility());
    }
}
