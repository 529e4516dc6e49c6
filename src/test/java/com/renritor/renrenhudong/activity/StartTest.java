/*
 * Starts the app the way the launcher does and checks where the splash leads. The outcome depends
 * on the channel set with AppTesting.channel, the FirstRun preference and whether a token is
 * cached. launch starts WelcomeAty with the package's launch intent and advances the main looper
 * past the splash delay. opened then returns the activity started next. Each test has its own
 * server, whose url the host-setting test types in as the api address.
 */
package com.renritor.renrenhudong.activity;

import static com.renritor.renrenhudong.testing.AppTesting.channel;
import static com.renritor.renrenhudong.testing.AppTesting.opened;
import static com.renritor.renrenhudong.testing.AppTesting.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.brivitia.commonlibrary.util.CommomUtil;
import com.renritor.renrenhudong.MainActivity;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.util.ACache;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * The start: the launcher's splash, the guide on the first run, then by channel the login or the
 * main screen (release channel "PE") or the host setting (any other channel, test mode).
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        // Unlike the other tests, this plain start seeds no logged-in user through TestBackend.
        server = StandInServer.start();
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Starts the app from the launcher, as Android does, and lets the splash run its 2 s. */
    private void launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ChatTesting.launch(WelcomeAty.class, launcher);
        // 2100 ms covers the splash's 2 s plus a margin; idling for less would leave the next
        // activity not yet started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
    }

    private void notTheFirstRun() {
        // Writes First=false into the FirstRun preferences in private mode (0). commit writes
        // synchronously, so launch already sees it.
        app.getSharedPreferences("FirstRun", 0).edit().putBoolean("First", false).commit();
    }

    @Test
    public void theFirstRunShowsTheGuideWhoseLastPageOnATestChannelOpensTheHostSetting() throws Exception {
        // "TE" is not "PE", so the app runs in test mode.
        channel("TE");
        launch();
        GuideAty guide = opened(GuideAty.class);
        View start = guide.findViewById(R.id.guide_tv_start);
        // The start button is hidden until the pager reaches the third page, index 2.
        assertFalse(start.isShown());
        ViewPager pages = guide.findViewById(R.id.guide_vp);
        pages.setCurrentItem(2);
        assertTrue(start.isShown());
        start.performClick();
        opened(HostSettingActivity.class);
        assertTrue(CommomUtil.isTest(app));

        launch(); // the next start skips the guide
        opened(HostSettingActivity.class);
    }

    @Test
    public void theReleaseChannelOpensTheLoginWithoutATokenAndTheMainScreenWithOne() throws Exception {
        // No channel is set here, and the assertion below shows that this default is not test
        // mode.
        notTheFirstRun();
        launch();
        opened(LoginPwdAty.class);
        assertFalse(CommomUtil.isTest(app));

        // With a token cached under "token", the next launch goes to MainActivity instead of the
        // login.
        ACache.get(app).put("token", "a token");
        launch();
        opened(MainActivity.class);
    }

    @Test
    public void theHostSettingInFreeModeNeedsBothAddressesAndPointsTheAppAtThem() throws Exception {
        notTheFirstRun();
        channel("TE");
        launch();
        HostSettingActivity setting = opened(HostSettingActivity.class);
        // Ticking rb turns on free mode, where the addresses are checked in order: api first, then
        // m, each with its own toast.
        setting.findViewById(R.id.rb).performClick();
        setting.findViewById(R.id.btn).performClick();
        assertEquals("api不能为空", toast());
        ((EditText) setting.findViewById(R.id.etApi)).setText(server.url());
        setting.findViewById(R.id.btn).performClick();
        assertEquals("m不能为空", toast());
        ((EditText) setting.findViewById(R.id.etM)).setText("http://127.0.0.1:1");
        setting.findViewById(R.id.btn).performClick();
        opened(LoginPwdAty.class);
        // Saving points POST_URL and IMG_URL at the api address and POST_URL_M at the m address,
        // then opens the login.
        assertEquals(server.url(), UrlConfig.POST_URL);
        assertEquals("http://127.0.0.1:1", UrlConfig.POST_URL_M);
        assertEquals(server.url(), UrlConfig.IMG_URL);
        assertTrue(CommomUtil.isTest(app));

        launch(); // the next start shows the choices made before
        setting = opened(HostSettingActivity.class);
        // The tick and the api address are restored from what the previous run saved.
        assertTrue(((CheckBox) setting.findViewById(R.id.rb)).isChecked());
        assertEquals(server.url(), ((EditText) setting.findViewById(R.id.etApi)).getText().toString());
    }
}
