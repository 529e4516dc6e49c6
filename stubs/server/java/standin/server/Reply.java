/*
 * Stand-in for the app's backend (see README, "The backend stand-in server"): an answer with its
 * HTTP status and body, and the JSON helpers the routes build their answers with.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public final class Reply {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    public final int httpStatus;
    public final String contentType;
    public final byte[] body;

    public Reply(int httpStatus, String contentType, byte[] body) {
        this.httpStatus = httpStatus;
        this.contentType = contentType;
        this.body = body;
    }

    /** A web page, status 200. */
    public static Reply html(String page) {
        return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** Any value as a JSON answer with the given HTTP status. */
    public static Reply json(int httpStatus, Object value) {
        return new Reply(httpStatus, "application/json; charset=utf-8",
                GSON.toJson(value instanceof JsonElement ? value : GSON.toJsonTree(value))
                        .getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The app's own (index.php / ck.php) convention read by StatusBean, MessageBean and friends:
     * {"status": code, "message": text}, plus the given extra fields.
     */
    public static JsonObject status(int status, String message, Object... extra) {
        JsonObject o = obj("status", status, "message", message);
        merge(o, obj(extra));
        return o;
    }

    /** OkHttpManage logs the user out on a status 301-308 answer: 301 = no such user or session. */
    public static JsonObject expired() {
        return status(301, "登录失效，请重新登录！");
    }

    /** A JSON object from name, value pairs; values go through Gson (null gives JSON null). */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.add(String.valueOf(kv[i]), tree(kv[i + 1]));
        }
        return o;
    }

    public static JsonArray array(Iterable<?> items) {
        JsonArray a = new JsonArray();
        for (Object item : items) {
            a.add(tree(item));
        }
        return a;
    }

    /** A copy of a stored row without the given fields (e.g. a password). */
    public static JsonObject copy(JsonObject row, String... without) {
        JsonObject o = row.deepCopy();
        for (String f : without) {
            o.remove(f);
        }
        return o;
    }

    /** Puts each field of from into to (overwriting). */
    public static JsonObject merge(JsonObject to, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            to.add(e.getKey(), e.getValue());
        }
        return to;
    }

    /** Page number page (from 1) of size rows each; a page or size under 1 counts as 1. */
    static <T> List<T> page(List<T> all, int page, int size) {
        size = Math.max(1, size);
        int from = Math.min(all.size(), (Math.max(1, page) - 1) * size);
        return all.subList(from, Math.min(all.size(), from + size));
    }

    static JsonElement tree(Object value) {
        if (value == null) {
            return JsonNull.INSTANCE;
        }
        return value instanceof JsonElement ? (JsonElement) value : GSON.toJsonTree(value);
    }
}
