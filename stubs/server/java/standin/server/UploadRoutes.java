/*
 * Stand-in for the app's backend (see README, "The backend stand-in server"): image upload. The
 * app gets an upload token from ck.php/PushApi/niu_token (bean Qiniu: token, dir) and sends the
 * file with the Qiniu SDK's form upload: a multipart POST to the upload host's root with the
 * fields token, key and file, answered {hash, key}. In test mode the app points the SDK's upload
 * host and UrlConfig.IMG_URL at this server, which serves each stored file back at GET /KEY.
 * The token has the SDK's form "access key:sign:base64url(policy)", whose policy the SDK reads.
 */
package standin.server;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import static standin.server.Store.str;

final class UploadRoutes implements StandInServer.Routes {
    static final String DIR = "img/";
    static final long TOKEN_LIFETIME_S = 3600;

    @Override
    public void register(Router r, Store store) {
        r.get("ck.php/PushApi/niu_token", req -> {
            long deadline = System.currentTimeMillis() / 1000 + TOKEN_LIFETIME_S;
            String policy = Reply.obj("scope", "quma", "deadline", deadline).toString();
            String token = "standin:" + store.randomHex(10) + ":" + Base64.getUrlEncoder()
                    .encodeToString(policy.getBytes(StandardCharsets.UTF_8));
            store.table("upload_tokens").add(Reply.obj("token", token, "deadline", deadline));
            return Reply.obj("code", 200, "msg", "ok", "token", token, "dir", DIR);
        });
        r.post("", req -> {
            JsonObject token = store.find("upload_tokens", "token", req.param("token"));
            if (token == null || token.get("deadline").getAsLong() < System.currentTimeMillis() / 1000) {
                return Reply.json(401, Reply.obj("error", "bad token"));
            }
            Req.Upload file = req.files.get("file");
            if (file == null || file.bytes.length == 0) {
                return Reply.json(400, Reply.obj("error", "file is empty"));
            }
            String hash = sha1(file.bytes);
            String key = req.param("key", hash);
            if (store.find("uploads", "key", key) != null) {
                return Reply.json(614, Reply.obj("error", "file exists"));
            }
            store.table("uploads").add(Reply.obj("key", key, "hash", hash, "mime", file.contentType,
                    "data", Base64.getEncoder().encodeToString(file.bytes)));
            return Reply.obj("hash", hash, "key", key);
        });
        r.get(DIR + "{name}", req -> {
            JsonObject file = store.find("uploads", "key", DIR + req.param("name"));
            return file == null ? Reply.json(404, Reply.obj("error", "not found"))
                    : new Reply(200, str(file, "mime"), Base64.getDecoder().decode(str(file, "data")));
        });
    }

    private static String sha1(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
