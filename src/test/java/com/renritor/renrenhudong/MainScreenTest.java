/*
 * Launches MainActivity for a user and checks its tab switching, the double back press that leaves
 * it, the update offer, the new-user red packet, a start without a stored user, and the logout
 * when the backend no longer knows the user. Each test starts a backend through TestBackend, edits
 * its store under the store's lock before the launch, then launches through ChatTesting.
 * dialogWith polls the shown dialogs for one holding a given view, and shows asks the fragment
 * manager whether a tab's fragment is visible. After each test, TestBackend.settle runs before the
 * backend stops.
 */
package com.renritor.renrenhudong;

import static com.renritor.renrenhudong.testing.AppTesting.channel;
import static com.renritor.renrenhudong.testing.AppTesting.opened;
import static com.renritor.renrenhudong.testing.AppTesting.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renritor.renrenhudong.activity.LoginPwdAty;
import com.renritor.renrenhudong.event.SwitchEvent;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;
import com.renritor.renrenhudong.util.ACache;
import com.renritor.renrenhudong.util.UserUtil;
import com.renritor.renrenhudong.widget.dialog.HongbaoDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/**
 * The main screen as the start opens it for a logged-in user: its five tabs, leaving it, the
 * update check, the new-user red packet; and an answer that the session ended.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @After
    public void stopBackend() throws Exception {
        TestBackend.settle();
        server.stop();
    }

    private void logIn(String userId) throws Exception {
        server = TestBackend.start(app, userId);
        ChatTesting.init(app, server);
    }

    /** The main screen as the start opens it. */
    private MainActivity launch() throws Exception {
        return ChatTesting.launch(MainActivity.class, new Intent(app, MainActivity.class));
    }

    /** The dialog that shows this view, once it shows. */
    private static Dialog dialogWith(int view) throws Exception {
        Dialog[] found = new Dialog[1];
        TestBackend.until(() -> {
            // Every shown dialog is scanned in each round; if several hold the view, the last one
            // found wins.
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(view) != null) {
                    found[0] = d;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static boolean shows(MainActivity main, String tab) {
        // isVisible holds only for a fragment that is added, not hidden and has an attached view.
        return main.getSupportFragmentManager().findFragmentByTag(tab).isVisible();
    }

    @Test
    public void theTabsSwitchByButtonAndByEventAndBackTwiceLeaves() throws Exception {
        channel("TE");
        logIn("1");
        MainActivity main = launch();
        // Home is the tab shown first.
        assertTrue(shows(main, "home") && main.rbMainPage.isSelected());
        main.rbOrder.performClick();
        TestBackend.until(() -> true);
        assertTrue(shows(main, "order") && main.rbOrder.isSelected());
        assertFalse(shows(main, "home") || main.rbMainPage.isSelected());
        // The event with index 2 must select the chat tab.
        EventBus.getDefault().post(new SwitchEvent(2));
        TestBackend.until(() -> true);
        assertTrue(shows(main, "chat") && main.rbChat.isSelected());

        // The first back press only shows "再按一次退出".
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", toast());
        Thread.sleep(2100); // the wall clock's 2 s
        // More than 2 s have passed, so this press counts as a new first press and the screen
        // stays.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        Thread.sleep(100);
        // 100 ms after the previous press, within the window, the second press finishes the
        // screen.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void theReleaseChannelOffersANewerVersionWhosePackageIsRefusedUnlessSignedAsTheApp() throws Exception {
        // Granted beforehand so the download can start without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        logIn("1");
        // The backend now offers version 1.9.2, shown in the dialog title as "最新版本：1.9.2".
        TestBackend.newerVersion(server);
        launch();
        Dialog update = dialogWith(R.id.tv_update_title);
        assertEquals("最新版本：1.9.2", ((TextView) update.findViewById(R.id.tv_update_title)).getText().toString());
        update.findViewById(R.id.btn_update_id_ok).performClick();
        TestBackend.until(() -> "下载失败，请重试".equals(toast()));
        // The bar stands at 100 when "下载失败，请重试" shows, so the file arrived in full before it was
        // refused.
        assertEquals(100, ((ProgressBar) update.findViewById(R.id.vProgress)).getProgress());
    }

    @Test
    public void aNewUserGetsTheRedPacketOnceAndIsShownWhereItWent() throws Exception {
        channel("TE");
        logIn("2");
        synchronized (server.store()) {
            // new_user is set before the launch, so the main screen offers the packet when it
            // starts.
            server.store().find("users", "id", "2").addProperty("new_user", "1");
        }
        MainActivity main = launch();
        Dialog packet = dialogWith(R.id.tvMoney);
        assertTrue(packet instanceof HongbaoDialog);
        assertEquals("5.0", ((TextView) packet.findViewById(R.id.tvMoney)).getText().toString());
        packet.findViewById(R.id.iv_close).performClick();
        TestBackend.until(() -> true);
        ArrayList<View> guide = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(guide, main.getString(R.string.hongbao_guide), View.FIND_VIEWS_WITH_TEXT);
        // After closing, the hongbao_guide text is found exactly once in the screen.
        assertEquals(1, guide.size());
        synchronized (server.store()) {
            // After the packet, the backend holds money "40.20" and new_user "0", and that cleared
            // flag keeps the packet from being offered again.
            assertEquals("40.20", server.store().find("users", "id", "2").get("money").getAsString());
            assertEquals("0", server.store().find("users", "id", "2").get("new_user").getAsString());
        }
    }

    @Test
    public void withoutAStoredUserOnlyThePasswordLoginOpens() throws Exception {
        channel("TE");
        // A null user id starts the backend with no stored user.
        server = TestBackend.start(app, null);
        launch();
        opened(LoginPwdAty.class);
        TestBackend.settle();
        // Drains every started activity; each must be the password login.
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertEquals(LoginPwdAty.class.getName(), next.getComponent().getClassName());
        }
    }

    @Test
    public void anAnswerThatTheSessionEndedLogsTheUserOutToTheLogin() throws Exception {
        channel("TE");
        logIn("1");
        synchronized (server.store()) { // the account was closed at the backend
            server.store().table("users").removeIf(user -> "1".equals(user.get("id").getAsString()));
        }
        MainActivity main = launch();
        opened(LoginPwdAty.class);
        // The answer ends with the toast "登录失效，请重新登录！".
        assertEquals("登录失效，请重新登录！", toast());
        // The stored user id is cleared to "" and the cached token is removed.
        assertEquals("", UserUtil.getUserId());
        assertNull(ACache.get(app).getAsString("token"));
        assertTrue(main.isFinishing());
    }
}
