/*
 * Robolectric tests of the mine tab. Each test runs against a StandInServer that TestBackend
 * starts for user "1" and hands to ChatTesting. A test first edits a row of the server's store
 * while holding its lock. It then brings the tab up, either through MainActivity's bottom bar or
 * by adding MineFragment.getInstance() to a bare FragmentActivity, and polls with
 * TestBackend.until until the loaded values appear. The assertions read TextViews by id and the
 * intents recorded by the shadowed activity.
 */
package com.renritor.renrenhudong.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.renritor.renrenhudong.MainActivity;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.activity.CustomeServiceAty;
import com.renritor.renrenhudong.activity.MyAccountAty;
import com.renritor.renrenhudong.activity.MyFunCouponAty;
import com.renritor.renrenhudong.activity.MyIncomeAty;
import com.renritor.renrenhudong.activity.NoticeCenterActivity;
import com.renritor.renrenhudong.activity.PlatformBalanceAty;
import com.renritor.renrenhudong.activity.RedEnvelopesAty;
import com.renritor.renrenhudong.activity.TiXianYuEAty;
import com.renritor.renrenhudong.activity.WishAty;
import com.renritor.renrenhudong.activity.YuEChongZhiAty;
import com.renritor.renrenhudong.web.BeanluckAty;
import com.renritor.renrenhudong.web.QuquanWAty;
import com.renritor.renrenhudong.web.RenewalAty;
import com.renritor.renrenhudong.web.SaveMoneyWAty;
import com.renritor.renrenhudong.web.WebAgentAty;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.server.StandInServer;

/** The mine tab of the main screen: the user's profile, money and membership, the unread dot, and its entries. */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {
    /**
     * The one Robolectric application shared by the backend, the chat setup and every activity the
     * tests build.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced in startBackend before each test, so store edits made by one test are not seen by
     * the next.
     */
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        // "1" is the user id the app runs as; the edits below change the users row with that id.
        server = TestBackend.start(app, "1");
        // Runs only after the server is up, because it is given the running server.
        ChatTesting.init(app, server);
    }

    @After
    public void stopBackend() throws Exception {
        // Waits for the background work the test started before the server it talks to is stopped.
        TestBackend.settle();
        server.stop();
    }

    /**
     * The cast is unchecked: the id must name a TextView inside root, or the test fails with a
     * ClassCastException or NullPointerException.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void theTabShowsTheUsersMoneyAndMembershipAndOpensItsScreens() throws Exception {
        // Every store edit holds the store's monitor, because the server reads the same store
        // while it answers the app.
        synchronized (server.store()) {
            // The qmCk_status value written here is the one the last row's intent must carry as
            // its qmCk_status extra.
            server.store().find("settings", "name", "qmCk_status").addProperty("value", "0");
        }
        // setup() takes the activity through create, start and resume, so its views exist before
        // the click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click comes before the lookup because the fragment is then found under the tag
        // "mine".
        main.findViewById(R.id.rbMine).performClick();
        final View mine = main.getSupportFragmentManager().findFragmentByTag("mine").getView();
        // Waits for three conditions together: the balance text, a visible notice dot and the
        // agent label. The assertions below run only once those values have been loaded.
        TestBackend.until(() -> text(mine, R.id.tv_balance).equals("￥520.00") && mine.findViewById(R.id.noticeNum).getVisibility() == View.VISIBLE
                && text(mine, R.id.tv_agent).equals("推店"));
        assertEquals("张三", text(mine, R.id.tv_name));
        assertEquals("黑金会员", text(mine, R.id.tv_vip_type));
        assertEquals("2030-12-31", text(mine, R.id.tv_what));
        assertEquals("￥88.50", text(mine, R.id.tv_income));
        assertEquals("3", text(mine, R.id.tv_coupon));
        // rows and screens are parallel arrays of 15 entries each: clicking rows[i] must start
        // screens[i].
        int[] rows = {R.id.rl_funcard, R.id.rl_shouru, R.id.rl_fenxiang, R.id.rl_balance, R.id.rl_chongzhi, R.id.rl_tixian,
                R.id.rl_hongbao, R.id.rl_xinyuan, R.id.rl_zhanghu, R.id.ivToPushKf, R.id.rl_update, R.id.rl_funnybeans, R.id.rl_coupon,
                R.id.ll_yisheng, R.id.rl_chuangke};
        Class<?>[] screens = {MyFunCouponAty.class, MyIncomeAty.class, NoticeCenterActivity.class, PlatformBalanceAty.class,
                YuEChongZhiAty.class, TiXianYuEAty.class, RedEnvelopesAty.class, WishAty.class, MyAccountAty.class,
                CustomeServiceAty.class, RenewalAty.class, BeanluckAty.class, QuquanWAty.class, SaveMoneyWAty.class, WebAgentAty.class};
        for (int i = 0; i < rows.length; i++) {
            mine.findViewById(rows[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only what
            // its own click started. A click that starts nothing gives null and fails at
            // getComponent.
            Intent opened = shadowOf(main).getNextStartedActivity();
            assertEquals(screens[i].getName(), opened.getComponent().getClassName());
            // The wish screen must receive the city held in HomePageFragment's static field.
            if (rows[i] == R.id.rl_xinyuan) {
                assertEquals(HomePageFragment.city, opened.getStringExtra("city"));
            }
            // The last row must pass on the "0" written into settings above, with group_id 2.
            if (rows[i] == R.id.rl_chuangke) {
                assertEquals("0", opened.getStringExtra("qmCk_status"));
                assertEquals(2, opened.getIntExtra("group_id", 0));
            }
        }
    }

    @Test
    public void aLargeIncomeIsShownToTheCent() throws Exception {
        synchronized (server.store()) {
            // The income is stored as the string "200000.13". The tab must show it with the
            // currency sign and both decimals, "￥200000.13".
            server.store().find("users", "id", "1").addProperty("u_cash_money", "200000.13");
        }
        // A bare FragmentActivity hosts the fragment on its own, with no bottom bar. commitNow
        // attaches it at once, so getView is usable on the next line.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = MineFragment.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        // The balance reaching "￥520.00" is taken as the sign that loading is done before the
        // income is read.
        TestBackend.until(() -> text(mine.getView(), R.id.tv_balance).equals("￥520.00"));
        assertEquals("￥200000.13", text(mine.getView(), R.id.tv_income));
    }

    @Test
    public void anExpiredBlackGoldMemberIsBronzeAndAskedToRenewOnce() throws Exception {
        synchronized (server.store()) {
            JsonObject user = server.store().find("users", "id", "1");
            // With is_vip "0" and exprie_status "1", the test expects "青铜会员", a hidden tv_what and
            // a renew dialog.
            user.addProperty("is_vip", "0");
            user.addProperty("exprie_status", "1");
        }
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment mine = MineFragment.getInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, mine).commitNow();
        TestBackend.until(() -> text(mine.getView(), R.id.tv_vip_type).equals("青铜会员"));
        assertEquals(View.GONE, mine.getView().findViewById(R.id.tv_what).getVisibility());
        // getLatestDialog returns the most recently created dialog, which here must be the renew
        // prompt.
        Dialog renew = ShadowDialog.getLatestDialog();
        // The prompt shows the user's name inside 【】 brackets.
        assertEquals("【张三】", text(renew.findViewById(android.R.id.content), R.id.tv_renewalname));
        renew.findViewById(R.id.tv_renewal).performClick();
        assertEquals(RenewalAty.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        // Loads the user a second time and lets it settle. The loop below then counts every shown
        // dialog that has a tv_renewal button and requires exactly one, so the reload must not add
        // a second prompt.
        mine.updateUser();
        TestBackend.settle();
        int renewals = 0;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            renewals += shown.findViewById(R.id.tv_renewal) != null ? 1 : 0;
        }
        assertEquals(1, renewals);
    }
}
