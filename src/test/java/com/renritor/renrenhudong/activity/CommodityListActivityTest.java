/*
 * Tests a shop's items screen on the merchant server. Items are opened from a passed shop's row,
 * the tab titles carry counts by review state, and the not-completed list shows rejected and
 * waiting items. One test adds a set meal through AddCommodityActivity and checks the stored
 * coupon. Another seeds coupon 402 as rejected, views it in CommodityInfoActivity and edits its
 * VIP price; one opens the edit form directly by id, and one types "." then a number as VIP price
 * in both add forms.
 */
package com.renritor.renrenhudong.activity;

import static com.renritor.renrenhudong.testing.MerchantTesting.pick;
import static com.renritor.renrenhudong.testing.MerchantTesting.type;
import static org.junit.Assert.assertEquals;
import static standin.server.Store.str;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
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

/** A shop's published items by review state, a new set meal added to them, and a rejected one viewed and edited. */
@RunWith(RobolectricTestRunner.class)
public class CommodityListActivityTest {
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

    /** The items of the shop's row in my shops (its "上传菜品"), on the tab given. */
    static CommodityListActivity items(Application app, int row) throws Exception {
        // Starts from the shop list's passed tab and taps the row's dianji1 button, which opens
        // that shop's items.
        ShopListActivity shops = ChatTesting.launch(ShopListActivity.class, new Intent(app, ShopListActivity.class));
        ListView passed = ShopListActivityTest.tab(shops, 1, 2);
        passed.getAdapter().getView(row, null, passed).findViewById(R.id.dianji1).performClick();
        return MerchantTesting.follow(shops, CommodityListActivity.class);
    }

    static String tab(CommodityListActivity items, int index) {
        // Tab text, such as 完成审核(3), which the tests use to read counts.
        return String.valueOf(((TabLayout) items.findViewById(R.id.tabLayout)).getTabAt(index).getText());
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Picks a photo into the last cell (the empty one) of a picture grid. */
    static void addPicture(android.app.Activity screen, int grid) throws Exception {
        // The picture grid's last cell is its empty add cell; picking into its civ adds one photo.
        RecyclerView pictures = screen.findViewById(grid);
        View cell = ChatTesting.row(pictures, pictures.getAdapter().getItemCount() - 1);
        pick(screen, cell.findViewById(R.id.civ));
    }

    @Test
    public void aNewSetMealWaitsForReviewAmongTheShopsItems() throws Exception {
        CommodityListActivity items = items(app, 1);
        // The counts come from the server, so both titles are polled: three reviewed items and one
        // not.
        TestBackend.until(() -> tab(items, 0).equals("完成审核(3)") && tab(items, 1).equals("审核未完成(1)"));
        RecyclerView waiting = items.findViewById(R.id.rvNotCompleted);
        View rejected = ChatTesting.row(waiting, 0);
        assertEquals("50元代金券", text(rejected, R.id.tvName));
        // Row 0 of the waiting list is the rejected voucher, its reject cause shown in the
        // description.
        assertEquals("驳回原因：主图不清晰，请重新上传", text(rejected, R.id.tvDescription));

        ChatTesting.click(items, R.id.btnAddCom);
        AddCommodityActivity meal = MerchantTesting.follow(items, AddCommodityActivity.class);
        type(meal, R.id.etName, "双人下午茶");
        type(meal, R.id.etDescription, "两份蛋糕配两杯饮品");
        type(meal, R.id.etPrice, "128");
        type(meal, R.id.etPriceNormal, "98");
        type(meal, R.id.etPriceVip, "88");
        type(meal, R.id.etValidity, "购买后30天内有效");
        type(meal, R.id.etTime, "10:00-20:00");
        // The first dish row of the food list, filled with a name, a unit price and a count.
        View dish = ChatTesting.row(meal.findViewById(R.id.rvFood), 0);
        ((EditText) dish.findViewById(R.id.etName)).setText("提拉米苏");
        ((EditText) dish.findViewById(R.id.etPrice)).setText("38");
        ((EditText) dish.findViewById(R.id.etNumber)).setText("2");
        RecyclerView coupons = meal.findViewById(R.id.rvCoupon);
        // Checks the third coupon row; the store must then hold coupon_id 3.
        ChatTesting.row(coupons, 2).findViewById(R.id.cb).performClick();
        pick(meal, meal.findViewById(R.id.civMainImg));
        addPicture(meal, R.id.rvFoodImgs);
        addPicture(meal, R.id.rvEnvImgs);
        ChatTesting.click(meal, R.id.btnNext);
        TestBackend.until(meal::isFinishing);

        JsonObject added;
        synchronized (server.store()) {
            added = server.store().find("coupons", "name", "双人下午茶");
        }
        // supplier_id 201 is the shop of row 1 in the passed tab.
        assertEquals("201", str(added, "supplier_id"));
        assertEquals("1", str(added, "publish_wait"));
        assertEquals("3", str(added, "coupon_id"));
        // Dishes are stored as JSON with the value price*count, here 38*2 from the dish row.
        assertEquals("[{\"parameter_name\":\"提拉米苏\",\"parameter_value\":\"38*2\"}]", str(added, "parameter"));
        // The new meal raises the waiting count to 2 and is listed first as a set meal waiting for
        // review.
        TestBackend.until(() -> tab(items, 1).equals("审核未完成(2)"));
        View row = ChatTesting.row(waiting, 0);
        assertEquals("套餐", text(row, R.id.tvType));
        assertEquals("待审核", text(row, R.id.tvState));
    }

    @Test
    public void aRejectedSetMealIsViewedThenEditedAndWaitsForReviewAgain() throws Exception {
        // Turns seeded coupon 402 into a rejected set meal before any screen reads it:
        // publish_wait 2, a reject cause, relative image paths and one dish, all written under the
        // store's monitor.
        synchronized (server.store()) {
            JsonObject meal = server.store().find("coupons", "id", "402");
            meal.addProperty("publish_wait", 2);
            meal.addProperty("add_time", 1713000000);
            meal.addProperty("reject_cause", "菜品图不清晰");
            for (String[] field : new String[][]{{"img", "img/shop/402_main.jpg"}, {"gallery", "img/shop/402_food.jpg"},
                    {"env", "img/shop/402_env.jpg"}, {"use_day", "购买后30天内有效"}, {"use_time", "09:00-21:00"}}) {
                meal.addProperty(field[0], field[1]);
            }
            meal.add("parameter", com.google.gson.JsonParser.parseString("[{\"parameter_name\":\"六寸蛋糕\",\"parameter_value\":\"198*1\"}]"));
        }
        CommodityListActivity items = items(app, 1);
        ChatTesting.row(items.findViewById(R.id.rvNotCompleted), 0).performClick();
        CommodityInfoActivity info = MerchantTesting.follow(items, CommodityInfoActivity.class);
        MyToolBar bar = info.findViewById(R.id.myToolBar);
        // The edit action appears in the toolbar once the rejected item has loaded.
        TestBackend.until(() -> "编辑".equals(bar.getTvRight().getText().toString()));
        // The info screen formats the price as ¥ 148.00, while the edit form shows the raw 148.0.
        assertEquals("¥ 148.00", text(info.getWindow().getDecorView(), R.id.etPriceVip));
        assertEquals("09:00-21:00", text(info.getWindow().getDecorView(), R.id.etTime));
        assertEquals(1, ((RecyclerView) info.findViewById(R.id.rvFood)).getAdapter().getItemCount());

        ChatTesting.click(info, R.id.tvRight);
        AddCommodityActivity edit = MerchantTesting.follow(info, AddCommodityActivity.class);
        TestBackend.until(() -> "148.0".equals(text(edit.getWindow().getDecorView(), R.id.etPriceVip)));
        type(edit, R.id.etPriceVip, "138");
        ChatTesting.click(edit, R.id.btnNext);
        TestBackend.until(edit::isFinishing);

        JsonObject saved;
        synchronized (server.store()) {
            saved = server.store().find("coupons", "id", "402");
        }
        // Saving stores the new price, sets publish_wait back to 1 and keeps the dish list; the
        // relative gallery path comes back as a full server URL.
        assertEquals("138", str(saved, "vip_price"));
        assertEquals("1", str(saved, "publish_wait"));
        assertEquals("[{\"parameter_name\":\"六寸蛋糕\",\"parameter_value\":\"198*1\"}]", str(saved, "parameter"));
        assertEquals(server.url() + "img/shop/402_food.jpg", str(saved, "gallery"));
        // The info screen reloads: the new price shows and the edit action is gone.
        TestBackend.until(() -> "¥ 138.00".equals(text(info.getWindow().getDecorView(), R.id.etPriceVip)));
        assertEquals("", bar.getTvRight().getText().toString());
    }

    @Test
    public void aSetMealOpenedForEditingShowsItsNameAndDescription() throws Exception {
        // Opens the edit form straight from an intent with the int id 402, skipping the list.
        AddCommodityActivity edit = ChatTesting.launch(AddCommodityActivity.class, new Intent(app, AddCommodityActivity.class).putExtra("id", 402));
        View screen = edit.getWindow().getDecorView();
        TestBackend.until(() -> "148.0".equals(text(screen, R.id.etPriceVip)));
        assertEquals("生日蛋糕6寸", text(screen, R.id.etName));
        assertEquals("需提前一天预订", text(screen, R.id.etDescription));
    }

    @Test
    public void aLoneDecimalPointAsVipPriceLeavesTheFormWorking() throws Exception {
        CommodityListActivity items = items(app, 1);
        // Runs the same check on the set meal form and the voucher form, each opened from the
        // items screen by its own button.
        for (Class<? extends android.app.Activity> type : java.util.Arrays.asList(AddCommodityActivity.class, AddQuanActivity.class)) {
            ChatTesting.click(items, type == AddQuanActivity.class ? R.id.btnAddQuan : R.id.btnAddCom);
            android.app.Activity form = MerchantTesting.follow(items, type);
            type(form, R.id.etPriceVip, ".");
            // After a lone "." the form must still compute the final price from the next value: 30
            // shows as ¥ 30.0.
            type(form, R.id.etPriceVip, "30");
            assertEquals("¥ 30.0", ((TextView) form.findViewById(R.id.tvLastPrice)).getText().toString());
        }
    }
}
