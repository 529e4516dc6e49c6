/*
 * Follows the agent's home screen into its statistics and its pushed-shop list against the
 * merchant server. The statistics screen must show one member in each count and list the gift-pack
 * buyer with price and commission. It must switch to the other group on rl2 and show a dialog for
 * the superior. The pushed-shop screen must count shops by state and list the two counted ones on
 * its second tab; the text and row helpers read views, with row waiting for the adapter to reach
 * the wanted row.
 */
package com.renritor.renrenhudong.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.MerchantTesting;
import com.renritor.renrenhudong.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** The agent's (创客) statistics: members who bought a gift pack or not, the superior, and the pushed shops. */
@RunWith(RobolectricTestRunner.class)
public class AgencyStatisticsAtyTest {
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
     * Reads any TextView by id under the given view, so dialogs and rows work as well as screens.
     */
    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static View row(ListView list, int position) throws Exception {
        // Waits until the adapter has more rows than position, then builds a fresh row view at
        // that index; row 0 needs at least one row.
        TestBackend.until(() -> list.getAdapter().getCount() > position);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void theAgentSeesItsMembersAndPushedShops() throws Exception {
        ChuangKeAty home = ChatTesting.launch(ChuangKeAty.class, new Intent(app, ChuangKeAty.class));
        ChatTesting.click(home, R.id.rl_daili);
        AgencyStatisticsAty stats = MerchantTesting.follow(home, AgencyStatisticsAty.class);
        // The counts load from the server, so the first one is polled before the rest is read.
        TestBackend.until(() -> "共1人".equals(text(stats.getWindow().getDecorView(), R.id.tv_libaoNum)));
        assertEquals("共1人", text(stats.getWindow().getDecorView(), R.id.tv_huiyuanNum));
        ListView list = stats.findViewById(R.id.listView);
        View buyer = row(list, 0);
        assertEquals("张三", text(buyer, R.id.name));
        assertEquals("¥399.00", text(buyer, R.id.money));
        assertEquals("提成 ¥79.80", text(buyer, R.id.ticheng));
        ChatTesting.click(stats, R.id.rl2);
        // After switching, the list must hold exactly one row, the member 李四, whose money field
        // shows the name 赵六.
        TestBackend.until(() -> list.getAdapter().getCount() == 1 && "李四".equals(text(row(list, 0), R.id.name)));
        assertEquals("赵六", text(row(list, 0), R.id.money));
        ChatTesting.click(stats, R.id.head_right);
        Dialog boss = ShadowDialog.getLatestDialog();
        // With no superior the dialog's name field shows 暂无领导.
        assertEquals("暂无领导", text(boss.getWindow().getDecorView(), R.id.name));

        ChatTesting.click(home, R.id.rl_liebiao);
        TuiDianListAty pushed = MerchantTesting.follow(home, TuiDianListAty.class);
        TestBackend.until(() -> "2家".equals(text(pushed.getWindow().getDecorView(), R.id.tv_yitongguoNum)));
        assertEquals("0家", text(pushed.getWindow().getDecorView(), R.id.tv_shenhezhongNum));
        assertEquals("1家", text(pushed.getWindow().getDecorView(), R.id.tv_weitongguoNum));
        ChatTesting.click(pushed, R.id.rl2);
        ListView shops = pushed.findViewById(R.id.listView);
        TestBackend.until(() -> shops.getAdapter().getCount() == 2);
        assertEquals("街角咖啡", text(row(shops, 0), R.id.shopName));
        assertEquals("13800000202", text(row(shops, 0), R.id.phone));
    }
}
