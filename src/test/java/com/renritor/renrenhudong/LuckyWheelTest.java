/*
 * Checks that the floating wheel of the main screen and the wheel on the mall tab each open their
 * web page with the user's parameters. The test starts a backend for user "1", sets up chat
 * against it and launches MainActivity. wheelPage confirms that an intent targets
 * HomeBannerXiangQingAty, launches it and returns the URL its WebView last loaded. After the test,
 * settle runs before the backend is stopped.
 */
package com.renritor.renrenhudong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;
import com.renritor.renrenhudong.web.HomeBannerXiangQingAty;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/** The lucky wheel: the floating wheel of the main screen and a member's wheel on the mall tab. */
@RunWith(RobolectricTestRunner.class)
public class LuckyWheelTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @After
    public void stopBackend() throws Exception {
        // Settled first, so work the test left behind still meets a running backend.
        TestBackend.settle();
        server.stop();
    }

    private String wheelPage(Intent intent) throws Exception {
        assertEquals(HomeBannerXiangQingAty.class.getName(), intent.getComponent().getClassName());
        HomeBannerXiangQingAty page = ChatTesting.launch(HomeBannerXiangQingAty.class, intent);
        return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
    }

    @Test
    public void theFloatingWheelAndAMembersWheelOnTheMallTabOpenTheirPages() throws Exception {
        server = TestBackend.start(app, "1"); // a black-gold member
        ChatTesting.init(app, server);
        MainActivity main = ChatTesting.launch(MainActivity.class, new Intent(app, MainActivity.class));
        View wheel = main.findViewById(R.id.img_suspension_img);
        assertEquals(View.VISIBLE, wheel.getVisibility());
        wheel.performClick();
        String page = wheelPage(ChatTesting.next(main));
        // Only the part up to "city=" is checked; the city's value is not pinned.
        assertTrue(page, page.startsWith(UrlConfig.POST_URL_M + "/luck/index.html?user_id=1&is_app=1&dev=android&city="));

        ChatTesting.click(main, R.id.rbFind);
        // The floating wheel is hidden while the mall tab shows.
        assertEquals(View.GONE, wheel.getVisibility());
        View mall = main.getSupportFragmentManager().findFragmentByTag("find").getView();
        View shopWheel = mall.findViewById(R.id.luckydraw_img);
        // The mall wheel is polled because it appears only after the tab's data has loaded.
        TestBackend.until(() -> shopWheel.getVisibility() == View.VISIBLE);
        shopWheel.performClick();
        page = wheelPage(ChatTesting.next(main));
        assertTrue(page, page.startsWith(UrlConfig.POST_URL_M + "/luck/shop/index.html?user_id=1&"));
        mall.findViewById(R.id.luckydrawclose_img).performClick();
        // Closing hides the mall wheel itself.
        assertEquals(View.GONE, shopWheel.getVisibility());
    }
}
