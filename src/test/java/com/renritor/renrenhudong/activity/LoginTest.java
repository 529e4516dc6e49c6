package com.renritor.renrenhudong.activity;

import static com.renritor.renrenhudong.testing.AppTesting.opened;
import static com.renritor.renrenhudong.testing.AppTesting.passSliderCheck;
import static com.renritor.renrenhudong.testing.AppTesting.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.renritor.renrenhudong.MainActivity;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;
import com.renritor.renrenhudong.util.ACache;
import com.renritor.renrenhudong.util.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** Logging in by phone and SMS code, and binding a phone to an account without one (the password login: LoginPwdAtyTest). */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start(app, null);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * The view is cast to EditText, so it throws if the id belongs to some other kind of view.
     */
    private static void type(android.app.Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** The user the app keeps logged in, with a token the server knows. */
    private void assertLoggedIn(String userId) {
        assertEquals(userId, UserUtil.getUserId());
        // The client's token must match a server-side session, not just be present.
        String token = ACache.get(app).getAsString("token");
        // The store is locked while it is read, as every store access in these tests is.
        synchronized (server.store()) {
            assertNotNull(server.store().find("sessions", "token", token));
        }
    }

    @Test
    public void theSmsCodeComesAfterTheSliderCheckAndLogsIn() throws Exception {
        LoginAty login = ChatTesting.launch(LoginAty.class, new Intent(app, LoginAty.class));
        // This seven-digit number is rejected on the client with the toast checked next.
        type(login, R.id.et_phoneNumber, "1380000");
        login.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入正确的手机号！", toast());
        type(login, R.id.et_phoneNumber, "13800000002");
        login.findViewById(R.id.tv_send).performClick();
        // The code is sent only after the slider check is passed.
        passSliderCheck();
        // lastSms stays null until the server has issued a code for the number, so this waits for
        // the send request to complete.
        TestBackend.until(() -> server.lastSms("13800000002") != null);
        assertFalse(login.findViewById(R.id.tv_login).isShown());
        // The server's last code for the number is typed in as the SMS code.
        type(login, R.id.et_passWord, server.lastSms("13800000002"));
        login.findViewById(R.id.tv_login).performClick();
        opened(MainActivity.class);
        // User "2" is the account behind 13800000002.
        assertLoggedIn("2");
    }

    @Test
    public void aLoginThatCannotReachTheServerClosesTheLoadingAndSaysSo() throws Exception {
        LoginAty login = ChatTesting.launch(LoginAty.class, new Intent(app, LoginAty.class));
        type(login, R.id.et_phoneNumber, "13800000002");
        type(login, R.id.et_passWord, "123456");
        // Port 1 on loopback refuses the connection, so the login request fails at once instead of
        // timing out.
        UrlConfig.POST_URL = "http://127.0.0.1:1/"; // nothing listens there
        login.findViewById(R.id.tv_login).performClick();
        // The request fails asynchronously, so this polls for the network error toast.
        TestBackend.until(() -> "请检查网络".equals(toast()));
        // The loading dialog must be dismissed on failure and not left spinning.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void anAccountWithoutAPhoneBindsOneWithItsCodeAndAPassword() throws Exception {
        // The user id is cached before ChatTesting.init and refreshUser, so that both work with
        // user 3.
        ACache.get(app).put("user_id", "3");
        ChatTesting.init(app, server); // 王五, who logged in through WeChat
        // This reloads user 3's profile, which has no mobile yet.
        UserUtil.refreshUser();
        BindingPhoenAty bind = ChatTesting.launch(BindingPhoenAty.class, new Intent(app, BindingPhoenAty.class));
        type(bind, R.id.et_phoneNumber, "13800000003");
        bind.findViewById(R.id.tv_send).performClick();
        passSliderCheck();
        TestBackend.until(() -> server.lastSms("13800000003") != null);
        type(bind, R.id.et_passWord, server.lastSms("13800000003"));
        // The confirmation differs on purpose (wang55 and wang56) so that the mismatch check fires
        // first.
        type(bind, R.id.etPwd, "wang55");
        type(bind, R.id.etPwd2, "wang56");
        bind.findViewById(R.id.tv_login).performClick();
        // After the mismatch toast, the confirmation is corrected and the same form is submitted
        // again.
        assertEquals("两次输入的密码不一致", toast());
        type(bind, R.id.etPwd2, "wang55");
        bind.findViewById(R.id.tv_login).performClick();
        opened(MainActivity.class);
        // The cached profile is refreshed asynchronously after binding, so this polls until it
        // shows the new mobile.
        TestBackend.until(() -> "13800000003".equals(UserUtil.getUser().getQm_user().getMobile()));
        synchronized (server.store()) {
            // The server row found by the new number carries the chosen password, so the phone and
            // the password were bound together.
            assertEquals("wang55", server.store().find("users", "mobile", "13800000003").get("password").getAsString());
        }
    }
}
