/*
 * Checks the notice centre after logging in: the list fills with three notices, and tapping the
 * first one marks notice 3 read on the server and posts a ReadNoticeEvent. The test counts those
 * events through its own EventBus subscription, which is registered in setup and removed in
 * teardown so that no subscriber outlives its test.
 */
package com.renritor.renrenhudong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.event.ReadNoticeEvent;
import com.renritor.renrenhudong.testing.TestBackend;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

import static standin.server.Store.str;

/** The notice centre: the user's notices, and reading one. */
@RunWith(RobolectricTestRunner.class)
public class NoticeCenterActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * Bumped by onRead; the test waits on it to know the read has gone through.
     */
    private int reads;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start(app, null);
        LoginPwdAtyTest.logIn("13800000001", "abc123");
        EventBus.getDefault().register(this);
    }

    @After
    public void stopBackend() {
        EventBus.getDefault().unregister(this);
        server.stop();
    }

    @Subscribe
    public void onRead(ReadNoticeEvent event) {
        reads++;
    }

    @Test
    public void tappingAnUnreadNoticeMarksItRead() throws Exception {
        NoticeCenterActivity notices = Robolectric.buildActivity(NoticeCenterActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) notices.findViewById(R.id.recyclerView);
        TestBackend.until(() -> list.getAdapter().getItemCount() == 3);
        // Measuring and laying out the list gives it view holders; without them
        // findViewHolderForAdapterPosition would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        TestBackend.until(() -> reads == 1);
        synchronized (server.store()) {
            // The first row is notice 3, and its read flag becomes "2".
            assertEquals("2", str(server.store().find("notices", "id", "3"), "read"));
        }
        // Reading a notice does not remove it from the list.
        assertTrue(list.getAdapter().getItemCount() == 3);
    }
}
