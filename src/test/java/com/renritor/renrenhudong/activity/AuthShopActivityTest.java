/*
 * Runs a passed shop from the merchant server's shop list through its authentication. In the first
 * test the dialog's btn2 leads to a screen showing the shop's code as a bitmap, then to the photo
 * screen. There an empty submit is refused, and a group photo plus a voucher proof are uploaded.
 * The store must mark the shop checked with both photo URLs, the draft cache must be empty, and
 * the row's button must disappear; the second test takes btn1 to the test voucher page and checks
 * its URL and hint dialog.
 */
package com.renritor.renrenhudong.activity;

import static com.renritor.renrenhudong.testing.MerchantTesting.pick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.Store.str;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.MerchantTesting;
import com.renritor.renrenhudong.testing.TestBackend;
import com.renritor.renrenhudong.util.ACache;
import com.renritor.renrenhudong.web.XiangQingAty;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** Authenticating a passed shop with a group photo and the proof of a verified voucher, first bought on its test voucher page. */
@RunWith(RobolectricTestRunner.class)
public class AuthShopActivityTest {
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

    @Test
    public void aFirstAuthenticationShowsTheShopsCodeThenSendsThePhotos() throws Exception {
        ShopListActivity shops = ChatTesting.launch(ShopListActivity.class, new Intent(app, ShopListActivity.class));
        // The passed-shops tab, picked the way the other merchant tests pick it.
        ListView passed = ShopListActivityTest.tab(shops, 1, 2);
        passed.getAdapter().getView(0, null, passed).findViewById(R.id.dianji).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn2).performClick();
        AuthShopFirstActivity code = MerchantTesting.follow(shops, AuthShopFirstActivity.class);
        // Passes only if the code image holds a BitmapDrawable with a bitmap.
        assertNotNull(((BitmapDrawable) ((ImageView) code.findViewById(R.id.ivCode)).getDrawable()).getBitmap());
        ChatTesting.click(code, R.id.btnNext);
        AuthShopActivity auth = MerchantTesting.follow(code, AuthShopActivity.class);

        ChatTesting.click(auth, R.id.btnNext);
        TestBackend.until(() -> true);
        // Submitting with no photos must toast 请完善资料.
        assertEquals("请完善资料", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        pick(auth, auth.findViewById(R.id.civHezhao));
        pick(auth, auth.findViewById(R.id.civYanQuanSuc));
        ChatTesting.click(auth, R.id.btnNext);
        TestBackend.until(auth::isFinishing);

        JsonObject shop;
        synchronized (server.store()) {
            shop = server.store().find("shops", "id", "202");
        }
        // is_check becomes "1" and both photo fields hold URLs under the server's img/id_ path.
        assertEquals("1", str(shop, "is_check"));
        assertTrue(str(shop, "partner").startsWith(server.url() + "img/id_"));
        assertTrue(str(shop, "check_succeed").startsWith(server.url() + "img/id_"));
        assertEquals("", ACache.get(auth).getAsString("AUTH_SHOP_CACHE"));
        // The list refreshes after the screen closes; the authenticated row loses its dianji
        // button.
        TestBackend.until(() -> passed.getAdapter().getView(0, null, passed).findViewById(R.id.dianji).getVisibility() == View.GONE);
    }

    @Test
    public void theTestVoucherPageOpensWithItsHint() throws Exception {
        ShopListActivity shops = ChatTesting.launch(ShopListActivity.class, new Intent(app, ShopListActivity.class));
        ListView passed = ShopListActivityTest.tab(shops, 1, 2);
        passed.getAdapter().getView(0, null, passed).findViewById(R.id.dianji).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn1).performClick();
        XiangQingAty page = MerchantTesting.follow(shops, XiangQingAty.class);
        String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // Only the start (page, coupon C202, user 4) and the trailing test=1 are fixed; whatever
        // lies between is not checked, and the URL itself is the failure message.
        assertTrue(url, url.startsWith(server.url() + "mall/coup_detail.html?id=C202&user_id=4&") && url.endsWith("&test=1"));
        // A hint dialog with btnOk opens over the page.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnOk));
        TestBackend.settle(); // the page's red packet check
    }
}
