/*
 * Tests the mall cart for user "1": the valid list and the lost list, the member-price total,
 * changing a count, unticking a row, checkout and deleting. Screens opens the cart and closes
 * every screen it opened before the server stops. The helpers read each list as name×number
 * strings, build a row view, and read the total. cartOfUser1 reads the backend's own cart rows, so
 * the tests check what reached the server as well as what the screen shows.
 */
package com.renritor.renrenhudong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.CommoditySettlementBean;
import com.renritor.renrenhudong.bean.ShoppingCartModel;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.Screens;
import com.renritor.renrenhudong.testing.TestBackend;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** The mall cart: counts, selection, checkout and deleting. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingCartAtyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Screens keeps track of the activities it opens, so stopBackend can finish them with
     * closeAll.
     */
    private final Screens screens = new Screens();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start(app, "1");
        // init takes the server started on the line before, so it must run after
        // TestBackend.start.
        ChatTesting.init(app, server);
    }

    @After
    public void stopBackend() {
        screens.closeAll();
        server.stop();
    }

    /**
     * list is a view id, so the same helper reads both R.id.listView and R.id.lostView. Each
     * adapter item is cast to ShoppingCartModel.
     */
    static List<String> rows(ShoppingCartAty cart, int list) {
        ListView view = cart.findViewById(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < view.getAdapter().getCount(); i++) {
            ShoppingCartModel item = (ShoppingCartModel) view.getAdapter().getItem(i);
            rows.add(item.getName() + "×" + item.getNumber());
        }
        return rows;
    }

    static View row(ShoppingCartAty cart, int position) {
        ListView list = cart.findViewById(R.id.listView);
        // A null convertView gives a fresh row. Clicks on its child views reach the cart, as the
        // tests' changed totals show.
        return list.getAdapter().getView(position, null, list);
    }

    static String total(ShoppingCartAty cart) {
        return ((TextView) cart.findViewById(R.id.tv_price1)).getText().toString();
    }

    private String cartOfUser1() {
        // The store is read under its own lock because the server answers requests on other
        // threads. Rows keep the store's order and are joined with commas; an empty cart gives "".
        synchronized (server.store()) {
            List<String> rows = new ArrayList<>();
            for (com.google.gson.JsonObject c : server.store().where("carts", "user_id", "1")) {
                rows.add(standin.server.Store.str(c, "deal_id") + "×" + standin.server.Store.str(c, "number"));
            }
            return String.join(",", rows);
        }
    }

    @Test
    public void theCartCountsTheSelectedGoodsChangesANumberGoesToCheckoutAndDeletes() throws Exception {
        // as the mall tab's cart button opens it
        ShoppingCartAty cart = screens.open(ShoppingCartAty.class, new Intent(app, ShoppingCartAty.class)).get();
        TestBackend.until(() -> rows(cart, R.id.listView).equals(Arrays.asList("手工曲奇礼罐×1", "保温杯500ml×2")));
        assertEquals(Arrays.asList("限定月饼礼盒×1"), rows(cart, R.id.lostView));
        assertEquals("¥ 203.00", total(cart)); // member prices: 45 + 2 × 79

        // Adding one cup gives 45 + 3 × 79 = 282, and the server now holds deal 302 with number 3.
        row(cart, 1).findViewById(R.id.add).performClick();
        TestBackend.until(() -> total(cart).equals("¥ 282.00"));
        assertEquals("302×3,304×1,312×1", cartOfUser1());

        // Unticking the first row (the cookie tin at 45) gives 282 − 45 = 237. The select-all box
        // clears because not every row is ticked.
        row(cart, 0).findViewById(R.id.rl_left).performClick();
        assertEquals("¥ 237.00", total(cart));
        assertFalse(((CheckBox) cart.findViewById(R.id.ck_all)).isChecked());

        // Settlement starts CommoditySettlementAty with id "601" and a bean whose member total is
        // 237.00, so only the ticked goods are charged.
        cart.findViewById(R.id.tv_settlement).performClick();
        TestBackend.until(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent checkout = shadowOf(cart).getNextStartedActivity();
        assertEquals(CommoditySettlementAty.class.getName(), checkout.getComponent().getClassName());
        assertEquals("601", checkout.getStringExtra("id"));
        assertEquals("237.00", ((CommoditySettlementBean) checkout.getSerializableExtra("bean")).getTotal_vip_price());

        cart.findViewById(R.id.head_right).performClick(); // deletes the selected
        TestBackend.until(() -> rows(cart, R.id.listView).equals(Arrays.asList("手工曲奇礼罐×1")));
        cart.findViewById(R.id.tvClear).performClick(); // the lost ones
        TestBackend.until(() -> rows(cart, R.id.lostView).isEmpty());
        // The second delete also removes the cookie tin, which empties the list and brings the
        // total to ¥ 0.00.
        cart.findViewById(R.id.head_right).performClick();
        TestBackend.until(() -> rows(cart, R.id.listView).isEmpty() && "¥ 0.00".equals(total(cart)));
        // The server's cart for user 1 is empty too, including the lost item removed by tvClear.
        assertEquals("", cartOfUser1());
    }

    @Test
    public void aNumberTheShopRefusesLeavesTheCountAndTheTotal() throws Exception {
        ShoppingCartAty cart = screens.open(ShoppingCartAty.class, new Intent(app, ShoppingCartAty.class)).get();
        TestBackend.until(() -> rows(cart, R.id.listView).equals(Arrays.asList("手工曲奇礼罐×1", "保温杯500ml×2")));
        // The stock is changed under the store's lock, because the server reads the store on its
        // own threads.
        synchronized (server.store()) {
            server.store().find("goods", "id", "302").addProperty("stock", 0); // the cups sell out meanwhile
        }
        // The server refuses the reduce because stock is 0. settle lets that request finish; then
        // both the count 2 and the total 203 are unchanged.
        row(cart, 1).findViewById(R.id.reduce).performClick();
        TestBackend.settle();
        assertEquals("¥ 203.00", total(cart));
        assertEquals(Arrays.asList("手工曲奇礼罐×1", "保温杯500ml×2"), rows(cart, R.id.listView));
    }
}
