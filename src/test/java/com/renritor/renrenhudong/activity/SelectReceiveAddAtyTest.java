/*
 * Drives the shipping-address screens: choosing an address at checkout and carrying it into the
 * order, adding one through the region dialog, making one the default, and deleting and editing.
 * It also covers the failures the screens must report. List rows are read by asking each adapter
 * for fresh views. Address rows are copied out of the server's store under its lock. Started
 * activities are opened by hand from the intent the previous screen started, and results are
 * handed back with receiveResult. All screens go through a Screens holder that is closed in
 * teardown.
 */
package com.renritor.renrenhudong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.ManageAddListModel;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.Screens;
import com.renritor.renrenhudong.testing.TestBackend;

import java.util.ArrayList;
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

/** The shipping addresses: the checkout's choice, and adding, editing, deleting and the default. */
@RunWith(RobolectricTestRunner.class)
public class SelectReceiveAddAtyTest {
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

    /**
     * Builds a view for each adapter position and reads its address text. While the adapter is
     * null the loop stops at once, so the result is an empty list.
     */
    static List<String> shown(Activity screen) {
        ListView list = screen.findViewById(R.id.listView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.address)).getText().toString());
        }
        return rows;
    }

    /**
     * The row view comes from the adapter rather than from the screen, so taps reach whatever
     * listeners the adapter binds to it.
     */
    static View row(Activity screen, int position) {
        ListView list = screen.findViewById(R.id.listView);
        return list.getAdapter().getView(position, null, list);
    }

    private JsonObject address(String id) {
        synchronized (server.store()) {
            JsonObject a = server.store().find("addresses", "id", id);
            // Returns null once the row is gone, which the delete checks rely on; otherwise it
            // returns a copy that can be read outside the lock.
            return a == null ? null : a.deepCopy();
        }
    }

    private <T extends Activity> T open(Activity from, Class<T> type) {
        // The previous screen must have started exactly this type before its intent is opened
        // through the holder.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return screens.open(type, intent).get();
    }

    @Test
    public void theCheckoutTakesTheAddressChosenAndTheOrderShipsThere() throws Exception {
        CommoditySettlementAty checkout = screens.open(CommoditySettlementAty.class, new Intent(app, CommoditySettlementAty.class).putExtra("id", "602")).get();
        TestBackend.until(() -> !((TextView) checkout.findViewById(R.id.tv_add)).getText().toString().isEmpty());
        checkout.findViewById(R.id.rl_add).performClick();
        Intent choose = shadowOf(checkout).getNextStartedActivityForResult().intent;
        SelectReceiveAddAty select = screens.open(SelectReceiveAddAty.class, choose).get();
        TestBackend.until(() -> shown(select).size() == 2);
        // The default address comes first, with the prefix [默认地址].
        assertEquals("[默认地址]广东省深圳市福田区福华路28号", shown(select).get(0));

        row(select, 1).findViewById(R.id.rl_all).performClick();
        TestBackend.until(select::isFinishing);
        // The result is delivered by hand, as Robolectric does not pass results between
        // activities.
        shadowOf(checkout).receiveResult(choose, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        assertEquals("广东省深圳市南山区科技园南区8栋", ((TextView) checkout.findViewById(R.id.tv_add)).getText().toString());
        // Once chosen, address 702 is stored with status "1".
        assertEquals("1", Store.str(address("702"), "status"));

        CommoditySettlementAtyTest.pay(checkout, R.id.rl_pingtaiPay);
        TestBackend.until(checkout::isFinishing);
        synchronized (server.store()) {
            List<JsonObject> orders = server.store().table("orders");
            // The order created last carries the chosen address text.
            assertEquals("广东省深圳市南山区科技园南区8栋", Store.str(orders.get(orders.size() - 1), "address"));
        }
    }

    @Test
    public void addressesAreAddedWithTheirRegionEditedDeletedAndMadeTheDefault() throws Exception {
        SelectReceiveAddAty select = screens.open(SelectReceiveAddAty.class, new Intent(app, SelectReceiveAddAty.class).putExtra("id", "602")).get();
        TestBackend.until(() -> shown(select).size() == 2);

        select.findViewById(R.id.tv_addNew).performClick();
        NewAddressAty add = open(select, NewAddressAty.class);
        ((TextView) add.findViewById(R.id.et_name)).setText("王小二");
        ((TextView) add.findViewById(R.id.et_phone)).setText("13900000009");
        ((TextView) add.findViewById(R.id.et_email)).setText("wang@example.com");
        ((TextView) add.findViewById(R.id.et_address)).setText("世纪大道100号");
        // The region dialog goes province, then city, then district, and each level loads before
        // it can be picked, so every pick waits for its entry.
        add.findViewById(R.id.tv_area).performClick();
        Dialog regions = ShadowDialog.getLatestDialog();
        ListView pick = regions.findViewById(R.id.listView);
        TestBackend.until(() -> position(pick, "上海市") >= 0);
        pick.performItemClick(null, position(pick, "上海市"), 0);
        // After 上海市 is picked, the list holds a single entry, 上海市 as the only city, which is
        // tapped at position 0.
        TestBackend.until(() -> pick.getAdapter().getCount() == 1 && position(pick, "上海市") == 0); // its cities
        pick.performItemClick(null, 0, 0);
        TestBackend.until(() -> position(pick, "浦东新区") >= 0);
        pick.performItemClick(null, position(pick, "浦东新区"), 0);
        // The area text joins the three names picked, which is why 上海市 appears twice.
        TestBackend.until(() -> "上海市上海市浦东新区".equals(((TextView) add.findViewById(R.id.tv_area)).getText().toString()));
        add.findViewById(R.id.tv_saveUse).performClick();
        TestBackend.until(add::isFinishing);
        assertEquals("新增成功", ShadowToast.getTextOfLatestToast());
        // The list reloads after the save, and the new address comes last.
        TestBackend.until(() -> shown(select).size() == 3); // the list reloads
        assertEquals("上海市上海市浦东新区世纪大道100号", shown(select).get(2));
        // The new address is stored as 703, with its region in areas as three parts joined by
        // underscores.
        assertEquals("310000_310100_310115", Store.str(address("703"), "areas"));

        select.findViewById(R.id.head_right).performClick();
        AddManagementAty manage = open(select, AddManagementAty.class);
        TestBackend.until(() -> shown(manage).size() == 3);
        row(manage, 2).findViewById(R.id.ll_default).performClick();
        // The store must show 703 as the default before the old default 701 is checked to be back
        // at "0".
        TestBackend.until(() -> "1".equals(Store.str(address("703"), "status")));
        TestBackend.settle(); // the list the app reloads after the change, before a row of it is tapped
        assertEquals("0", Store.str(address("701"), "status"));
        row(manage, 0).findViewById(R.id.delete).performClick();
        TestBackend.until(() -> shown(manage).size() == 2);
        // Deleting 701 removes its row from the store, so address returns null.
        assertNull(address("701"));

        row(manage, 0).findViewById(R.id.bianji).performClick(); // now 702
        EditAddressAty edit = open(manage, EditAddressAty.class);
        TestBackend.until(() -> "科技园南区8栋".equals(((TextView) edit.findViewById(R.id.et_address)).getText().toString()));
        ((TextView) edit.findViewById(R.id.et_address)).setText("科技园北区2栋");
        edit.findViewById(R.id.tv_saveUse).performClick();
        TestBackend.until(edit::isFinishing);
        assertEquals("科技园北区2栋", Store.str(address("702"), "address"));
        // Only the street was edited, so 702 keeps the region it already had.
        assertEquals("19_1601_3639", Store.str(address("702"), "areas"));
    }

    @Test
    public void withoutTheNetworkTheSpinnerGoesAndTheUserIsTold() throws Exception {
        // The server is stopped before the screen opens, so the screen's first request fails.
        server.stop();
        screens.open(SelectReceiveAddAty.class, new Intent(app, SelectReceiveAddAty.class).putExtra("id", "602"));
        TestBackend.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // 网络连接失败 is the connection-failure message.
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editingAnAddressThatIsGoneLeavesNoSpinner() throws Exception {
        // 799 is an address id with nothing behind it; the loading dialog must not stay up.
        screens.open(EditAddressAty.class, new Intent(app, EditAddressAty.class).putExtra("id", "799"));
        TestBackend.settle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void repliesToTapsMadeBeforeThemKeepToTheirRowsAndARefusalIsNotShownAsDone() throws Exception {
        // The copy of 702 is given id 703 and added to the store, giving three rows to tap.
        JsonObject third = address("702");
        third.addProperty("id", "703");
        synchronized (server.store()) {
            server.store().table("addresses").add(third);
        }
        AddManagementAty manage = screens.open(AddManagementAty.class, new Intent(app, AddManagementAty.class)).get();
        TestBackend.until(() -> shown(manage).size() == 3);
        View a = row(manage, 0), b = row(manage, 1), c = row(manage, 2); // 701 (the default), 702, 703
        // 701 deleted, 702 made the default, 703 deleted, then 701 and 703 again, which the server no longer has
        for (View tap : new View[]{a.findViewById(R.id.delete), b.findViewById(R.id.ll_default), c.findViewById(R.id.delete),
                a.findViewById(R.id.ll_default), c.findViewById(R.id.delete)}) {
            tap.performClick();
            TestBackend.answered(); // its reply waits, unhandled, until all the taps are made
        }
        // Settling lets the held replies be handled in order. 701 and 703 are removed and 702
        // becomes the default. The repeated taps on the removed 701 and 703 are refused.
        TestBackend.settle();
        ManageAddListModel left = (ManageAddListModel) ((ListView) manage.findViewById(R.id.listView)).getAdapter().getItem(0);
        assertEquals(1, shown(manage).size());
        assertEquals("702", left.getId());
        assertEquals("1", left.getStatus());
        // The refusals show up as 地址不存在 and leave the remaining row unchanged.
        assertEquals("地址不存在", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEditTheServerRefusesIsNotSaidToBeSaved() throws Exception {
        EditAddressAty edit = screens.open(EditAddressAty.class, new Intent(app, EditAddressAty.class).putExtra("id", "701")).get();
        TestBackend.until(() -> "福华路28号".equals(((TextView) edit.findViewById(R.id.et_address)).getText().toString()));
        ((TextView) edit.findViewById(R.id.et_phone)).setText("1380000");
        edit.findViewById(R.id.tv_saveUse).performClick();
        TestBackend.settle();
        assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
    }

    static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each adapter row view is itself cast to a TextView; -1 is returned when no row
            // carries the name.
            if (((TextView) list.getAdapter().getView(i, null, list)).getText().toString().equals(name)) {
                return i;
            }
        }
        return -1;
    }
}
