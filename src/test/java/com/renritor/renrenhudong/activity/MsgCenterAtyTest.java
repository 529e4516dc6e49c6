/*
 * A Robolectric test opens the message centre from a web page, through the JavaScript interface
 * that QuquanWAty registers under "app". It then switches the centre's two tabs. The test calls
 * msgAction on that interface as the page's script would. It launches the started MsgCenterAty and
 * checks which underline view is visible after each tab click. Teardown runs TestBackend.settle
 * before stopping the server.
 */
package com.renritor.renrenhudong.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;
import com.renritor.renrenhudong.web.QuquanWAty;
import com.renritor.renrenhudong.web.jsInterface.AndroidtoJs;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** The message centre, which a web page opens through the bridge: its two tabs. */
@RunWith(RobolectricTestRunner.class)
public class MsgCenterAtyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start(app, "1");
        ChatTesting.init(app, server);
    }

    @After
    public void stopBackend() throws Exception {
        // settle runs while the server is still up, before stop.
        TestBackend.settle();
        server.stop();
    }

    @Test
    public void aWebPageOpensItAndItsTabsSwitch() throws Exception {
        QuquanWAty page = ChatTesting.launch(QuquanWAty.class, new Intent(app, QuquanWAty.class));
        WebView web = page.findViewById(R.id.webView);
        ((AndroidtoJs) shadowOf(web).getJavascriptInterface("app")).msgAction();
        // ChatTesting.next gives the intent that msgAction started, and that intent is launched as
        // the message centre.
        MsgCenterAty messages = ChatTesting.launch(MsgCenterAty.class, ChatTesting.next(page));
        ChatTesting.click(messages, R.id.rl2);
        // Only the selected tab's view is visible: rl2 hides view1 and shows view2.
        assertEquals(View.GONE, messages.findViewById(R.id.view1).getVisibility());
        assertEquals(View.VISIBLE, messages.findViewById(R.id.view2).getVisibility());
        ChatTesting.click(messages, R.id.rl1);
        // Clicking rl1 makes view1 visible again.
        assertEquals(View.VISIBLE, messages.findViewById(R.id.view1).getVisibility());
    }
}
