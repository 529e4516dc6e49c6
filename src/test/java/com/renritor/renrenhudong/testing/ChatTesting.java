package com.renritor.renrenhudong.testing;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.brivitia.chat.manager.ChatApiServerManager;
import com.brivitia.chat.model.ChatLoginModel;
import com.brivitia.chat.model.ChatUserModel;
import com.brivitia.chat.model.request.GetChatTokenRequest;
import com.brivitia.chat.model.request.GetChatUserInfoRequest;
import com.brivitia.chat.util.ChatSPUtils;
import com.brivitia.commonlibrary.R;
import com.brivitia.commonlibrary.util.ACache;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.renritor.renrenhudong.bean.UserInfoBean;
import com.renritor.renrenhudong.util.SPUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Reply;
import standin.server.StandInServer;


/**
 * The chat module's user as the app keeps it (QM hands it to the modules and starts the IM), the
 * IM login as MainActivity makes it, and the steps a user takes between the chat screens.
 */
public final class ChatTesting {
    private ChatTesting() {
    }

    /** What the user does on a screen. */
    public interface Act<T> {
        void on(T screen) throws Exception;
    }

    /**
     * Keeps TestBackend's logged-in user as the app's log-in keeps it (the user bean under
     * "FUN_CODE"/"userInfo"), where QM's user source for the modules reads it.
     */
    public static void init(Application app, StandInServer server) {
        String id = ACache.get(app).getAsString("user_id");
        JsonObject user;
        synchronized (server.store()) {
            user = Reply.copy(server.store().find("users", "id", id), "password");
        }
        SPUtils.saveBean2Sp(app, new Gson().fromJson(Reply.obj("qm_user", user).toString(), UserInfoBean.class), "FUN_CODE", "userInfo");
    }

    /**
     * The chat login of MainActivity: the token of user/register, RongIM.connect, then the profile
     * of user/baseInfo into RongIM and the saved ChatLoginModel. Returns the connected user id.
     */
    public static String connect(Application app) throws Exception {
        String token = ChatApiServerManager.getChatToken(new GetChatTokenRequest()).blockingFirst().getData().getToken();
        final String[] connected = new String[1];
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                connected[0] = userId;
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }

            @Override
            public void onTokenIncorrect() {
            }
        });
        TestBackend.until(() -> connected[0] != null);
        ChatUserModel user = ChatApiServerManager.getChatUserInfo(new GetChatUserInfoRequest()).blockingFirst().getData();
        ChatLoginModel login = new ChatLoginModel();
        login.setToken(token);
        login.setChatUserModel(user);
        RongIM.getInstance().refreshUserInfoCache(new UserInfo(connected[0], user.getNickName(), Uri.parse(user.getPortrait())));
        ChatSPUtils.saveChatLoginInfo(app, connected[0], login);
        return connected[0];
    }

    /** The phone knows where it is (Shenzhen, by the network provider), and the app may ask. */
    public static void located(Application app) {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(22.5431);
        here.setLongitude(114.0579);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(here);
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) throws Exception {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        TestBackend.until(() -> true);
        return activity;
    }

    /** A screen of the app to open others from, as their callers do. */
    public static Activity caller() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** The screen the activity opened last (and forgets it). */
    public static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        return intent;
    }

    /** Opens the screen the caller opened for a result, lets the user act on it, and hands its result to the caller. */
    public static <T extends Activity> T answer(Activity caller, Class<T> type, Act<T> user) throws Exception {
        Intent started = next(caller);
        T screen = launch(type, started);
        user.on(screen);
        TestBackend.until(screen::isFinishing);
        shadowOf(caller).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        TestBackend.until(() -> true);
        return screen;
    }

    /** The row of a list once the list has it, laid out as the screen shows it. */
    public static View row(RecyclerView list, int position) throws Exception {
        TestBackend.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Picks an entry of the BottomListDialog that shows. */
    public static void pick(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(R.id.ll_container)).getChildAt(position).performClick();
    }

    /** Confirms the dialog that shows (CommonConfirmDialog and the chat's own). */
    public static void confirm() {
        View confirm = ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm);
        confirm.performClick();
    }
}
