package com.renritor.renrenhudong.testing;

import android.app.Application;

import com.brivitia.chat.manager.ChatApiServerManager;
import com.brivitia.chat.manager.IMManager;
import com.brivitia.chat.model.request.GetChatTokenRequest;
import com.brivitia.commonlibrary.base.IGetUserInfo;
import com.brivitia.commonlibrary.base.UserInfoUtil;
import com.brivitia.commonlibrary.util.ACache;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * The chat joins of the app's start, made as the app's Application will make them after
 * BaseApplication has set up Retrofit: the logged-in user as the chat module's user source (the
 * user id that the app keeps, here the one TestBackend logged in), then the IM SDK. And the IM
 * connection as MainActivity makes it, with the token of user/register.
 */
public final class ChatTesting {
    private ChatTesting() {
    }

    public static void init(Application app) {
        final ACache cache = ACache.get(app);
        UserInfoUtil.getInstance().registerUserInfo(new IGetUserInfo() {
            @Override
            public String getUserId() {
                String id = cache.getAsString("user_id");
                return id == null ? "" : id;
            }

            @Override
            public String getUserName() {
                return "";
            }

            @Override
            public String getHeadPhotoUrl() {
                return "";
            }
        });
        IMManager.getInstance().init(app);
    }

    /** Connects the logged-in user to IM; returns the connected user id. */
    public static String connect() throws Exception {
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
        return connected[0];
    }
}
