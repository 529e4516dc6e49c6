/*
 * Launches MainActivity for a logged-in user and checks the chat IM connection and the chat tab
 * built on it. Each test starts a backend for a user id through TestBackend, hands it to
 * ChatTesting.init, then launches the main screen; that order lets the chat code talk to this
 * backend. The asynchronous steps are awaited with TestBackend.until, and started activities are
 * read through the shadow of the main screen. The profileForm helper repeats the tab switch that
 * opens the profile form and answers it with a token, so a rejected token and an accepted one can
 * be tried in turn.
 */
package com.renritor.renrenhudong;

import static com.renritor.renrenhudong.testing.ChatTesting.click;
import static com.renritor.renrenhudong.testing.ChatTesting.launch;
import static com.renritor.renrenhudong.testing.ChatTesting.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brivitia.chat.activity.FillChatUserInfoMainActivity;
import com.brivitia.chat.activity.SingleChatActivity;
import com.brivitia.chat.model.ChatLoginModel;
import com.brivitia.chat.util.ChatSPUtils;
import com.renritor.renrenhudong.fragment.ChatListFragment;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.Reply;
import standin.server.StandInServer;

/**
 * The chat as the app's main screen starts it: the IM login of MainActivity (J1) and the chat tab
 * with its conversations, unread count and new-friend dot (J4).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTabTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @After
    public void stop() {
        server.stop();
    }

    /**
     * For tests that seed nothing: the backend and the chat setup must exist before the launch.
     */
    private MainActivity main(String userId) throws Exception {
        server = TestBackend.start(app, userId);
        ChatTesting.init(app, server);
        return launch(MainActivity.class, new Intent(app, MainActivity.class));
    }

    private static View tab(MainActivity main, int id) {
        // The chat fragment is found by its tag "chat"; callers use this only after clicking the
        // chat button.
        return main.getSupportFragmentManager().findFragmentByTag("chat").getView().findViewById(id);
    }

    @Test
    public void theLoggedInUserIsConnectedAndTheChatTabShowsConversationsAndNews() throws Exception {
        server = TestBackend.start(app, "1");
        synchronized (server.store()) {
            // Seeded before ChatTesting.init and the launch, so the chat tab's first load already
            // finds the request from user "4" to user "1".
            server.store().table("chat_requests").add(Reply.obj("recordId", 1, "from_id", "4", "to_id", "1", "remark", "",
                    "source", 2, "status", 1, "time", System.currentTimeMillis()));
        }
        ChatTesting.init(app, server);
        MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
        // The IM connection completes asynchronously, so the check polls until the current user is
        // "1".
        TestBackend.until(() -> "1".equals(RongIM.getInstance().getCurrentUserId()));
        TestBackend.until(() -> ChatSPUtils.getChatUserInfo(app, "1") != null);
        assertEquals("zhangsan", ChatSPUtils.getChatUserInfo(app, "1").getQuCode());

        click(main, R.id.rbChat);
        // The new-friend dot is expected to appear because of the seeded request.
        TestBackend.until(() -> tab(main, R.id.iv_new_msg).getVisibility() == View.VISIBLE);
        // A text from user "2" inserted as received and unread raises the header count to "消息(1)".
        RongIM.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, "2", "2",
                new Message.ReceivedStatus(0), TextMessage.obtain("周六去爬山吗"), null);
        TestBackend.until(() -> ((TextView) tab(main, R.id.tv_header_chat_msg_count)).getText().toString().equals("消息(1)"));

        // The list's first child holds the conversation rows; clicking its first row, the
        // conversation with "2", should open a single chat with id "2".
        ViewGroup conversations = (ViewGroup) ((ViewGroup) tab(main, R.id.conversationlist)).getChildAt(0);
        conversations.getChildAt(0).performClick();
        Intent chat = next(main);
        assertEquals(SingleChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("2", chat.getStringExtra("id"));
    }

    @Test
    public void aUserWithoutChatProfileIsSentToTheProfileFormByTheChatTab() throws Exception {
        MainActivity main = main("3");
        // User "3" has no chat profile, so the test waits until the stored login info carries a
        // token error.
        TestBackend.until(() -> {
            ChatLoginModel login = ChatSPUtils.getChatLoginInfo(app, "3");
            return login != null && login.getTokenErrorMsg() != null;
        });
        // With the token rejected, no IM user is connected.
        assertNull(RongIM.getInstance().getCurrentUserId());
        click(main, R.id.rbChat);
        // peek leaves the intent in place so next(main) can take it.
        TestBackend.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(FillChatUserInfoMainActivity.class.getName(), next(main).getComponent().getClassName());
    }

    /** The chat tab shown again opens the profile form while no token has connected; the form answers the token. */
    private static void profileForm(MainActivity main, String token) throws Exception {
        // Leaving and showing the chat tab again is what starts the form.
        click(main, R.id.rbMainPage);
        click(main, R.id.rbChat);
        TestBackend.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The result goes to the main screen as the form's answer, with the token in the "token"
        // extra.
        shadowOf(main).receiveResult(next(main), Activity.RESULT_OK, new Intent().putExtra("token", token));
        // One polling round lets the main screen act on the result before the assertions that
        // follow profileForm.
        TestBackend.until(() -> true);
    }

    @Test
    public void theChatTabSaysWhenTheFormsTokenIsRejectedAndOpensTheFormNoMoreOnceOneConnects() throws Exception {
        MainActivity main = main("3");
        TestBackend.until(() -> ChatSPUtils.getChatLoginInfo(app, "3") != null);
        profileForm(main, "3@0");
        // "3@0" is answered with the toast "聊天连接失败".
        assertEquals("聊天连接失败", ShadowToast.getTextOfLatestToast());
        // The accepted token is "3@" plus the first 16 hex digits of the SHA-256 of
        // "rong-im-standin:3"; the hash is formatted to 64 zero-padded digits so leading zeros are
        // kept, and BigInteger(1, ...) reads it as positive.
        byte[] sum = MessageDigest.getInstance("SHA-256").digest("rong-im-standin:3".getBytes(StandardCharsets.UTF_8));
        profileForm(main, "3@" + String.format("%064x", new BigInteger(1, sum)).substring(0, 16));
        assertEquals("3", RongIM.getInstance().getCurrentUserId());
        click(main, R.id.rbMainPage);
        click(main, R.id.rbChat);
        TestBackend.until(() -> true);
        // Once connected, showing the chat tab again starts no activity.
        assertNull(shadowOf(main).peekNextStartedActivity());
    }
}
