/*
 * Drives the WeChat sign-in buttons of the login and registration-success screens against a
 * backend started with no user logged in. AppTesting's helpers act as the device: weChatInstalled
 * puts WeChat on it, and weChatSignsIn answers a sign-in with the given code. Each click must
 * therefore come before its weChatSignsIn. Results are read from the screen opened next, the user
 * id UserUtil holds, the toast, and the backend's users table.
 */
package com.renritor.renrenhudong.wxapi;

import static com.renritor.renrenhudong.testing.AppTesting.opened;
import static com.renritor.renrenhudong.testing.AppTesting.toast;
import static com.renritor.renrenhudong.testing.AppTesting.weChatInstalled;
import static com.renritor.renrenhudong.testing.AppTesting.weChatSignsIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.renritor.renrenhudong.MainActivity;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.activity.BindWXActivity;
import com.renritor.renrenhudong.activity.BindingPhoenAty;
import com.renritor.renrenhudong.activity.LoginPwdAty;
import com.renritor.renrenhudong.activity.RegisterSuccessActivity;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;
import com.renritor.renrenhudong.util.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/**
 * Logging in through WeChat, and binding WeChat to a new account, through the served WeChat SDK:
 * the WeChat app signs the user in and answers WXEntryActivity, which asks WeChat's web API (its
 * stand-in) for the profile and logs in at the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        // Passing null starts the backend with no logged-in user, since every test begins on a
        // sign-in screen.
        server = TestBackend.start(app, null);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    @Test
    public void withoutTheWeChatAppNothingHappensAndWithItAnAccountWithoutPhoneGoesOnToBindOne() throws Exception {
        LoginPwdAty login = ChatTesting.launch(LoginPwdAty.class, new Intent(app, LoginPwdAty.class));
        login.findViewById(R.id.rl_wechat).performClick();
        // The condition holds at once, so this only gives pending work a turn before the check
        // that nothing was started.
        TestBackend.until(() -> true);
        assertNull(shadowOf(app).getNextStartedActivity());

        weChatInstalled();
        login.findViewById(R.id.rl_wechat).performClick();
        weChatSignsIn("wx_wangwu");
        opened(BindingPhoenAty.class);
        // The code wx_wangwu belongs to user 3 on the backend, who is logged in before
        // BindingPhoenAty opens.
        assertEquals("3", UserUtil.getUserId());
    }

    @Test
    public void aSignInThatWeChatRefusesEndsWithLoginFailedAndNoLoading() throws Exception {
        LoginPwdAty login = ChatTesting.launch(LoginPwdAty.class, new Intent(app, LoginPwdAty.class));
        weChatInstalled();
        login.findViewById(R.id.rl_wechat).performClick();
        weChatSignsIn(""); // an auth code that WeChat's API does not take, as an expired one
        TestBackend.settle();
        assertEquals("登录失败", toast());
        // Either no dialog at all or a hidden one passes, so the check holds whether or not a
        // loading dialog was ever shown.
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aNewAccountBindsTheWeChatAccountItSignsInWith() throws Exception {
        Intent registered = new Intent(app, RegisterSuccessActivity.class)
                .putExtra("mobile", "13800000002").putExtra("cypher", "qwe456");
        RegisterSuccessActivity success = ChatTesting.launch(RegisterSuccessActivity.class, registered);
        weChatInstalled();
        success.findViewById(R.id.rl_wechat).performClick();
        weChatSignsIn("wx_sunqi");
        // The first sign-in opens BindWXActivity. Its finish button starts a second sign-in,
        // answered with the same code, which ends on MainActivity as user 2 with that WeChat id
        // stored as the user's openid.
        BindWXActivity bind = opened(BindWXActivity.class);
        bind.findViewById(R.id.tv_finish).performClick();
        weChatSignsIn("wx_sunqi");
        opened(MainActivity.class);
        assertEquals("2", UserUtil.getUserId());
        synchronized (server.store()) {
            assertEquals("wx_sunqi", server.store().find("users", "id", "2").get("openid").getAsString());
        }
    }
}
