package com.brivitia.goonmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivitia.commonlibrary.util.ACache;
import com.brivitia.commonlibrary.util.CommomUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/**
 * The travel jobs run against the stand-in server: the app in test mode with the server typed into
 * the host setting, and the black-gold member 13800000001 (id 1) logged in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TravelTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected StandInServer server;

    @Before
    public void startServerAndLogIn() throws Exception {
        server = StandInServer.start();
        CommomUtil.setTest(app, true);
        ACache cache = ACache.get(app);
        cache.put("host", "{\"isFree\":true,\"api\":\"" + server.url() + "\"}");
        cache.put("user_id", "1");
        cache.put("user_mobile", "13800000001");
        synchronized (server.store()) {
            cache.put("token", server.store().newToken("1"));
        }
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Starts the screen that the app has just asked for, which must be the given one. */
    protected <T extends Activity> T next(Class<T> screen) {
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the requests run until the condition holds (at most 10 s). */
    protected static void await(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.holds()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected interface Condition {
        boolean holds();
    }

    /** The row of a list, laid out so that it can be clicked. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
