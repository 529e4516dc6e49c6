/*
 * Checks that the shop list opens from two places: the agent web page's JavaScript bridge and an
 * opened push notification. MerchantTesting starts the backend before each test, and stopBackend
 * stops it after. The helper tab waits for a tab's fragment and its rows, then returns that list.
 * The helper text reads one text field of a row.
 */
package com.renritor.renrenhudong.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.roadcast.MyReceiver;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.MerchantTesting;
import com.renritor.renrenhudong.testing.TestBackend;
import com.renritor.renrenhudong.web.WebAgentAty;
import com.renritor.renrenhudong.web.jsInterface.AndroidtoJs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** My shops by audit status, reached from the agent's web page (its bridge call) and from a push. */
@RunWith(RobolectricTestRunner.class)
public class ShopListActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        // The server is kept in a field so that stopBackend can stop the same instance after each
        // test.
        server = MerchantTesting.start(app);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** The rows of a tab's list, once it has loaded that many. */
    static ListView tab(ShopListActivity shops, int index, int rows) throws Exception {
        // Waits until the fragment manager holds all three tab fragments, so that the fragment at
        // the given index exists before it is read.
        TestBackend.until(() -> shops.getSupportFragmentManager().getFragments().size() == 3);
        Fragment tab = shops.getSupportFragmentManager().getFragments().get(index);
        ListView list = (ListView) tab.getView().findViewById(R.id.listView);
        // The list fills from the server asynchronously, so the adapter count is polled until it
        // equals rows rather than read once.
        TestBackend.until(() -> list.getAdapter().getCount() == rows);
        return list;
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theAgentPagesBridgeCallOpensMyShopsByAuditStatus() throws Exception {
        Intent agentPage = new Intent(app, WebAgentAty.class).putExtra("qmCk_status", "1").putExtra("group_id", 4);
        WebAgentAty page = ChatTesting.launch(WebAgentAty.class, agentPage);
        // The shadow WebView returns the object registered under the name "app". Calling
        // toShopList on it makes the same bridge call the page's script would, and follow then
        // picks up the ShopListActivity it started.
        WebView web = page.findViewById(R.id.webView);
        ((AndroidtoJs) shadowOf(web).getJavascriptInterface("app")).toShopList();
        ShopListActivity shops = MerchantTesting.follow(page, ShopListActivity.class);

        TabLayout tabs = shops.findViewById(R.id.tabLayout);
        // Tab titles carry counts that arrive from the server. The passed tab's "(2)" is awaited
        // first, and after that the pending tab's "(0)" is asserted directly. The rejected tab's
        // "(1)" is awaited on its own.
        TestBackend.until(() -> "已通过(2)".equals(String.valueOf(tabs.getTabAt(1).getText())));
        assertEquals("待审核(0)", String.valueOf(tabs.getTabAt(0).getText()));
        TestBackend.until(() -> "未通过(1)".equals(String.valueOf(tabs.getTabAt(2).getText())));

        ListView passed = tab(shops, 1, 2);
        // Each row is built with a null convertView, so getView makes a fresh row from the
        // adapter's current data.
        View waiting = passed.getAdapter().getView(0, null, passed);
        assertEquals("街角咖啡", text(waiting, R.id.shopName));
        assertEquals("去认证", text(waiting, R.id.dianji));
        View live = passed.getAdapter().getView(1, null, passed);
        assertEquals("趣味烘焙坊", text(live, R.id.shopName));
        // In the passed tab, only the first shop still offers 去认证; the second shop's dianji view
        // is hidden.
        assertEquals(View.GONE, live.findViewById(R.id.dianji).getVisibility());
        ListView rejected = tab(shops, 2, 1);
        // A rejected shop shows its reason and offers 修改资料 instead.
        View row = rejected.getAdapter().getView(0, null, rejected);
        assertEquals("驳回原因：营业执照照片不清晰", text(row, R.id.reson));
        assertEquals("修改资料", text(row, R.id.dianji));

        // Builds the JPush notification-opened broadcast whose JSON extra carries key 2, and hands
        // it straight to the receiver.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", "{\"key\":2}");
        new MyReceiver().onReceive(app, push);
        // The receiver may start other activities too, so started intents are drained until one
        // names ShopListActivity. If none does, opened is null when the last line runs.
        Intent opened = shadowOf(app).getNextStartedActivity();
        while (opened != null && !ShopListActivity.class.getName().equals(opened.getComponent().getClassName())) {
            opened = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(ShopListActivity.class.getName(), opened.getComponent().getClassName());
    }
}
