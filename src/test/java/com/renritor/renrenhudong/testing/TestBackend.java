package com.renritor.renrenhudong.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.brivitia.commonlibrary.util.ACache;
import com.brivitia.commonlibrary.util.CommomUtil;
import com.renritor.renrenhudong.UrlConfig;
import com.renritor.renrenhudong.okhttp.OkHttpManage;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import standin.server.Reply;
import standin.server.StandInServer;

/**
 * The backend stand-in for a test, and the app pointed at it as a tester does it: test mode on, the
 * stand-in's URL typed into the host setting (which HostSettingActivity also puts into UrlConfig),
 * and a user of the seeds logged in.
 */
public final class TestBackend {
    private TestBackend() {
    }

    /** Starts the stand-in; userId null stays logged out. */
    public static StandInServer start(Context context, String userId) throws IOException {
        StandInServer server = StandInServer.start();
        CommomUtil.setTest(context, true);
        ACache cache = ACache.get(context);
        cache.put("host", "{\"isFree\":true,\"api\":\"" + server.url() + "\",\"m\":\"" + server.url() + "\"}");
        UrlConfig.POST_URL = server.url();
        UrlConfig.POST_URL_M = server.url().substring(0, server.url().length() - 1);
        UrlConfig.IMG_URL = server.url();
        if (userId != null) {
            cache.put("user_id", userId);
            synchronized (server.store()) {
                cache.put("token", server.store().newToken(userId));
            }
        }
        return server;
    }

    /** The maker publishes a newer version of the app (1.9.2) than the seed's current one. */
    public static void newerVersion(StandInServer server) {
        synchronized (server.store()) {
            server.store().table("versions").add(Reply.obj("type", "1", "edition", "99", "title", "1.9.2",
                    "content", "修复已知问题", "size", "18.6M", "pict", "apk/quma_99.apk", "force", "0"));
        }
    }

    /**
     * Waits until every request of the app has been answered and its answer handled, so that no
     * answer reaches the next test (the app's OkHttp client outlives a test).
     */
    public static void settle() throws Exception {
        OkHttpClient client = client();
        until(() -> client.dispatcher().runningCallsCount() == 0);
        until(() -> true); // the last answers, handed to the main thread
    }

    /** Waits until every request of the app has been answered, leaving the answers queued on the main thread, at most 10 s. */
    public static void answered() throws Exception {
        OkHttpClient client = client();
        long end = System.currentTimeMillis() + 10000;
        while (client.dispatcher().runningCallsCount() != 0) {
            assertTrue("timed out waiting for the server", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** The app's OkHttp client (OkHttpManage's). */
    private static OkHttpClient client() throws Exception {
        Field field = OkHttpManage.class.getDeclaredField("mClient");
        field.setAccessible(true);
        return (OkHttpClient) field.get(OkHttpManage.getInstance());
    }

    /** Runs the main looper until the condition holds (answers arrive from other threads), at most 10 s. */
    public static void until(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting for the app", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }
}
