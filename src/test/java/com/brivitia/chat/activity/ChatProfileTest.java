/*
 * Tests the chat profile flow under Robolectric, each test starting its own backend. User 3 has no
 * chat profile and user 1 already has one. The chat-token presenter is driven through a reflective
 * proxy view. FillChatUserInfoMainActivity is filled in through its sub-screens with the
 * ChatTesting helpers, which launch activities and answer the screens they open. After commit, the
 * tests read the saved chat_users row from the store and the login info cached by ChatSPUtils. For
 * a new user they also connect RongIM with the returned token.
 */
package com.brivitia.chat.activity;

import static com.renritor.renrenhudong.testing.ChatTesting.answer;
import static com.renritor.renrenhudong.testing.ChatTesting.click;
import static com.renritor.renrenhudong.testing.ChatTesting.launch;
import static com.renritor.renrenhudong.testing.ChatTesting.next;
import static com.renritor.renrenhudong.testing.ChatTesting.pick;
import static com.renritor.renrenhudong.testing.ChatTesting.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brivitia.chat.R;
import com.brivitia.chat.iview.IGetChatTokenView;
import com.brivitia.chat.presenter.GetChatTokenPresenter;
import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.chat.model.ChatLoginModel;
import com.brivitia.chat.util.ChatSPUtils;
import com.google.gson.JsonObject;
import com.renritor.renrenhudong.fragment.HomePageFragment;
import com.renritor.renrenhudong.testing.ChatTesting;
import com.renritor.renrenhudong.testing.TestBackend;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;

import io.rong.imkit.RongIM;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.Reply;
import standin.server.StandInServer;
import standin.server.Store;

/**
 * The chat profile: the IM login's answer to a user without one (J1's 10002), created the first
 * time (J2), and edited from the chat settings (J3).
 */
@RunWith(RobolectricTestRunner.class)
public class ChatProfileTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @After
    public void stop() {
        // Every test starts its own server with its own user, so only the stopping is shared here.
        server.stop();
    }

    /** A picture picked in the album (the picker's result). */
    private Intent album() throws Exception {
        // Writes a few bytes to the cache so the path handed back as the picker's result names an
        // existing file.
        File photo = new File(app.getCacheDir(), "face.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 1, 2, 3});
        }
        // The result extra holds a one-item list of paths, the shape used for the album picker's
        // result.
        return new Intent().putStringArrayListExtra("result", new ArrayList<>(Collections.singletonList(photo.getPath())));
    }

    private JsonObject profile(String userId) {
        // Reads under the store's lock, as the additions in these tests do.
        synchronized (server.store()) {
            return server.store().find("chat_users", "id", userId);
        }
    }

    @Test
    public void theImLoginTellsAUserWithoutChatProfileToFillItIn() throws Exception {
        server = TestBackend.start(app, "3");
        ChatTesting.init(app, server);
        Object[] answer = new Object[1];
        // The proxy implements IGetChatTokenView. It records the first argument of any
        // onGetChatToken… callback and returns null from every method.
        IGetChatTokenView mainActivity = (IGetChatTokenView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IGetChatTokenView.class}, (proxy, method, args) -> {
                    if (method.getName().startsWith("onGetChatToken")) {
                        answer[0] = args[0];
                    }
                    return null;
                });
        new GetChatTokenPresenter(mainActivity).getChatToken();
        TestBackend.until(() -> answer[0] != null);
        // For a user without a profile, the presenter reports an ApiException carrying 10002.
        assertEquals(10002, ((ApiException) answer[0]).getCode());
    }

    @Test
    public void aUserWithoutChatProfileFillsItInAndGetsAWorkingImToken() throws Exception {
        server = TestBackend.start(app, "3");
        ChatTesting.init(app, server);
        FillChatUserInfoMainActivity form = launch(FillChatUserInfoMainActivity.class, new Intent(app, FillChatUserInfoMainActivity.class));
        TextView commit = form.findViewById(R.id.tv_commit);
        // Commit stays disabled until every field below has been filled.
        assertFalse(commit.isEnabled());

        click(form, R.id.rl_photo);
        pick(1);
        Intent picker = next(form);
        // The album result is delivered to the form as if the picker had returned it.
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, album());
        click(form, R.id.ll_name);
        answer(form, SetContentActivity.class, screen -> {
            ((EditText) screen.findViewById(R.id.et_text)).setText("王五");
            click(screen, R.id.iv_confirm);
        });
        click(form, R.id.ll_qu_id);
        answer(form, SetInterestNumActivity.class, screen -> {
            ((EditText) screen.findViewById(R.id.et_text)).setText("wangwu");
            click(screen, R.id.iv_confirm);
        });
        assertEquals("趣ID：wangwu", ((TextView) form.findViewById(R.id.tv_qu_id)).getText().toString());
        click(form, R.id.ll_sex);
        // The choice made with pick(0) here is saved as sex "1".
        pick(0);
        click(form, R.id.ll_address);
        answer(form, FillProvinceActivity.class, provinces -> {
            RecyclerView list = provinces.findViewById(R.id.rcy_list);
            // rows: the location title, "no location", the whole-country title, then the provinces
            row(list, 5).performClick();
            // Row 5 is 广东省, and row 2 of its cities gives the 深圳市 that the address shows below.
            answer(provinces, FillCityActivity.class, cities -> {
                row(cities.findViewById(R.id.rcy_list), 2).performClick();
                click(cities, R.id.iv_confirm);
            });
        });
        assertEquals("广东省深圳市", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
        click(form, R.id.ll_personal_sign);
        answer(form, FillPersonalSignActivity.class, screen -> {
            ((EditText) screen.findViewById(R.id.et_text)).setText("爱爬山");
            click(screen, R.id.iv_confirm);
        });

        assertTrue(commit.isEnabled());
        click(form, R.id.tv_commit);
        // Waits until the form finishes after commit.
        TestBackend.until(form::isFinishing);

        JsonObject saved = profile("3");
        assertEquals("王五", Store.str(saved, "nickName"));
        assertEquals("wangwu", Store.str(saved, "quCode"));
        assertEquals("1", Store.str(saved, "sex"));
        assertEquals("440300", Store.str(saved, "areaId"));
        assertEquals("爱爬山", Store.str(saved, "personSignature"));
        // The photo is uploaded, and the portrait becomes its URL under the backend's img/chat_
        // path.
        assertTrue(Store.str(saved, "portrait").startsWith(server.url() + "img/chat_"));
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The new IM token comes back in the form's result under EXTRA_TOKEN. It is also cached
        // for user 3 along with the chosen 趣ID.
        String token = shadowOf(form).getResultIntent().getStringExtra(FillChatUserInfoMainActivity.EXTRA_TOKEN);
        ChatLoginModel login = ChatSPUtils.getChatLoginInfo(app, "3");
        assertEquals(token, login.getToken());
        assertEquals("wangwu", login.getChatUserModel().getQuCode());
        final String[] connected = new String[1];
        // Connecting proves the token works. Success records user id "3", and a rejected token
        // records "incorrect", which ends the wait with a failing assertion.
        RongIM.connect(token, new io.rong.imlib.RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String userId) {
                connected[0] = userId;
            }

            @Override
            public void onError(io.rong.imlib.RongIMClient.ErrorCode errorCode) {
            }

            @Override
            public void onTokenIncorrect() {
                connected[0] = "incorrect";
            }
        });
        TestBackend.until(() -> connected[0] != null);
        assertEquals("3", connected[0]);
    }

    @Test
    public void theProfileFormAndRegionPickerOfferTheLocationTheHomeTabGot() throws Exception {
        server = TestBackend.start(app, "3");
        ChatTesting.init(app, server);
        ChatTesting.located(app);
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // After ChatTesting.located, the home fragment is hosted until its static city reads 深圳.
        // The form then prefills its address from that location.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, HomePageFragment.getInstance()).commitNow();
        TestBackend.until(() -> HomePageFragment.city.equals("深圳"));

        FillChatUserInfoMainActivity form = launch(FillChatUserInfoMainActivity.class, new Intent(app, FillChatUserInfoMainActivity.class));
        assertEquals("广东省深圳市", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
        click(form, R.id.ll_address);
        answer(form, FillProvinceActivity.class, provinces -> {
            // With a location available, row 1 holds the located region, and the 广东省 row is marked
            // as the selected area.
            View located = row(provinces.findViewById(R.id.rcy_list), 1);
            assertEquals("广东省深圳市", ((TextView) located.findViewById(R.id.tv_location)).getText().toString());
            View guangdong = row(provinces.findViewById(R.id.rcy_list), 5);
            assertEquals("广东省", ((TextView) guangdong.findViewById(R.id.tv_province)).getText().toString());
            assertEquals(View.VISIBLE, guangdong.findViewById(R.id.tv_selected_area).getVisibility());
            // Clicking the located row sets the form's address directly.
            located.performClick();
        });
        assertEquals("广东省深圳市", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
    }

    @Test
    public void aRegionWithoutCitiesOrAnEmptyRegionListStillOpens() throws Exception {
        server = TestBackend.start(app, "1");
        ChatTesting.init(app, server);
        synchronized (server.store()) {
            // Adds a province that has no cities. The test reaches it at row 8 of the list.
            server.store().table("chat_areas").add(Reply.obj("title", "台湾省"));
        }
        FillProvinceActivity provinces = launch(FillProvinceActivity.class, new Intent(app, FillProvinceActivity.class));
        row(provinces.findViewById(R.id.rcy_list), 8).performClick();
        FillCityActivity cities = launch(FillCityActivity.class, next(provinces));
        // The city list of a region without cities still opens, with one item.
        assertEquals(1, ((RecyclerView) cities.findViewById(R.id.rcy_list)).getAdapter().getItemCount());

        synchronized (server.store()) {
            // After every area is cleared, only the three leading rows remain in the list.
            server.store().table("chat_areas").clear();
        }
        RecyclerView none = launch(FillProvinceActivity.class, new Intent(app, FillProvinceActivity.class)).findViewById(R.id.rcy_list);
        TestBackend.until(() -> none.getAdapter() != null);
        assertEquals(3, none.getAdapter().getItemCount());
    }

    @Test
    public void theChatSettingsEditTheProfileWithTheIdLocked() throws Exception {
        server = TestBackend.start(app, "1");
        ChatTesting.init(app, server);
        ChatSetActivity settings = launch(ChatSetActivity.class, new Intent(app, ChatSetActivity.class));
        click(settings, R.id.rl_modify_info);
        FillChatUserInfoMainActivity form = launch(FillChatUserInfoMainActivity.class, next(settings));
        // Waits for the existing profile to load before checking its fields.
        TestBackend.until(() -> ((TextView) form.findViewById(R.id.tv_name)).length() > 0);
        assertEquals("张三", ((TextView) form.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("zhangsan", ((TextView) form.findViewById(R.id.tv_qu_id)).getText().toString());
        assertEquals("深圳市", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
        // The 趣ID row is disabled when editing, so quCode cannot change.
        assertFalse(form.findViewById(R.id.ll_qu_id).isEnabled());

        click(form, R.id.rl_photo);
        pick(1);
        shadowOf(form).receiveResult(next(form), Activity.RESULT_OK, album());
        click(form, R.id.ll_name);
        answer(form, SetContentActivity.class, screen -> {
            ((EditText) screen.findViewById(R.id.et_text)).setText("张三丰");
            click(screen, R.id.iv_confirm);
        });
        click(form, R.id.tv_commit);
        TestBackend.until(form::isFinishing);

        JsonObject saved = profile("1");
        assertEquals("张三丰", Store.str(saved, "nickName"));
        // quCode and areaId keep their stored values while the name and the photo change.
        assertEquals("zhangsan", Store.str(saved, "quCode"));
        assertEquals("440300", Store.str(saved, "areaId"));
    }
}
