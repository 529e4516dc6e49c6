package com.renritor.renrenhudong.web;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.base.BaseWebActivity;
import com.renritor.renrenhudong.fragment.MineFragment;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.MerchantTesting;
import com.renritor.renrenhudong.testing.TestBackend;
import com.renritor.renrenhudong.web.jsInterface.AndroidtoJs;
import com.yzq.zxinglibrary.android.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.StandInServer;

/** The merchant back office (趣Boss) from the mine tab: old or new, on the host of the setting, and its scan-to-verify. */
@RunWith(RobolectricTestRunner.class)
public class QuBossAtyTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = MerchantTesting.start(app);
        // Granted up front, so any screen that checks these permissions finds them held and shows
        // no request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopBackend() throws Exception {
        TestBackend.settle();
        server.stop();
    }

    /** The scanner opened by the page's scanAction reads the code given. */
    private static void scan(BaseWebActivity page, String code) throws Exception {
        WebView web = page.findViewById(R.id.webView);
        ((AndroidtoJs) shadowOf(web).getJavascriptInterface("app")).scanAction();
        // The lambda receives the CaptureActivity the page started: it types the code into the
        // first child of the scanner's form and clicks the second, as a user would.
        ChatTesting.answer(page, CaptureActivity.class, scanner -> {
            ViewGroup form = (ViewGroup) ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
            ((EditText) form.getChildAt(0)).setText(code);
            form.getChildAt(1).performClick();
        });
    }

    @Test
    public void theBackOfficeOpensOnTheSettingsHostAndVerifiesAScannedCode() throws Exception {
        // A plain FragmentActivity hosts the fragment, so only MineFragment's own code runs around
        // the click.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = MineFragment.getInstance();
        // commitNow attaches the fragment synchronously, so getView() is already non-null on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        mine.getView().findViewById(R.id.rl_fapiao).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llOld).performClick();
        QuBossAty old = MerchantTesting.follow(host, QuBossAty.class);
        // server.url() ends with a slash (TestBackend drops it only for POST_URL_M), so the old
        // back office's path follows it directly.
        assertEquals(server.url() + "mobileboss/adm.php?ctl=login", shadowOf((WebView) old.findViewById(R.id.webView)).getLastLoadedUrl());

        mine.getView().findViewById(R.id.rl_fapiao).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.llNew).performClick();
        QuBossNewAty boss = MerchantTesting.follow(host, QuBossNewAty.class);
        WebView web = boss.findViewById(R.id.webView);
        assertEquals(server.url() + "account", shadowOf(web).getLastLoadedUrl());

        scan(boss, "123456789012");
        // Twelve digits pass the check and reach the page as a quoted argument of its veriyCode
        // function.
        assertEquals("javascript:veriyCode(\"123456789012\")", shadowOf(web).getLastLoadedUrl());
        scan(boss, "12345678901a");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // The last loaded URL is still the first code's call, which shows the rejected code never
        // reached the page.
        assertEquals("javascript:veriyCode(\"123456789012\")", shadowOf(web).getLastLoadedUrl());
    }
}
