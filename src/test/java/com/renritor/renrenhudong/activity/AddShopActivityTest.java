/*
 * Covers shop registration as an agent. A new shop goes through the form screen with its pickers,
 * dialogs and map search, then the photo screen with an SMS check of the contact phone, and must
 * end as a pending shop in the server store. A rejected shop reopened from the shop list is edited
 * and resubmitted, and a discount of "." is refused. The helpers choose, position and textOf find
 * list entries by their visible text, and fill acts like a user entering and leaving a field; each
 * test gets a fresh merchant server.
 */
package com.renritor.renrenhudong.activity;

import static com.renritor.renrenhudong.testing.MerchantTesting.pick;
import static com.renritor.renrenhudong.testing.MerchantTesting.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.Store.str;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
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
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** Registering a shop in two steps: the form (with its pickers), then the photos and the contact phone's SMS check; editing a rejected one. */
@RunWith(RobolectricTestRunner.class)
public class AddShopActivityTest {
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

    /** Picks the entry of that name in the list, once the list shows it. */
    static void choose(ListView list, String name) throws Exception {
        // Waiting first matters because region and bank lists fill in after their data loads; the
        // index is then computed again because the polled condition cannot hand it back.
        TestBackend.until(() -> position(list, name) >= 0);
        int at = position(list, name);
        // Builds a fresh row view for the click and passes the index as both position and id.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
        TestBackend.until(() -> true);
    }

    /** Opens the edit form of the first rejected shop, filled from the server. */
    private AddShopActivity rejectedShopForm() throws Exception {
        ShopListActivity shops = ChatTesting.launch(ShopListActivity.class, new Intent(app, ShopListActivity.class));
        ListView rejected = ShopListActivityTest.tab(shops, 2, 1);
        // Row 0 of the rejected tab; its dianji button opens the edit form.
        rejected.getAdapter().getView(0, null, rejected).findViewById(R.id.dianji).performClick();
        AddShopActivity form = MerchantTesting.follow(shops, AddShopActivity.class);
        // The shop name 老街面馆 appearing means the server's shop data has filled the form.
        TestBackend.until(() -> "老街面馆".equals(((TextView) form.findViewById(R.id.etShopName)).getText().toString()));
        return form;
    }

    /**
     * Returns the index of the first row whose collected text contains name, or -1. A missing
     * adapter also gives -1, so polling can start before the list is set up. Matching is by
     * substring, so a row reading 深圳市 also matches a search for 深圳.
     */
    private static int position(ListView list, String name) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (textOf(list.getAdapter().getView(i, null, list)).contains(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Flattens a view tree into text: a TextView gives its own text, a ViewGroup joins its
     * children's text with a '|' after each, and any other view gives "". A group holding
     * TextViews 张三 and 李四 yields "张三|李四|".
     */
    private static String textOf(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(textOf(((ViewGroup) view).getChildAt(i))).append('|');
            }
        }
        return text.toString();
    }

    /** Types into a field and leaves it, as the user moves on to the next one. */
    static void fill(AddShopActivity form, int id, String text) {
        EditText field = form.findViewById(id);
        // Focusing before and clearing after makes focus-change handlers, such as the one behind
        // the phone check settled later, run as they would for a user.
        field.requestFocus();
        field.setText(text);
        field.clearFocus();
    }

    @Test
    public void aNewShopIsRegisteredAndWaitsForReview() throws Exception {
        ShopListActivity shops = ChatTesting.launch(ShopListActivity.class, new Intent(app, ShopListActivity.class));
        ChatTesting.click(shops, R.id.tv_addhotel);
        AddShopActivity form = MerchantTesting.follow(shops, AddShopActivity.class);
        form.findViewById(R.id.spinner).performClick();
        choose(shadowOf(app).getLatestListPopupWindow().getListView(), "个体工商户");
        fill(form, R.id.etShopName, "小城烧烤");
        fill(form, R.id.etBusinessLicense, "91440300MA5F0TEST1");
        ChatTesting.click(form, R.id.llTime);
        Dialog days = ShadowDialog.getLatestDialog();
        // Selecting all days is where the stored content "1,2,3,4,5,6,7" checked below comes from.
        days.findViewById(R.id.btnAll).performClick();
        days.findViewById(R.id.btnNext).performClick();
        ChatTesting.click(form, R.id.llCity);
        // One list serves all three levels; each choose waits until the next level's name shows up
        // after the previous pick.
        ListView regions = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        choose(regions, "广东省");
        choose(regions, "深圳市");
        choose(regions, "南山区");
        ChatTesting.click(form, R.id.llAddress);
        // The address row starts MapAty; the lambda searches there and taps the first result once
        // results have loaded.
        ChatTesting.answer(form, MapAty.class, map -> {
            type(map, R.id.et_search, "街角咖啡");
            ChatTesting.click(map, R.id.tv_search);
            ListView places = map.findViewById(R.id.listView);
            TestBackend.until(() -> places.getAdapter() != null && places.getAdapter().getCount() > 0);
            places.getAdapter().getView(0, null, places).findViewById(R.id.ll).performClick();
        });
        fill(form, R.id.etAddress, "南海大道3001号旁");
        fill(form, R.id.etName, "刘小城");
        fill(form, R.id.etPhone, "13912345678");
        fill(form, R.id.etZone, "0755");
        fill(form, R.id.etTel, "86001234");
        fill(form, R.id.etEmail, "xiaocheng@example.com");
        TestBackend.settle(); // the phone check answers before the form is sent
        ChatTesting.click(form, R.id.llBank);
        choose(ShadowDialog.getLatestDialog().findViewById(R.id.listView), "招商银行");
        fill(form, R.id.etBankNum, "6225880000009999");
        fill(form, R.id.etOpenBank, "招商银行深圳南山支行");
        fill(form, R.id.etBankUser, "刘小城");
        ChatTesting.click(form, R.id.btnNext);
        AddShopImgActivity photos = MerchantTesting.follow(form, AddShopImgActivity.class);

        assertEquals("13912345678", ((TextView) photos.findViewById(R.id.tvPhone)).getText().toString());
        ChatTesting.click(photos, R.id.btnSend);
        // The code typed is whatever the server last sent to that number, read only after a
        // message exists.
        TestBackend.until(() -> server.lastSms("13912345678") != null);
        type(photos, R.id.etVerCode, server.lastSms("13912345678"));
        ChatTesting.click(photos, R.id.btnVer);
        TestBackend.until(() -> "验证成功".equals(((TextView) photos.findViewById(R.id.btnVer)).getText().toString()));
        // Each of the ten single-photo slots gets one picked image; the two slots below take
        // several.
        for (int slot : new int[]{R.id.civZhizhao, R.id.civXuke, R.id.civIdCard, R.id.civIdCardRe, R.id.civBankCard,
                R.id.civMenMian, R.id.civShouYin, R.id.civHouChu, R.id.civDating, R.id.civDatingOut}) {
            pick(photos, photos.findViewById(slot));
        }
        MerchantTesting.pickMany(photos, photos.findViewById(R.id.civTeSe));
        MerchantTesting.pickMany(photos, photos.findViewById(R.id.civHouse));
        ChatTesting.click(photos, R.id.btnNext);
        // Submission is complete once the latest dialog is the one holding btnShare.
        TestBackend.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnShare) != null);

        JsonObject shop;
        synchronized (server.store()) {
            shop = server.store().find("shops", "name", "小城烧烤");
        }
        assertEquals(MerchantTesting.AGENT, str(shop, "user_id"));
        assertEquals("0", str(shop, "store_status"));
        assertEquals("深圳", str(shop, "city"));
        assertEquals("1,2,3,4,5,6,7", str(shop, "content"));
        // Uploaded photos are stored as URLs under the server's img/id_ path.
        assertTrue(str(shop, "preview").startsWith(server.url() + "img/id_"));
        // A successful registration leaves the draft cache empty.
        assertEquals("", ACache.get(photos).getAsString("ADD_SHOP_CACHE"));

        // Kept in a variable because the share tap opens another dialog that becomes the latest;
        // that one is cancelled, then the finish dialog's btnCom is tapped.
        Dialog finished = ShadowDialog.getLatestDialog();
        finished.findViewById(R.id.btnShare).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnCancel).performClick();
        finished.findViewById(R.id.btnCom).performClick();
        // btnCom must start the item list for the new shop, carrying its server id as shopId.
        Intent items = ChatTesting.next(photos);
        assertEquals(CommodityListActivity.class.getName(), items.getComponent().getClassName());
        assertEquals(str(shop, "id"), items.getStringExtra("shopId"));
    }

    @Test
    public void aRejectedShopIsEditedAndGoesBackToReview() throws Exception {
        AddShopActivity form = rejectedShopForm();
        fill(form, R.id.etAddress, "北京路168号二楼");
        ChatTesting.click(form, R.id.btnNext);
        AddShopImgActivity photos = MerchantTesting.follow(form, AddShopImgActivity.class);
        // For an edited shop the verification row is hidden, so no SMS step runs before
        // submitting.
        TestBackend.until(() -> photos.findViewById(R.id.llVer).getVisibility() == View.GONE);
        ChatTesting.click(photos, R.id.btnNext);
        TestBackend.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.btnShare) != null);

        JsonObject shop;
        synchronized (server.store()) {
            shop = server.store().find("shops", "id", "203");
        }
        assertEquals("0", str(shop, "store_status"));
        assertEquals("", str(shop, "reject_cause"));
        assertEquals("北京路168号二楼", str(shop, "address"));
        // An untouched licence photo keeps its stored path, now as a full server URL, while the
        // reject cause is cleared and the status returns to 0.
        assertEquals(server.url() + "img/shop/203_licence.jpg", str(shop, "business"));
    }

    @Test
    public void aLoneDecimalPointAsDiscountIsRefusedOnSave() throws Exception {
        AddShopActivity form = rejectedShopForm();
        ((android.widget.Switch) form.findViewById(R.id.switchPay)).setChecked(true);
        // With the pay switch on, saving checks the discount; "." must give the range toast.
        fill(form, R.id.etDiscount, ".");
        ChatTesting.click(form, R.id.btnNext);
        assertEquals("门店买单折扣需大于1并且小于9.5折", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
