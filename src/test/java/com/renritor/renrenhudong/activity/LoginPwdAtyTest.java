package com.renritor.renrenhudong.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.renritor.renrenhudong.MainActivity;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.testing.TestBackend;
import com.renritor.renrenhudong.util.ACache;
import com.renritor.renrenhudong.util.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** Logging in with phone and password, the normal path's login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginPwdAtyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        // A new server for every test; stopBackend stops it again, so each test must run
        // startBackend first.
        server = TestBackend.start(app, null);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Logs in on LoginPwdAty as the user does; returns the screen it opens next. */
    public static Intent logIn(String mobile, String password) throws Exception {
        // setup() runs the activity through create, start and resume, so its views exist before
        // they are filled in.
        final LoginPwdAty login = Robolectric.buildActivity(LoginPwdAty.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phoneNumber)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_passWord)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        // The login request is answered asynchronously, so this polls for either result. Finishing
        // means the login went through, and a toast means the server refused it. Without this
        // wait, getNextStartedActivity would be read before anything had happened.
        TestBackend.until(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        // This is null when the screen started nothing, which the wrong-password test asserts.
        return shadowOf(login).getNextStartedActivity();
    }

    @Test
    public void passwordLogsTheUserInAndOpensTheMainScreen() throws Exception {
        Intent next = logIn("13800000001", "abc123");
        // A successful login hands over to MainActivity.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The server's data holds 13800000001 with password abc123 as user "1".
        assertEquals("1", UserUtil.getUserId());
        // The session token is kept in ACache under "token", and a login must leave a non-empty
        // one there.
        assertFalse(ACache.get(app).getAsString("token").isEmpty());
    }

    @Test
    public void aWrongPasswordKeepsTheUserOnTheLoginScreen() throws Exception {
        // No next screen is started, so logIn returns null.
        assertNull(logIn("13800000001", "wrong1"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login stores no user id.
        assertEquals("", UserUtil.getUserId());
    }
}
