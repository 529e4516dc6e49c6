/*
 * Tests the platform balance screen as user 1, logged in by ChatTesting.init. The first test reads
 * the balance, opens the spending history from the header's right text, and opens one record's
 * detail from its row. The second test stops the server first and checks that the detail screen
 * reports the failed connection. The static helpers text, loaded and row are package-visible so
 * that other tests can use them too.
 */
package com.renritor.renrenhudong.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The platform balance (from the mine tab), its spending history and one record's detail. */
@RunWith(RobolectricTestRunner.class)
public class PlatformBalanceAtyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start(app, "1");
        ChatTesting.init(app, server);
    }

    @After
    public void stopBackend() throws Exception {
        // Letting pending work finish before the server goes away keeps it from running against a
        // stopped server.
        TestBackend.settle();
        server.stop();
    }

    /**
     * Both overloads cast to TextView and throw if the view is something else.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Waits until the screen's loading indicator is gone: its first answers are in. */
    static void loaded() throws Exception {
        // Holds when no dialog was ever shown (null) or when the latest one is closed, so a screen
        // that shows no dialog passes at once.
        TestBackend.until(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The row of a ListView once the list has it, as its adapter makes it. */
    static View row(ListView list, int position) throws Exception {
        // Waits until the adapter is set and has more rows than position. getView with a null
        // convert view builds a fresh row that is not attached to the list, but its click
        // listeners still run when it is tapped.
        TestBackend.until(() -> list.getAdapter() != null && list.getAdapter().getCount() > position);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void theBalanceItsHistoryAndARecordsDetail() throws Exception {
        PlatformBalanceAty balance = ChatTesting.launch(PlatformBalanceAty.class, new Intent(app, PlatformBalanceAty.class));
        TestBackend.until(() -> text(balance, R.id.tv_money).equals("520.00"));
        ChatTesting.click(balance, R.id.head_right_text);
        // The intent the balance screen started is launched by hand.
        YuEXiaoFeiDetailAty history = ChatTesting.launch(YuEXiaoFeiDetailAty.class, ChatTesting.next(balance));
        View paid = row((ListView) history.findViewById(R.id.listView), 0);
        assertEquals("消费余额", text(paid, R.id.xiaofeiyue));
        assertEquals("-69.00", text(paid, R.id.tv_money));
        // The row's rl_all listener starts the detail screen.
        paid.findViewById(R.id.rl_all).performClick();
        XiaoFeiDetailAty detail = ChatTesting.launch(XiaoFeiDetailAty.class, ChatTesting.next(history));
        TestBackend.until(() -> text(detail, R.id.tv_name).equals("有机大米5kg"));
        assertEquals("消费商品", text(detail, R.id.xiaofeimendian));
        assertEquals("¥-69.00", text(detail, R.id.tv_price));
    }

    @Test
    public void aRecordsDetailWithoutTheNetworkSaysSo() throws Exception {
        // Stopped before the launch, so the detail's first request fails.
        server.stop();
        // id is a String extra and type an int extra.
        ChatTesting.launch(XiaoFeiDetailAty.class, new Intent(app, XiaoFeiDetailAty.class).putExtra("id", "1").putExtra("type", 7));
        TestBackend.settle();
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());
    }
}
