package com.renritor.renrenhudong.testing;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.renritor.renrenhudong.MainActivity;
import com.renritor.renrenhudong.R;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.fragment.OrderFragment;
import com.renritor.renrenhudong.util.CommomUtil;
import com.renritor.renrenhudong.util.GsonUtil;
import com.renritor.renrenhudong.util.SPUtils;
import com.renritor.renrenhudong.util.UserUtil;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.server.StandInServer;

/**
 * The orders and refunds jobs' way in: a seed user logged in as LoginAty leaves it (the user info in
 * SharedPreferences and its cache), MainActivity on its orders tab, and the rows of the tabs' lists.
 */
public final class OrderTesting {
    private OrderTesting() {
    }

    /** The stand-in with the user logged in, as after LoginAty's success. */
    public static StandInServer start(Application app, String userId) throws IOException {
        StandInServer server = TestBackend.start(app, userId);
        JsonObject user;
        synchronized (server.store()) {
            user = server.store().find("users", "id", userId).deepCopy();
        }
        UserInfoBean bean = GsonUtil.getInstance().buildGson().fromJson("{\"status\":\"200\",\"qm_user\":" + user + "}", UserInfoBean.class);
        SPUtils.saveBean2Sp(app, bean, "FUN_CODE", "userInfo");
        CommomUtil.cacheBase(app);
        UserUtil.refreshUser();
        return server;
    }

    /**
     * Runs the main looper, its clock going on (refresh animations, delayed closes), until the
     * condition holds; answers come from other threads. At most 10 s.
     */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting for the app", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The app's main screen with its orders tab chosen, the tab's pager on the page given. */
    public static MainActivity ordersTab(Application app, int page) throws Exception {
        return ordersTab(Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)), page);
    }

    /** The same, through the activity's controller (to take it through pause and resume). */
    public static MainActivity ordersTab(ActivityController<MainActivity> controller, int page) throws Exception {
        MainActivity main = controller.setup().get();
        TestBackend.until(() -> true);
        main.findViewById(R.id.rbOrder).performClick();
        TestBackend.until(() -> OrderFragment.viewPager != null && OrderFragment.viewPager.getAdapter() != null);
        OrderFragment.viewPager.setCurrentItem(page);
        TestBackend.until(() -> true);
        return main;
    }

    /** The list of a fragment's view, once it shows at least the number of rows given. */
    public static ListView list(android.support.v4.app.Fragment fragment, int rows) throws Exception {
        TestBackend.until(() -> fragment.getView() != null
                && ((ListView) fragment.getView().findViewById(R.id.listView)).getAdapter().getCount() >= rows);
        return (ListView) fragment.getView().findViewById(R.id.listView);
    }

    /** A row of the list as its adapter binds it (the row's listeners act on its order). */
    public static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /** Presses the positive button of the AlertDialog that shows (the platform's, else the support library's). */
    public static void confirm() {
        android.app.AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        if (alert != null && alert.isShowing()) {
            alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertNotNull("no dialog shows", dialog);
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through its handler
    }

    /** The latest platform AlertDialog, or null. */
    public static android.app.AlertDialog alert() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }
}
