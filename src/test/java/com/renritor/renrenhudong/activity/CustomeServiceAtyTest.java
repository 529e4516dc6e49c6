/*
 * One Robolectric test walks every entry of the customer-service screen. It taps each control with
 * ChatTesting.click, then reads the intent it starts with ChatTesting.next and checks that
 * intent's target, action or extra. The hotline and the ticket list are reached through the helper
 * dialog behind head_right; the other entries sit on the screen itself.
 */
package com.renritor.renrenhudong.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import com.kf5.sdk.im.ui.KF5ChatActivity;
import com.kf5.sdk.ticket.ui.FeedBackActivity;
import com.kf5.sdk.ticket.ui.LookFeedBackActivity;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** The customer-service centre: the hotline, the tickets, live chat (KF5, which cannot be had) and refunds. */
@RunWith(RobolectricTestRunner.class)
public class CustomeServiceAtyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start(app, "1");
        ChatTesting.init(app, server);
    }

    @After
    public void stopBackend() throws Exception {
        // Pending work is settled before the server stops, so requests the screen started while
        // the test ran are answered first.
        TestBackend.settle();
        server.stop();
    }

    @Test
    public void theHotlineTheTicketsTheHelpTheChatAndTheRefunds() throws Exception {
        CustomeServiceAty service = ChatTesting.launch(CustomeServiceAty.class, new Intent(app, CustomeServiceAty.class));
        ChatTesting.click(service, R.id.head_right);
        // The helper dialog's llCall row must start a dial intent for the hotline number.
        Dialog helper = ShadowDialog.getLatestDialog();
        helper.findViewById(R.id.llCall).performClick();
        Intent dial = ChatTesting.next(service);
        // ACTION_DIAL only fills in the dialer and needs no call permission.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:01012345678", dial.getDataString());
        // The helper dialog is opened again to reach its second row, llChat, which opens the
        // ticket list.
        ChatTesting.click(service, R.id.head_right);
        ShadowDialog.getLatestDialog().findViewById(R.id.llChat).performClick();
        assertEquals(LookFeedBackActivity.class.getName(), ChatTesting.next(service).getComponent().getClassName());
        ChatTesting.click(service, R.id.btnCommit);
        assertEquals(FeedBackActivity.class.getName(), ChatTesting.next(service).getComponent().getClassName());
        ChatTesting.click(service, R.id.llMore);
        // The help entry passes its id as the "id" extra.
        assertEquals("1029490", ChatTesting.next(service).getStringExtra("id"));
        ChatTesting.click(service, R.id.btnToList);
        // btnToList starts the KF5 SDK's chat activity.
        assertEquals(KF5ChatActivity.class.getName(), ChatTesting.next(service).getComponent().getClassName());
        ChatTesting.click(service, R.id.llRefund);
        assertEquals(RefundListActivity.class.getName(), ChatTesting.next(service).getComponent().getClassName());
    }
}
