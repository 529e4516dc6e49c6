/*
 * Opens the announcement board with a tapped announcement passed in the intent and checks that it
 * heads the list. Only the id 2 is set on the model, so the content shown comes from the server.
 * The list must hold three entries, with the tapped one's title first and a later one's text in
 * row 1.
 */
package com.renritor.renrenhudong.activity;

import static com.renritor.renrenhudong.activity.PlatformBalanceAtyTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.PlacardModel;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import standin.server.StandInServer;

/** The announcement board, opened from an announcement of the mall tab: that one first. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementDetailsActivityTest {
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
    public void theTappedAnnouncementComesFirst() throws Exception {
        // A bare model carrying only the id that decides which announcement goes first.
        PlacardModel tapped = new PlacardModel();
        tapped.setId(2);
        AnnouncementDetailsActivity board = ChatTesting.launch(AnnouncementDetailsActivity.class,
                new Intent(app, AnnouncementDetailsActivity.class).putExtra("placardModel", tapped));
        RecyclerView list = board.findViewById(R.id.rvList);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the pull-down that opens the board
        // Row 0 uses the title field tvTitle_one, unlike the compact cards after it.
        assertEquals("满99元包邮，不满收取10元运费", text(ChatTesting.row(list, 0), R.id.tvTitle_one));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("每周三为商城会员日，会员券可与满减同时使用。", text(ChatTesting.row(list, 1), R.id.tvContent)); // a later one's text in its compact card
    }
}
