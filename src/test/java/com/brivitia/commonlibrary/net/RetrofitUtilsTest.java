/*
 * Checks the shared Retrofit client and BaseUtils.getServerUrl against a host setting stored in
 * ACache under "host". One test serves a fixed JSON reply from a JDK HttpServer on a free local
 * port and records the path and headers of the latest request. With test mode on and that host
 * stored, a call through RetrofitUtils must reach the local server with the cached token and the
 * registered user id. The other test checks that the release base URL is used unless test mode is
 * on and isFree is true.
 */
package com.brivitia.commonlibrary.net;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brivitia.commonlibrary.base.IGetUserInfo;
import com.brivitia.commonlibrary.base.UserInfoUtil;
import com.brivitia.commonlibrary.base.moder.BaseResponse;
import com.brivitia.commonlibrary.util.ACache;
import com.brivitia.commonlibrary.util.CommomUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import io.reactivex.Observable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.http.GET;

@RunWith(RobolectricTestRunner.class)
public class RetrofitUtilsTest {
    /**
     * The base URL expected whenever the stored host is not used.
     */
    private static final String RELEASE = "http://api.service.example/v2/";
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Stays null in the test that starts no server, which is why stopServer checks for null.
     */
    private HttpServer server;

    interface ChatApi {
        @GET("quma-chat/v2/app/im/user/baseInfo")
        Observable<BaseResponse<String>> baseInfo();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Only isFree and api vary; the other host fields are fixed.
     */
    private void hostSetting(boolean isFree, String api) {
        ACache.get(context).put("host", "{\"apiChecked\":1,\"mChecked\":2,\"isFree\":" + isFree + ",\"api\":\"" + api + "\",\"m\":\"\"}");
    }

    @Test
    public void inTestModeTheSharedClientCallsTheTypedHostWithTheHeaders() throws Exception {
        final Map<String, String> seen = new HashMap<>();
        // Port 0 lets the system choose a free port, which is read back below to build the host.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each request overwrites the map, so after the second call it holds that call's path and
        // headers.
        server.createContext("/", exchange -> {
            seen.put("path", exchange.getRequestURI().getPath());
            seen.put("token", exchange.getRequestHeaders().getFirst("token"));
            seen.put("userid", exchange.getRequestHeaders().getFirst("userid"));
            byte[] body = "{\"code\":200,\"success\":true,\"data\":\"小明\"}".getBytes(StandardCharsets.UTF_8);
            // Sends the exact body length so the client reads the whole reply.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        CommomUtil.setTest(context, true);
        hostSetting(true, "http://127.0.0.1:" + server.getAddress().getPort());
        UserInfoUtil.getInstance().registerUserInfo(new IGetUserInfo() {
            @Override
            public String getUserId() {
                return "7";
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

        ChatApi api = RetrofitUtils.getRetrofit().create(ChatApi.class);
        // The first call, made before any token is cached, must still succeed.
        assertEquals("小明", api.baseInfo().blockingFirst().getData()); // no token yet, as before a login
        // The token the client sends as the token header is read from ACache.
        ACache.get(context).put("token", "tk");
        BaseResponse<String> response = api.baseInfo().blockingFirst();

        assertEquals("小明", response.getData());
        // The stored host has no trailing slash, yet the request path still begins with a single
        // slash.
        assertEquals("/quma-chat/v2/app/im/user/baseInfo", seen.get("path"));
        assertEquals("tk", seen.get("token"));
        assertEquals("7", seen.get("userid"));
    }

    @Test
    public void theReleaseServerStaysOutsideTestModeOrWithoutATypedHost() {
        hostSetting(true, "http://127.0.0.1:9");
        assertEquals(RELEASE, BaseUtils.getServerUrl(context));
        CommomUtil.setTest(context, true);
        // In test mode a stored host without a trailing slash gets one, so ":9" becomes ":9/".
        assertEquals("http://127.0.0.1:9/", BaseUtils.getServerUrl(context));
        // With isFree false the stored host is ignored even in test mode.
        hostSetting(false, "http://127.0.0.1:9/");
        assertEquals(RELEASE, BaseUtils.getServerUrl(context));
    }
}
