package com.renritor.renrenhudong.activity;

import static com.renritor.renrenhudong.testing.AppTesting.opened;
import static com.renritor.renrenhudong.testing.AppTesting.passSliderCheck;
import static com.renritor.renrenhudong.testing.AppTesting.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.renritor.renrenhudong.R;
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
import org.robolectric.shadows.ShadowDisplay;

import standin.server.StandInServer;

/** Registering with phone, password and SMS code; resetting a forgotten password; changing it. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @After
    public void stopBackend() {
        server.stop();
    }

    /**
     * The field has to be an EditText, or the cast throws.
     */
    private static void type(Activity screen, int field, String text) {
        ((EditText) screen.findViewById(field)).setText(text);
    }

    /** The soft keyboard takes half the screen and closes again. */
    private static void keyboardOpensAndCloses(Activity screen) throws Exception {
        View window = screen.getWindow().getDecorView();
        ShadowDisplay display = shadowOf(screen.getWindowManager().getDefaultDisplay());
        int height = screen.getWindowManager().getDefaultDisplay().getHeight();
        // Halving the display height and dispatching a global layout makes the screen see the
        // keyboard as open; restoring the height and dispatching again makes it see the keyboard
        // close, and the number check runs on that close.
        display.setHeight(height / 2);
        window.getViewTreeObserver().dispatchOnGlobalLayout();
        display.setHeight(height);
        window.getViewTreeObserver().dispatchOnGlobalLayout();
        TestBackend.until(() -> true);
    }

    private String password(String userId) {
        synchronized (server.store()) {
            // Throws if no user has that id; the password is read as a plain string.
            return server.store().find("users", "id", userId).get("password").getAsString();
        }
    }

    @Test
    public void aNewNumberRegistersWithItsCodeAndLogsInToSetUpTheProfile() throws Exception {
        server = TestBackend.start(app, null);
        RegisterActivity register = ChatTesting.launch(RegisterActivity.class, new Intent(app, RegisterActivity.class));
        type(register, R.id.et_phoneNumber, "13800000001");
        keyboardOpensAndCloses(register);
        // This number is already in the store, so the check answers with the toast for an existing
        // number.
        TestBackend.until(() -> "手机号码已存在".equals(toast()));
        type(register, R.id.et_phoneNumber, "13900000009");
        keyboardOpensAndCloses(register);
        type(register, R.id.et_passWord, "abcdef");
        // "abcdef" does not meet the password rule, so the hint view is shown.
        assertTrue(register.findViewById(R.id.register_tv_pwd_dismatch).isShown());
        View send = register.findViewById(R.id.tv_send);
        TestBackend.until(() -> { // the button opens once the number is checked and the password fits
            type(register, R.id.et_passWord, "abc999");
            return send.isEnabled();
        });
        // The button has just been seen enabled, so this click sends the code request.
        register.findViewById(R.id.tv_send).performClick();
        passSliderCheck();
        VerifyActivity verify = opened(VerifyActivity.class);
        // Typing the whole code into the code view submits it; no button is pressed.
        type(verify, R.id.verifyCodeView, server.lastSms("13900000009"));
        RegisterSuccessActivity success = opened(RegisterSuccessActivity.class);
        success.findViewById(R.id.btn_jump).performClick();
        TestBackend.until(success::isFinishing);
        // The intent the success screen started when it finished.
        Intent profile = ChatTesting.next(success);
        assertEquals(MyAccountAty.class.getName(), profile.getComponent().getClassName());
        assertEquals("1", profile.getStringExtra("isFirst"));
        // Registration also logs in: the locally stored user now has the new number.
        assertEquals("13900000009", UserUtil.getUser().getQm_user().getMobile());
    }

    @Test
    public void theSendButtonOpensWhenTheNumberIsCheckedAfterThePasswordWasTyped() throws Exception {
        server = TestBackend.start(app, null);
        RegisterActivity register = ChatTesting.launch(RegisterActivity.class, new Intent(app, RegisterActivity.class));
        // The password is typed before the number here, the reverse of the first test; the button
        // must still open once the number check answers.
        type(register, R.id.et_passWord, "abc999");
        type(register, R.id.et_phoneNumber, "13900000009");
        keyboardOpensAndCloses(register);
        TestBackend.until(() -> register.findViewById(R.id.tv_send).isEnabled());
    }

    @Test
    public void aForgottenPasswordIsResetWithTheCodeSentToTheNumber() throws Exception {
        server = TestBackend.start(app, null);
        ForgetPasswordAty forget = ChatTesting.launch(ForgetPasswordAty.class, new Intent(app, ForgetPasswordAty.class));
        type(forget, R.id.et_phoneNumber, "13800000002");
        forget.findViewById(R.id.tv_send).performClick();
        passSliderCheck();
        // Sending the code is asynchronous, so the test waits for the server to record it before
        // reading it.
        TestBackend.until(() -> server.lastSms("13800000002") != null);
        type(forget, R.id.et_VerCode, server.lastSms("13800000002"));
        forget.findViewById(R.id.tv_findPW).performClick();
        TestBackend.until(() -> forget.findViewById(R.id.llTwo).isShown());
        type(forget, R.id.etPwd1, "new456");
        type(forget, R.id.etPwd2, "new457");
        forget.findViewById(R.id.tv_findPW2).performClick();
        // A mismatched second entry is refused on the device, so the toast is there at once
        // without waiting.
        assertEquals("两次输入的密码不一致", toast());
        type(forget, R.id.etPwd2, "new456");
        forget.findViewById(R.id.tv_findPW2).performClick();
        TestBackend.until(forget::isFinishing);
        assertEquals("密码重置成功，请登录", toast());
        // User 2 holds this number in the store, and its password is now the new one.
        assertEquals("new456", password("2"));
    }

    @Test
    public void aChangedPasswordLogsTheUserOutToTheLogin() throws Exception {
        // Starting with "1" and then calling ChatTesting.init puts the test already logged in as
        // user 1, without the login screen.
        server = TestBackend.start(app, "1");
        ChatTesting.init(app, server);
        ResetPasswordAty change = ChatTesting.launch(ResetPasswordAty.class, new Intent(app, ResetPasswordAty.class));
        type(change, R.id.etOldPwd, "abc123");
        type(change, R.id.etPwd1, "abc123");
        type(change, R.id.etPwd2, "abc123");
        change.findViewById(R.id.btnSave).performClick();
        // A new password equal to the old one is refused on the device before any request.
        assertEquals("新密码不能和旧密码相同", toast());
        type(change, R.id.etPwd1, "xyz789");
        type(change, R.id.etPwd2, "xyz789");
        change.findViewById(R.id.btnSave).performClick();
        // Waits for the login screen to open after the change succeeds.
        opened(LoginPwdAty.class);
        assertTrue(change.isFinishing());
        // The stored token is cleared, so the app is logged out.
        assertNull(ACache.get(app).getAsString("token"));
        assertEquals("xyz789", password("1"));
    }
}
