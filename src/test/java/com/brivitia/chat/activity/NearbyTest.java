/*
 * Drives the shake, nearby-people and blacklist screens under Robolectric against a server that is
 * started fresh for each test as user 1. Each test seeds or inspects that server's store. It then
 * launches a screen through the shared helpers and feeds it sensor events, list pulls or taps. It
 * waits with TestBackend.until for the asynchronous answer to appear, and then asserts on views,
 * on the next started Intent or on the server's tables. Every read or write of the store holds the
 * store object's monitor, the same lock used for each access in these tests.
 */
package com.brivitia.chat.activity;

import static com.renritor.renrenhudong.testing.ChatTesting.click;
import static com.renritor.renrenhudong.testing.ChatTesting.confirm;
import static com.renritor.renrenhudong.testing.ChatTesting.launch;
import static com.renritor.renrenhudong.testing.ChatTesting.next;
import static com.renritor.renrenhudong.testing.ChatTesting.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brivitia.chat.R;
import com.brivitia.chat.model.QRCodeMsgModel;
import com.google.gson.JsonObject;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import standin.server.Reply;
import standin.server.StandInServer;

/**
 * People around 张三 (user 1, in Shenzhen; 李四 and 赵六 shared their locations nearby): shake (J20),
 * nearby people and clearing my location (J21), and the blacklist (J22).
 */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {
    /**
     * The one Robolectric application, passed to every helper and to each screen's Intent.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced before each test and stopped after it, so rows seeded by one test never reach the
     * next.
     */
    private StandInServer server;

    @Before
    public void start() throws Exception {
        // Started as user "1", which is the id that me() looks up.
        server = TestBackend.start(app, "1");
        // Gives this server to the shared helpers before any screen is launched.
        ChatTesting.init(app, server);
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Returns the current user's row, found by id under the store's lock; the tests check whether
     * its latitude key is present.
     */
    private JsonObject me() {
        synchronized (server.store()) {
            return server.store().find("chat_users", "id", "1");
        }
    }

    @Test
    public void shakingAtTheSameTimeAsSomeoneNearbyFindsThem() throws Exception {
        // Without this call the nearby screen shows a location-failure toast instead of loading,
        // as withoutALocationTheScreenSaysSoInsteadOfLoading checks.
        ChatTesting.located(app);
        synchronized (server.store()) {
            // Stamped with the current time so that user 4's shake counts as happening at the same
            // moment as the one sent below.
            server.store().table("chat_shakes").add(Reply.obj("user_id", "4", "latitude", 22.5602, "longitude", 114.0910,
                    "time", System.currentTimeMillis()));
        }
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Robolectric's sensor manager starts with no sensors, so an accelerometer is added for
        // the activity to register against.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        ShakeItOffActivity shake = launch(ShakeItOffActivity.class, new Intent(app, ShakeItOffActivity.class));
        // A single reading with a large first-axis value stands in for the shake gesture.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{12f, 3f, 9.8f}).setTimestamp(1).build());
        View found = shake.findViewById(R.id.ll_shake_success);
        // Each round advances the main looper's clock by 100 ms so that delayed UI work runs, and
        // it stops once the match panel is visible.
        TestBackend.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return found.getVisibility() == View.VISIBLE;
        });
        assertEquals("赵六", ((TextView) shake.findViewById(R.id.tv_friend_name)).getText().toString());
        assertEquals("相距3公里", ((TextView) shake.findViewById(R.id.tv_friend_distance)).getText().toString());
        click(shake, R.id.bt_detail);
        Intent profile = next(shake);
        // The profile Intent carries the matched user in the parcelable "msg"; source 4 marks a
        // shake, where the nearby list below uses 5.
        assertEquals("4", profile.<QRCodeMsgModel>getParcelableExtra("msg").getUserId());
        assertEquals(4, profile.getIntExtra("source", 0));
    }

    @Test
    public void aShakeIsFeltAgainAfterTheScreenWasCovered() throws Exception {
        ChatTesting.located(app);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // setup() takes the activity through create, start and resume; a pause followed by a
        // resume then mimics the screen being covered and uncovered.
        ActivityController<ShakeItOffActivity> shake = Robolectric.buildActivity(ShakeItOffActivity.class).setup();
        shake.pause().resume();
        // Passes only if the activity is registered as a listener again after resuming.
        assertTrue(shadowOf(sensors).hasListener(shake.get()));
    }

    @Test
    public void nearbyPeopleAreListedByDistanceUntilIClearMyLocation() throws Exception {
        ChatTesting.located(app);
        NearByFriendsActivity nearby = launch(NearByFriendsActivity.class, new Intent(app, NearByFriendsActivity.class));
        RecyclerView list = nearby.findViewById(R.id.nearByFriendsRecycle);
        // The result is dropped; the call is only to reach the second row before any text is read.
        row(list, 1);
        assertEquals("李四", ((TextView) row(list, 0).findViewById(R.id.tv_nick_name)).getText().toString());
        assertEquals("赵六", ((TextView) row(list, 1).findViewById(R.id.tv_nick_name)).getText().toString());
        // The nearest person is listed first, with the distance in metres.
        assertEquals("距离我927米", ((TextView) row(list, 0).findViewById(R.id.tv_nearby_distance)).getText().toString());
        assertTrue(me().has("latitude"));
        row(list, 0).findViewById(R.id.bt_detail_nearby).performClick();
        Intent profile = next(nearby);
        assertEquals("2", profile.<QRCodeMsgModel>getParcelableExtra("msg").getUserId());
        assertEquals(5, profile.getIntExtra("source", 0));

        // Clearing asks for confirmation first; the wait for a dialog holding bt_quit marks the
        // end of the clear, after which user 1's row must have lost its latitude.
        click(nearby, R.id.tv_clear_info);
        confirm();
        TestBackend.until(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_quit) != null);
        assertFalse(me().has("latitude"));
    }

    @Test
    public void withoutALocationTheScreenSaysSoInsteadOfLoading() throws Exception {
        // Here located() is never called, so the screen has no position.
        launch(NearByFriendsActivity.class, new Intent(app, NearByFriendsActivity.class));
        assertEquals("获取位置信息失败", ShadowToast.getTextOfLatestToast());
        // Any loading dialog shown on launch must already be dismissed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aRefreshStartsThePagesAnew() throws Exception {
        ChatTesting.located(app);
        // Adds ten users, ids 101 to 110, at latitudes 22.60 to 22.69 in steps of 0.01 on the same
        // longitude, which with the two seeded neighbours makes twelve nearby people.
        synchronized (server.store()) {
            for (int i = 0; i < 10; i++) {
                server.store().table("chat_users").add(Reply.obj("id", String.valueOf(101 + i), "nickName", "路人" + i,
                        "quCode", "walker" + i, "latitude", 22.6 + i * 0.01, "longitude", 114.1));
            }
        }
        NearByFriendsActivity nearby = launch(NearByFriendsActivity.class, new Intent(app, NearByFriendsActivity.class));
        RecyclerView list = nearby.findViewById(R.id.nearByFriendsRecycle);
        SmartRefreshLayout refresh = nearby.findViewById(R.id.refreshLayout);
        // Reaching row 9 means the first page has loaded with ten rows.
        row(list, 9);
        // Load-more adds the remaining two (10 + 2 = 12) and refresh goes back to 10. A second
        // load-more gives 12 again only if the refresh reset paging to the first page.
        pull(refresh::autoLoadMore, () -> list.getAdapter().getItemCount() == 12);
        pull(refresh::autoRefresh, () -> list.getAdapter().getItemCount() == 10);
        pull(refresh::autoLoadMore, () -> list.getAdapter().getItemCount() == 12);
    }

    /** A pull of the list, its animation run on the screen's clock until the list shows the answer. */
    private static void pull(Runnable gesture, java.util.concurrent.Callable<Boolean> shown) throws Exception {
        // Idles two seconds first so that the previous pull's animation has finished before the
        // next gesture starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        gesture.run();
        TestBackend.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shown.call();
        });
    }

    @Test
    public void someoneIsTakenOffMyBlacklist() throws Exception {
        synchronized (server.store()) {
            // User 1 has blocked user 6.
            server.store().table("chat_blacklist").add(Reply.obj("user_id", "1", "black_id", "6"));
        }
        ChatSetActivity settings = launch(ChatSetActivity.class, new Intent(app, ChatSetActivity.class));
        click(settings, R.id.rl_black_list);
        // The settings row starts the blacklist screen; next(settings) yields that Intent, which
        // is then launched.
        BlackListActivity blacklist = launch(BlackListActivity.class, next(settings));
        RecyclerView list = blacklist.findViewById(R.id.rcy_list);
        assertEquals("陈晨", ((TextView) row(list, 0).findViewById(R.id.tv_name)).getText().toString());
        // Tapping the row itself opens the blocked user's profile.
        row(list, 0).performClick();
        assertEquals("6", next(blacklist).<QRCodeMsgModel>getParcelableExtra("msg").getUserId());

        // The remove button inside the row asks for confirmation; once the empty tip shows, the
        // server's blacklist table must be empty.
        row(list, 0).findViewById(R.id.ll_remove).performClick();
        confirm();
        TestBackend.until(() -> blacklist.findViewById(R.id.tv_empty_tip).getVisibility() == View.VISIBLE);
        synchronized (server.store()) {
            assertTrue(server.store().table("chat_blacklist").isEmpty());
        }
    }
}
