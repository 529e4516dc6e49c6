package com.renritor.renrenhudong.activity;

import static com.renritor.renrenhudong.activity.PlatformBalanceAtyTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static standin.server.Store.str;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Reply;
import standin.server.StandInServer;

/** 趣豆: the balance, buying with WeChat Pay (which answers unpaid), the purchases and what was spent. */
@RunWith(RobolectricTestRunner.class)
public class MyFunnyBeansAtyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start(app, "1");
        ChatTesting.init(app, server);
    }

    @After
    public void stopBackend() throws Exception {
        TestBackend.settle();
        server.stop();
    }

    @Test
    public void buyingGoesToWeChatAndTheRecordsOpenTheirDetail() throws Exception {
        MyFunnyBeansAty beans = ChatTesting.launch(MyFunnyBeansAty.class, new Intent(app, MyFunnyBeansAty.class));
        // The balance loads asynchronously, so this polls until it shows user 1's 1200 beans.
        TestBackend.until(() -> text(beans, R.id.tv_funnybeans).equals("1200"));
        ChatTesting.click(beans, R.id.tv_Buybeans);
        BuyFunnyBeansAty buy = ChatTesting.launch(BuyFunnyBeansAty.class, ChatTesting.next(beans));
        // This waits until the third package reads 500 beans, before rl_3 is chosen.
        TestBackend.until(() -> text(buy, R.id.tv3_name).equals("购买500趣豆"));
        ChatTesting.click(buy, R.id.tv_Agreement);
        BuyBeansAgreementAty agreement = ChatTesting.launch(BuyBeansAgreementAty.class, ChatTesting.next(buy));
        // The agreement is a bundled asset page, found as the WebView inside the agreement screen.
        assertEquals("file:///android_asset/agree_dou.html",
                shadowOf(YuEChongZhiAtyTest.findWebView(agreement.getWindow().getDecorView())).getLastLoadedUrl());
        ChatTesting.click(buy, R.id.rl_3);
        ChatTesting.click(buy, R.id.tv_lijigoumai);
        TestBackend.until(() -> {
            synchronized (server.store()) {
                // The table already holds one purchase, so a size of 2 means the new order has
                // been recorded. get(1) below is that new order.
                return server.store().table("beans_purchases").size() == 2;
            }
        });
        synchronized (server.store()) {
            JsonObject purchase = server.store().table("beans_purchases").get(1);
            // The 500-bean package costs 50.00.
            assertEquals("50.00", str(purchase, "total_price"));
            assertEquals("500", str(purchase, "ku_money"));
            assertEquals("0", str(purchase, "pay_status"));
            // WeChat Pay answers unpaid, so the balance stays at 1200.
            assertEquals("1200", str(server.store().find("users", "id", "1"), "u_money"));
        }
        ChatTesting.click(buy, R.id.head_right_text);
        FunnyBeansBuyDetailAty bought = ChatTesting.launch(FunnyBeansBuyDetailAty.class, ChatTesting.next(buy));
        // The first row of the purchase list is the new order, showing +500.
        assertEquals("+500趣豆", text(PlatformBalanceAtyTest.row((ListView) bought.findViewById(R.id.listView), 0), R.id.tvMoney));

        ChatTesting.click(beans, R.id.head_right_text);
        FunnyBeansDetailAty spent = ChatTesting.launch(FunnyBeansDetailAty.class, ChatTesting.next(beans));
        View row = PlatformBalanceAtyTest.row((ListView) spent.findViewById(R.id.listView), 0);
        // The first spending record is 20 beans. Clicking its row opens its detail.
        assertEquals("-20趣豆", text(row, R.id.tvMoney));
        row.performClick();
        FunnyBeansDetailsAty detail = ChatTesting.launch(FunnyBeansDetailsAty.class, ChatTesting.next(spent));
        TestBackend.until(() -> text(detail, R.id.tv_type).equals("老街潮汕牛肉火锅"));
        assertEquals("-20", text(detail, R.id.tv_num));
    }

    @Test
    public void loadingMorePurchasesBringsTheNextPage() throws Exception {
        synchronized (server.store()) {
            // Days 10 through 20 add 11 purchases. Together with the one already there, that makes
            // 12 rows.
            for (int day = 10; day < 21; day++) {
                server.store().insert("beans_purchases", Reply.obj("user_id", "1", "total_price", "10.00", "ku_money", "100",
                        "type", "1", "pay_status", "2", "create_time", "2024-04-" + day + " 09:00:00"));
            }
        }
        FunnyBeansBuyDetailAty bought = ChatTesting.launch(FunnyBeansBuyDetailAty.class, new Intent(app, FunnyBeansBuyDetailAty.class));
        ListView list = bought.findViewById(R.id.listView);
        // The first page holds 10 of the 12 rows.
        TestBackend.until(() -> list.getAdapter().getCount() == 10);
        // onLoadMore is called directly with the refresh layout, in place of a pull-up gesture.
        bought.onLoadMore(bought.findViewById(R.id.refreshLayout));
        TestBackend.settle();
        // The second page adds the remaining 2 rows, for 12 in total.
        assertEquals(12, list.getAdapter().getCount());
    }
}
