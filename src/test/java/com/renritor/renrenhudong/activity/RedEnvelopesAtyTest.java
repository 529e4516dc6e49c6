/*
 * Opens the red-envelope income screen as user "1" and checks the total, the count and the first
 * reward row. It then switches to another period, whose list comes back empty, and opens the
 * instructions page to check the URL its web view loaded. Each test starts a server with the chat
 * helpers attached. Afterwards it lets pending requests settle before the server stops.
 */
package com.renritor.renrenhudong.activity;

import static com.renritor.renrenhudong.activity.PlatformBalanceAtyTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** Red-envelope income: the totals, the rewards by period, and the invitation instructions. */
@RunWith(RobolectricTestRunner.class)
public class RedEnvelopesAtyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start(app, "1");
        ChatTesting.init(app, server);
    }

    @After
    public void stopBackend() throws Exception {
        // Settling first lets replies still in flight land before their server is gone.
        TestBackend.settle();
        server.stop();
    }

    @Test
    public void theTotalsTheRewardsOfAPeriodAndTheInstructions() throws Exception {
        RedEnvelopesAty income = ChatTesting.launch(RedEnvelopesAty.class, new Intent(app, RedEnvelopesAty.class));
        TestBackend.until(() -> text(income, R.id.tv_totalMoney).equals("8.00"));
        assertEquals("2", text(income, R.id.tv_num));
        ListView list = income.findViewById(R.id.listView);
        assertEquals("推荐李四获得红包5.00元", text(PlatformBalanceAtyTest.row(list, 0), R.id.tv_content));
        assertEquals(2, list.getAdapter().getCount());
        ChatTesting.click(income, R.id.rl2);
        // Tapping rl2 reloads the list for the other period, so the test waits for the count to
        // reach 0 instead of asserting at once.
        TestBackend.until(() -> list.getAdapter().getCount() == 0);
        ChatTesting.click(income, R.id.head_right_text);
        HongBaoShuoMingAty help = ChatTesting.launch(HongBaoShuoMingAty.class, ChatTesting.next(income));
        // The page address is the server's URL followed by the page path and the is_app and dev
        // query parameters.
        assertEquals(server.url() + "/funfriend/mycode.html?is_app=1&dev=android",
                shadowOf((android.webkit.WebView) help.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
