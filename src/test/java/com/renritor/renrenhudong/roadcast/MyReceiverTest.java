/*
 * Sends broadcasts shaped like JPush's to the app and checks what it does with them. A received
 * notification with a title is posted on a channel, with a tap target chosen by its key. An opened
 * notification starts the screen for its key in the JSON extra, a web page when a url is given, or
 * the launcher when the extra is not JSON.
 */
package com.renritor.renrenhudong.roadcast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.renritor.renrenhudong.activity.CustomeServiceAty;
import com.renritor.renrenhudong.activity.NoticeCenterActivity;
import com.renritor.renrenhudong.activity.RefundListActivity;
import com.renritor.renrenhudong.activity.ShopListActivity;
import com.renritor.renrenhudong.web.BaseWebUrlAty;
import com.renritor.renrenhudong.web.QianDaoAty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** JPush's broadcasts to the app's declared receiver: a notification, and opening one by its key. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends a JPush broadcast as the push service does, and returns the last screen it opened. */
    private Intent push(String action, String extra, String title) {
        // Setting the category and package to the app's own package confines the broadcast to its
        // receivers; the title, alert and JSON extra go in the extras JPush uses.
        Intent intent = new Intent("cn.jpush.android.intent." + action).addCategory(app.getPackageName()).setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title).putExtra("cn.jpush.android.ALERT", "您有新的消息")
                .putExtra("cn.jpush.android.EXTRA", extra);
        app.sendBroadcast(intent);
        // Runs the receiver, and anything it posts to the main thread, before the queue of started
        // screens is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric returns the most recent start first, so this is the last screen opened. The
        // loop drains any earlier starts, so the next push begins with an empty queue.
        Intent last = shadowOf(app).getNextStartedActivity();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // the app's start, when it was not running, was opened first
        }
        return last;
    }

    private String opens(String extra) {
        Intent opened = push("NOTIFICATION_OPENED", extra, "通知");
        // Returns null when the push opened nothing, so a missing screen fails as an assertion
        // mismatch and not as a NullPointerException.
        return opened == null ? null : opened.getComponent().getClassName();
    }

    @Test
    public void aNotificationShowsAndOpeningItGoesToTheScreenOfItsKey() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        push("NOTIFICATION_RECEIVED", "{\"key\":2}", "");
        assertEquals(0, shadowOf(manager).size()); // without a title nothing shows
        push("NOTIFICATION_RECEIVED", "{\"key\":2}", "商户审核通过");
        // The titled notification is expected under id 1; its key 2 makes its tap intent point at
        // the shop list.
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("push", shown.getChannelId());
        assertNotNull(manager.getNotificationChannel("push"));
        assertEquals("商户审核通过", shadowOf(shown).getContentTitle().toString());
        assertEquals(ShopListActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        assertEquals(CustomeServiceAty.class.getName(), opens("{\"key\":1}"));
        assertEquals(RefundListActivity.class.getName(), opens("{\"key\":3}"));
        assertEquals(NoticeCenterActivity.class.getName(), opens("{\"key\":4}"));
        assertEquals(QianDaoAty.class.getName(), opens("{\"key\":6}"));
        // Key 99 matches none of the screen keys checked above, so the url in the extra decides
        // the target and is passed on as the page's url extra.
        Intent page = push("NOTIFICATION_OPENED", "{\"key\":99,\"url\":\"http://127.0.0.1/notice/7.html\"}", "通知");
        assertEquals(BaseWebUrlAty.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/notice/7.html", page.getStringExtra("url"));
        // The launcher activity's class is read from the package manager, so the test doesn't have
        // to name it.
        String launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName();
        assertEquals(launcher, opens("not json")); // the app itself, as it is not running
    }
}
