package com.brivitia.goonmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivitia.commonlibrary.util.ACache;
import com.brivitia.commonlibrary.util.CommomUtil;
import com.brivitia.goonmodules.activity.MainActivity;
import com.brivitia.goonmodules.utils.NoDoubleClickUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.renritor.renrenhudong.fragment.HomePageFragment;
import com.renritor.renrenhudong.testing.TestApp;

import standin.server.StandInServer;

/**
 * The travel jobs run against the stand-in server: the app in test mode with the server typed into
 * the host setting, and the black-gold member 13800000001 (id 1) logged in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TravelTest {
    protected final Application app = RuntimeEnvironment.getApplication();
    protected StandInServer server;

    @Before
    public void startServerAndLogIn() throws Exception {
        // the double-click guard keeps the last click's time across tests
        TestApp.resetStatic(NoDoubleClickUtils.class, "lastClickTime");
        server = StandInServer.start();
        CommomUtil.setTest(app, true);
        ACache.get(app).put("host", "{\"isFree\":true,\"api\":\"" + server.url() + "\"}");
        logIn("1", "13800000001");
    }

    protected void logIn(String userId, String mobile) {
        ACache cache = ACache.get(app);
        cache.put("user_id", userId);
        cache.put("user_mobile", mobile);
        synchronized (server.store()) {
            cache.put("token", server.store().newToken(userId));
        }
    }

    /** Closes the screens (they leave EventBus and stop asking the server), then the server. */
    @After
    public void closeScreensAndStopServer() {
        for (ActivityController<?> screen : screens.values()) {
            if (!screen.get().isDestroyed()) {
                screen.pause().stop().destroy();
            }
        }
        server.stop();
    }

    private final java.util.Map<Activity, ActivityController<?>> screens = new java.util.HashMap<>();

    protected <T extends Activity> T start(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.put(controller.get(), controller);
        return controller.get();
    }

    /** The travel home as the app's home tab opens it. */
    protected MainActivity travelHome() throws Exception {
        FragmentActivity host = start(FragmentActivity.class, new Intent(app, FragmentActivity.class));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomePageFragment.getInstance()).commitNow();
        host.findViewById(com.renritor.renrenhudong.R.id.tv_travel).performClick();
        return next(MainActivity.class);
    }

    /** Comes back to a screen that another one covered. */
    protected void backTo(Activity screen) {
        screens.get(screen).pause().resume();
    }

    /** Picks a date in the date dialog on screen: today's day of the year given. */
    protected static void pickYear(int year) throws Exception {
        View dialog = latestDialog();
        android.widget.NumberPicker years = firstPicker(dialog);
        java.lang.reflect.Method set = android.widget.NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        set.setAccessible(true);
        set.invoke(years, year, true);
        clickText(dialog, "确定");
    }

    private static android.widget.NumberPicker firstPicker(View v) {
        if (v instanceof android.widget.NumberPicker) {
            return (android.widget.NumberPicker) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.widget.NumberPicker found = firstPicker(((android.view.ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Starts the screen that the app has just asked for, which must be the given one. */
    protected <T extends Activity> T next(Class<T> screen) throws Exception {
        await(screen.getSimpleName() + " started", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return start(screen, intent);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the requests run until the condition holds (at most 10 s). */
    protected static void await(String what, Condition condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.holds()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    protected interface Condition {
        boolean holds();
    }

    /** The row of a list, laid out so that it can be clicked. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View root, int id) {
        return String.valueOf(((TextView) root.findViewById(id)).getText());
    }

    /** Clicks the view showing exactly this text (a dialog's entry or button). */
    protected static void clickText(View root, String text) {
        View found = find(root, text);
        assertNotNull("nothing shows " + text, found);
        found.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(String.valueOf(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static View latestDialog() {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** A trip API request made outside the app, e.g. to book what a test then finds in the app. */
    protected JsonObject trip(String path, String data) throws Exception {
        String body = "{\"apiKey\":\"TEST\",\"sign\":\"0123456789ABCDEF0123456789ABCDEF\",\"timestamp\":\"\",\"data\":" + data + "}";
        Request request = new Request.Builder().url(server.url() + "tripapi/" + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    /**
     * Pays on the screen with the given button: the payment app (the stand-in) answers unpaid, and
     * back on the screen the user is asked whether the payment went through and says yes.
     */
    protected void payUnpaid(Activity screen, String button) throws Exception {
        clickText(screen.getWindow().getDecorView(), button);
        await("the question after paying", () -> {
            backTo(screen);
            android.app.Dialog asked = org.robolectric.shadows.ShadowDialog.getLatestDialog();
            return asked instanceof android.app.AlertDialog && asked.isShowing()
                    && "是否支付成功".equals(String.valueOf(shadowOf((android.app.AlertDialog) asked).getMessage()));
        });
        ((android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The payment app was asked to pay this kind of order (4 flight, 5 train, 6 flight change) and amount. */
    protected void assertPaymentAskedFor(String orderType, double amount) {
        synchronized (server.store()) {
            java.util.List<JsonObject> payments = server.store().table("ticket_payments");
            JsonObject last = payments.get(payments.size() - 1);
            assertEquals(orderType, last.get("orderType").getAsString());
            assertEquals(amount, last.get("amt").getAsDouble(), 0.001);
        }
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
