/*
 * Checks BaseOkHttpClient's builder in two ways. A form POST goes to the local test server, with a
 * callback that records whichever outcome arrives. A GET is only built, so its rewritten URL can
 * be inspected. The server is started without a user before each test and stopped after it.
 */
package com.renritor.renrenhudong.okhttp;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.bean.StatusBean;
import com.renritor.renrenhudong.testing.TestBackend;

import java.io.IOException;

import okhttp3.Call;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * The request builder every call of the app goes through: a form POST with its parameters, and in
 * test mode a GET with its query to another host (WeChat's web API) sent to the host setting's
 * server.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseOkHttpClientTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;
    /**
     * Holds whichever callback fired: an Integer code, the success object or the IOException.
     * JUnit creates a new instance for each test method, so it starts out null.
     */
    private Object answer;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start(app, null);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private void send(BaseOkHttpClient.Builder request) throws Exception {
        request.tag(this).build().enqueue(new BaseCallBack() {
            @Override
            public void onError(int code) {
                answer = code;
            }

            @Override
            public void onSuccess(Object o) {
                answer = o;
            }

            @Override
            public void onFailure(Call call, IOException e) {
                answer = e;
            }
        });
        // Blocks until one of the three callbacks has set answer, so the assertions only run after
        // the call has finished.
        TestBackend.until(() -> answer != null);
    }

    @Test
    public void postsTheFormParameters() throws Exception {
        send(BaseOkHttpClient.newBuilder().addParam("mobile", "13800000001").addParam("password", "wrong")
                .post().url(UrlConfig.POST_URL + "index.php/login/app_login_ajax.html"));
        // A wrong password is expected to return status 204 in the body; answer is parsed from its
        // string form, so this only works when onSuccess delivered the JSON body.
        assertEquals(204, new com.google.gson.Gson().fromJson(answer.toString(), StatusBean.class).getStatus());
    }

    @Test
    public void sendsOtherHostsToTheHostSettingInTestMode() {
        // Nothing is sent here, because only the request is built. The host is replaced by the
        // server's URL, and the path and query are kept.
        okhttp3.HttpUrl url = BaseOkHttpClient.newBuilder().get().url("https://api.weixin.qq.com/sns/userinfo")
                .addParam("access_token", "t").build().buildRequest().url();
        assertEquals(server.url() + "sns/userinfo?access_token=t", url.toString());
    }
}
