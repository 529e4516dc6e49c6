/*
 * Checks how BaseObserver turns a thrown error or a received BaseResponse into a single callback.
 * Parse and network failures become ApiException codes 1001 to 1004. An HTTP error whose body has
 * the server's JSON shape yields the server's own code and message. onNext passes a response to
 * onSuccess only when its code is 200 and success is true. Recorder keeps whatever reached each
 * callback so the tests can assert on it.
 */
package com.brivitia.commonlibrary.base.observer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.brivitia.commonlibrary.base.exception.ApiException;
import com.brivitia.commonlibrary.base.moder.BaseResponse;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import retrofit2.HttpException;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class BaseObserverTest {

    /**
     * Both fields stay null until the matching callback runs.
     */
    static class Recorder extends BaseObserver<BaseResponse<String>> {
        BaseResponse<String> success;
        ApiException error;

        @Override
        public void onSuccess(BaseResponse<String> response) {
            success = response;
        }

        @Override
        public void onError(ApiException ex) {
            error = ex;
        }
    }

    /**
     * Calls the inherited onError(Throwable), which must route to onError(ApiException) without
     * also touching onSuccess.
     */
    private static ApiException failWith(Throwable e) {
        Recorder recorder = new Recorder();
        recorder.onError(e);
        assertNull(recorder.success);
        return recorder.error;
    }

    private static BaseResponse<String> response(String json) {
        // Parses with the raw class, so data stays a plain string.
        return new Gson().fromJson(json, BaseResponse.class);
    }

    private static HttpException httpError(String body) {
        // A 500 reply with the given body; an HTML body is not JSON, so it maps to 1002 rather
        // than to a server code.
        return new HttpException(Response.error(500, ResponseBody.create(MediaType.parse("application/json"), body)));
    }

    @Test
    public void networkFailuresMapToTheLocalCodes() {
        assertEquals(1001, failWith(new JsonParseException("bad")).getCode());
        assertEquals("解析数据失败", failWith(new JsonParseException("bad")).getMsg());
        assertEquals(1002, failWith(httpError("<html>")).getCode());
        assertEquals(1003, failWith(new ConnectException()).getCode());
        assertEquals(1003, failWith(new UnknownHostException()).getCode());
        assertEquals(1004, failWith(new SocketTimeoutException()).getCode());
    }

    @Test
    public void httpErrorBodyGivesTheServersCodeAndMessage() {
        ApiException e = failWith(httpError("{\"code\":10002,\"msg\":\"请先完善资料\"}"));
        assertEquals(10002, e.getCode());
        assertEquals("请先完善资料", e.getMsg());
    }

    @Test
    public void onlyAnOkAndSuccessfulResponseReachesOnSuccess() {
        Recorder ok = new Recorder();
        // Code 200 with success true reaches onSuccess unchanged, along with serverUnixTime.
        BaseResponse<String> good = response("{\"code\":200,\"success\":true,\"data\":\"d\",\"serverUnixTime\":5}");
        ok.onNext(good);
        assertSame(good, ok.success);
        assertEquals(5, good.getServerUnixTime());

        Recorder refused = new Recorder();
        // A refusal that reports success false is sent to onError with the response's code and
        // message.
        refused.onNext(response("{\"code\":200,\"success\":false,\"msg\":\"已是好友\"}"));
        assertNull(refused.success);
        assertEquals(200, refused.error.getCode());
        assertEquals("已是好友", refused.error.getMsg());

        Recorder failed = new Recorder();
        // Success true is not enough: a non-200 code goes to onError.
        failed.onNext(response("{\"code\":500,\"success\":true,\"msg\":\"系统繁忙\"}"));
        assertNull(failed.success);
        assertEquals(500, failed.error.getCode());
    }
}
