/*
 * Plays a dinner's host on the detail page through its two dialogs: the messages dialog, where a
 * sent message appears in the list and clears the input, and the cancel dialog, which marks the
 * dinner cancelled. Each test starts the server itself with OrderTesting.start, so the second test
 * can seed messages before the page opens. That test loads a full page of ten, asks for an empty
 * second page, then sends one message and checks it comes first while the list still shows ten
 * rows.
 */
package com.renritor.renrenhudong.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.activity.aboutrice.MealDetailsAty;
import com.renritor.renrenhudong.testing.OrderTesting;
import com.renritor.renrenhudong.testing.TestBackend;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import standin.server.Reply;
import standin.server.StandInServer;

/** A dinner's host leaves a message on it (LeaveMessageDialog), then cancels it (CancelAboutRiceDialog). */
@RunWith(RobolectricTestRunner.class)
public class AboutRiceDialogsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @After
    public void stopBackend() throws Exception {
        // The server is started inside each test, so teardown only settles and stops whichever one
        // the test started.
        TestBackend.settle();
        server.stop();
    }

    @Test
    public void theHostLeavesAMessageAndCancelsTheDinner() throws Exception {
        server = OrderTesting.start(app, "1");
        Intent open = new Intent(app, MealDetailsAty.class).putExtra("ectId", "1").putExtra("ismembers", "1");
        MealDetailsAty dinner = Robolectric.buildActivity(MealDetailsAty.class, open).setup().get();
        TextView status = dinner.findViewById(R.id.tv_status);
        // Waiting for the status text the test expects for an open dinner shows the detail has
        // loaded before any button is pressed.
        TestBackend.until(() -> "报名中".equals(status.getText().toString()));

        dinner.findViewById(R.id.tv_message).performClick();
        Dialog messages = ShadowDialog.getLatestDialog();
        // emptyView turning visible shows the message list loaded empty before anything is sent.
        TestBackend.until(() -> messages.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        ((TextView) messages.findViewById(R.id.tv_message)).setText("七点准时到，靠窗的位置");
        messages.findViewById(R.id.tv_sendmessage).performClick();
        ListView list = messages.findViewById(R.id.listView);
        TestBackend.until(() -> list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("七点准时到，靠窗的位置", ((TextView) row.findViewById(R.id.item_instructions)).getText().toString());
        // The input is cleared once the message is sent.
        assertEquals("", ((TextView) messages.findViewById(R.id.tv_message)).getText().toString());
        // The messages dialog is closed before the page's cancel button is pressed, so the next
        // latest dialog is the cancel one.
        messages.findViewById(R.id.ll_close).performClick();

        dinner.findViewById(R.id.tv_cancel).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        // The cancel dialog has its own tv_cancel, separate from the page's; its label is checked,
        // then it is pressed as the confirm button.
        assertEquals("取消约饭", ((TextView) cancel.findViewById(R.id.tv_cancel)).getText().toString());
        cancel.findViewById(R.id.tv_cancel).performClick();
        TestBackend.until(() -> "已取消".equals(status.getText().toString()));
        assertFalse(cancel.isShowing());
        // After cancelling, the dialog is gone and the page's cancel button is hidden, so a dinner
        // cannot be cancelled twice from here.
        assertEquals(View.GONE, dinner.findViewById(R.id.tv_cancel).getVisibility());
    }

    @Test
    public void aMessageLeftAfterLoadingMoreComesFirst() throws Exception {
        server = OrderTesting.start(app, "1");
        synchronized (server.store()) { // a page of ten messages already
            // With ten messages the first load ends on a full page, so load-more is allowed to ask
            // for page 2.
            for (int i = 0; i < 10; i++) {
                server.store().insert("dinner_messages", Reply.obj("dinner_id", "1", "user_id", "2", "content", "留言" + i, "c_time", "2030-06-01 12:00:00"));
            }
        }
        Intent open = new Intent(app, MealDetailsAty.class).putExtra("ectId", "1").putExtra("ismembers", "1");
        MealDetailsAty dinner = Robolectric.buildActivity(MealDetailsAty.class, open).setup().get();
        dinner.findViewById(R.id.tv_message).performClick();
        Dialog messages = ShadowDialog.getLatestDialog();
        ListView list = messages.findViewById(R.id.listView);
        TestBackend.until(() -> list.getAdapter().getCount() == 10);
        // The looper is idled two seconds of fake time before autoLoadMore, and three more after
        // it so the load-more can run and finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((SmartRefreshLayout) messages.findViewById(R.id.refreshLayout)).autoLoadMore(); // page 2 is empty
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestBackend.settle();
        ((TextView) messages.findViewById(R.id.tv_message)).setText("我会晚到十分钟");
        messages.findViewById(R.id.tv_sendmessage).performClick();
        // The input emptying is the sign that the send has finished.
        TestBackend.until(() -> "".equals(((TextView) messages.findViewById(R.id.tv_message)).getText().toString()));
        TestBackend.settle();
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("我会晚到十分钟", ((TextView) first.findViewById(R.id.item_instructions)).getText().toString());
        // The new message is row 0 and the adapter still holds ten rows, though the store now has
        // eleven messages for the dinner.
        assertEquals(10, list.getAdapter().getCount());
    }
}
