package com.renritor.renrenhudong.activity;

import static org.junit.Assert.assertEquals;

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

/** A 创客's 趣卡 (fun cards, from the mine tab): unused and used. */
@RunWith(RobolectricTestRunner.class)
public class MyFunCouponAtyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start(app, "4");
        // ChatTesting.init sets up the app for this server before any screen is launched.
        ChatTesting.init(app, server);
    }

    @After
    public void stopBackend() throws Exception {
        // Pending work finishes before the server stops.
        TestBackend.settle();
        server.stop();
    }

    @Test
    public void theUnusedAndTheUsedCards() throws Exception {
        MyFunCouponAty cards = ChatTesting.launch(MyFunCouponAty.class, new Intent(app, MyFunCouponAty.class));
        ListView unused = cards.findViewById(R.id.listView1);
        ListView used = cards.findViewById(R.id.listView2);
        // Both lists get their adapters only after their replies arrive, so the counts are checked
        // after both are present.
        TestBackend.until(() -> unused.getAdapter() != null && used.getAdapter() != null);
        assertEquals(2, unused.getAdapter().getCount());
        assertEquals(1, used.getAdapter().getCount());
    }
}
