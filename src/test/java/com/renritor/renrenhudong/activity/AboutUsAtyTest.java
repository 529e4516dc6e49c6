/*
 * Drives the about screen against a local test server: when the server reports a newer version the
 * new mark must show, and tapping the issue row must toast and empty the cached shop draft. Setup
 * starts the server for user "1" and wires the chat helpers to it; teardown settles pending work
 * before stopping the server.
 */
package com.renritor.renrenhudong.activity;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;
import com.renritor.renrenhudong.util.ACache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** About us (from my account): a newer version is marked, and clearing the cache drops the drafts. */
@RunWith(RobolectricTestRunner.class)
public class AboutUsAtyTest {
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
    public void aNewerVersionIsMarkedAndTheCacheIsCleared() throws Exception {
        TestBackend.newerVersion(server);
        // Seeds a draft under the same key that the clearing step is expected to empty.
        ACache.get(app).put("ADD_SHOP_CACHE", "{\"name\":\"草稿\"}");
        AboutUsAty about = ChatTesting.launch(AboutUsAty.class, new Intent(app, AboutUsAty.class));
        // Polls until the version answer has come back and made the mark visible.
        TestBackend.until(() -> about.findViewById(R.id.iv_new).getVisibility() == View.VISIBLE);
        ChatTesting.click(about, R.id.ll_issue);
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", ACache.get(app).getAsString("ADD_SHOP_CACHE"));
    }
}
