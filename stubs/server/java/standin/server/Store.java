/*
 * Stand-in for the app's backend (see README, "The backend stand-in server"): the state, held in
 * memory. Each seed file stubs/server/seed/NAME.json (a JSON array of objects) becomes the table
 * NAME; tables that no seed names start empty. Rows are Gson JsonObjects that the routes read and
 * change. The store also issues SMS codes (written to the log and kept for tests) and log-in
 * tokens. The server runs every route while holding this object's lock.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    /** How long an SMS code stays good, and how many codes a number may get in that time. */
    static final long SMS_LIFETIME_MS = 10 * 60 * 1000;
    static final int SMS_PER_LIFETIME = 5;

    private final Map<String, List<JsonObject>> tables = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Loads every NAME.json of the folder as the table NAME. */
    public static Store load(Path seedDir) throws IOException {
        Store store = new Store();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(seedDir, "*.json")) {
            for (Path f : files) {
                String name = f.getFileName().toString().replaceFirst("\\.json$", "");
                JsonArray rows = JsonParser.parseString(
                        new String(Files.readAllBytes(f), StandardCharsets.UTF_8)).getAsJsonArray();
                List<JsonObject> table = store.table(name);
                for (JsonElement row : rows) {
                    table.add(row.getAsJsonObject());
                }
            }
        }
        return store;
    }

    /** The rows of a table (made empty on first use). */
    public List<JsonObject> table(String name) {
        List<JsonObject> t = tables.get(name);
        if (t == null) {
            t = new ArrayList<>();
            tables.put(name, t);
        }
        return t;
    }

    /** The first row whose field, read as a string, equals value; null when none does. */
    public JsonObject find(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(str(row, field))) {
                return row;
            }
        }
        return null;
    }

    /** Every row whose field, read as a string, equals value. */
    public List<JsonObject> where(String table, String field, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject row : table(table)) {
            if (value != null && value.equals(str(row, field))) {
                found.add(row);
            }
        }
        return found;
    }

    /**
     * Adds a row and returns the stored row: without an "id" it is a copy that starts with the next
     * number (as a string) after the table's ids.
     */
    public JsonObject insert(String table, JsonObject row) {
        if (!row.has("id")) {
            long max = 0;
            for (JsonObject r : table(table)) {
                try {
                    max = Math.max(max, Long.parseLong(str(r, "id")));
                } catch (NumberFormatException ignored) {
                    // ids that are not numbers take no part in the count
                }
            }
            JsonObject numbered = Reply.obj("id", String.valueOf(max + 1));
            row = Reply.merge(numbered, row);
        }
        table(table).add(row);
        return row;
    }

    /** A field read as a string ("" when absent or null). */
    public static String str(JsonObject row, String field) {
        JsonElement v = row == null ? null : row.get(field);
        return v == null || v.isJsonNull() ? "" : v.isJsonPrimitive() ? v.getAsString() : v.toString();
    }

    // ---- log-in tokens (table "sessions": token, user_id) ----

    /** A new log-in token for the user. */
    public String newToken(String userId) {
        String token = randomHex(16);
        table("sessions").add(Reply.obj("token", token, "user_id", userId));
        return token;
    }

    /** Ends every session of the user (log out, new password). */
    public void endSessions(String userId) {
        table("sessions").removeIf(s -> userId.equals(str(s, "user_id")));
    }

    /**
     * The logged-in user a request speaks for, or null (answer it with Reply.expired()). The user
     * comes from the "user_id" parameter or the "userid" header; a "token" header or parameter,
     * when sent, must be a live session of that user (or, alone, names the user).
     */
    public JsonObject sessionUser(Req req) {
        String userId = req.param("user_id", req.header("userid"));
        String token = req.param("token", req.header("token"));
        if (!token.isEmpty()) {
            JsonObject session = find("sessions", "token", token);
            if (session == null || (!userId.isEmpty() && !userId.equals(str(session, "user_id")))) {
                return null;
            }
            userId = str(session, "user_id");
        }
        return userId.isEmpty() ? null : find("users", "id", userId);
    }

    // ---- SMS codes (table "sms": mobile, purpose, code, time, used) ----

    /**
     * Issues a 6-digit code to the number for a purpose (e.g. "login", "register"), writes it to
     * the log, and returns it; returns null when the number already had SMS_PER_LIFETIME codes in
     * the last SMS_LIFETIME_MS.
     */
    public String issueSms(String mobile, String purpose) {
        long now = System.currentTimeMillis();
        int recent = 0;
        for (JsonObject s : where("sms", "mobile", mobile)) {
            if (now - s.get("time").getAsLong() < SMS_LIFETIME_MS) {
                recent++;
            }
        }
        if (recent >= SMS_PER_LIFETIME) {
            return null;
        }
        String code = String.format("%06d", random.nextInt(1000000));
        table("sms").add(Reply.obj("mobile", mobile, "purpose", purpose, "code", code, "time", now, "used", false));
        System.out.println("[stand-in server] SMS to " + mobile + " (" + purpose + "): " + code);
        return code;
    }

    /** True, and the code is used up, when it is a live unused code of that number and purpose. */
    public boolean useSms(String mobile, String purpose, String code) {
        long now = System.currentTimeMillis();
        for (JsonObject s : where("sms", "mobile", mobile)) {
            if (purpose.equals(str(s, "purpose")) && str(s, "code").equals(code.trim())
                    && !s.get("used").getAsBoolean() && now - s.get("time").getAsLong() < SMS_LIFETIME_MS) {
                s.addProperty("used", true);
                return true;
            }
        }
        return false;
    }

    /** The last code sent to the number (any purpose), or null: what the user reads on the phone. */
    public String lastSms(String mobile) {
        List<JsonObject> sent = where("sms", "mobile", mobile);
        return sent.isEmpty() ? null : str(sent.get(sent.size() - 1), "code");
    }

    public String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
