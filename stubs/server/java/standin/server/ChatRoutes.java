/*
 * Stand-in for the app's backend (see README, "The backend stand-in server"): the chat module's
 * 36 endpoints (com.brivitia.chat ChatApiServer, quma-chat/v2/app/im/...) - the chat profile and
 * the RongCloud IM token, friends and friend requests, follows and the blacklist, QR codes,
 * shake, nearby people and phone contacts, and groups.
 *
 * Answers are commonlibrary's BaseResponse {code, success, msg, serverUnixTime (s), data}: code
 * 200 with success true, or another code with success false (401 when no user is logged in,
 * 10002 when the user has no chat profile yet). The user is the app's logged-in user (the userid
 * and token headers of HeadInterceptor). The IM token has the form the RongIM stand-in checks
 * (stubs/java/io/rong/imkit/RongIM): userId + "@" + the first 16 hex digits of
 * SHA-256("rong-im-standin:" + userId).
 *
 * Seeds: chat_users.json (the chat profiles by app user id, with their QR random code and last
 * shared location), chat_friends.json (one row per direction), chat_groups.json,
 * chat_group_members.json (nickName: the member's name in the group) and chat_areas.json (the
 * province/city tree; a city's value is its area id). Friend requests, follows, the blacklist,
 * shakes and uploaded address books start empty.
 */
package standin.server;

import static standin.server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

final class ChatRoutes implements StandInServer.Routes {
    private static final String IM = "quma-chat/v2/app/im/";
    static final int NO_PROFILE = 10002;
    /** A friend request nobody answered in this time has expired. */
    static final long REQUEST_LIFETIME_MS = 7L * 24 * 3600 * 1000;
    /** Two shakes this close in time meet. */
    static final long SHAKE_WINDOW_MS = 60 * 1000;
    private static final int WAITING = 1, ADDED = 3, EXPIRED = 4, IGNORED = 5;
    private Store store;

    /** A chat endpoint of the logged-in user (me). */
    private interface MyHandler {
        Object handle(Req req, JsonObject me) throws Exception;
    }

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        // the chat profile and the IM token
        r.post(IM + "user/register", auth((req, me) -> {
            JsonObject profile = profile(me);
            return profile == null ? noProfile() : ok(Reply.obj("token", imToken(id(me))));
        }));
        r.get(IM + "user/baseInfo", auth((req, me) -> {
            JsonObject profile = profile(me);
            return profile == null ? noProfile() : ok(userModel(profile));
        }));
        r.post(IM + "user/update", auth(this::updateProfile));
        r.post(IM + "chat/uploadFile", auth((req, me) -> {
            Req.Upload file = req.files.get("file");
            if (file == null || file.bytes.length == 0) {
                return fail(400, "请选择图片");
            }
            String key = UploadRoutes.DIR + "chat_" + sha1(file.bytes) + ".jpg";
            if (store.find("uploads", "key", key) == null) {
                store.table("uploads").add(Reply.obj("key", key, "mime", "image/jpeg",
                        "data", Base64.getEncoder().encodeToString(file.bytes)));
            }
            return ok(Reply.obj("link", req.baseUrl() + key));
        }));
        r.get(IM + "chat/area/tree", req -> ok(store.table("chat_areas")));
        // locations: nearby people, shake
        r.get(IM + "user/nearby", withProfile(this::nearby));
        r.post(IM + "user/location", withProfile((req, me) -> {
            JsonObject profile = profile(me);
            profile.addProperty("latitude", Double.parseDouble(req.param("latitude")));
            profile.addProperty("longitude", Double.parseDouble(req.param("longitude")));
            return ok(new JsonObject());
        }));
        r.post(IM + "user/clearLocation", withProfile((req, me) -> {
            JsonObject profile = profile(me);
            profile.remove("latitude");
            profile.remove("longitude");
            return ok(new JsonObject());
        }));
        r.post(IM + "user_relationship/shake/{latitude}/{longitude}", withProfile(this::shake));
        // phone contacts
        r.post(IM + "user/addressBook", withProfile((req, me) -> {
            JsonArray phones = req.json() != null && req.json().isJsonArray() ? req.json().getAsJsonArray() : new JsonArray();
            store.table("chat_address_books").removeIf(b -> id(me).equals(str(b, "user_id")));
            store.table("chat_address_books").add(Reply.obj("user_id", id(me), "phones", phones));
            return ok(new JsonObject());
        }));
        r.get(IM + "user/addressBookUsers", withProfile(this::addressBookUsers));
        // friend requests
        r.post(IM + "friend_request/add", withProfile(this::addFriend));
        r.post(IM + "friend_request/operate", withProfile(this::operateRequest));
        r.get(IM + "friend_request/list", withProfile(this::requests));
        r.get(IM + "friend_request/todo", withProfile((req, me) -> {
            int count = 0;
            for (JsonObject record : store.where("chat_requests", "to_id", id(me))) {
                count += status(record) == WAITING ? 1 : 0;
            }
            return ok(Reply.obj("count", count));
        }));
        // friends, follows, the blacklist, QR codes
        r.get(IM + "user_relationship/list", withProfile((req, me) -> {
            List<JsonObject> friends = new ArrayList<>();
            for (JsonObject f : store.where("chat_friends", "user_id", id(me))) {
                JsonObject friend = store.find("chat_users", "id", str(f, "friend_id"));
                if (friend != null && !blacklisted(id(me), str(friend, "id"))) {
                    friends.add(person(friend));
                }
            }
            return ok(friends);
        }));
        r.post(IM + "user_relationship/deleted", withProfile((req, me) -> {
            String friendId = req.param("friendId");
            store.table("chat_friends").removeIf(f -> pair(f, "user_id", id(me), "friend_id", friendId)
                    || pair(f, "user_id", friendId, "friend_id", id(me)));
            return ok(new JsonObject());
        }));
        r.get(IM + "user_relationship/userInfo", withProfile(this::personCenter));
        r.post(IM + "user_relationship/attention/{friendId}", withProfile((req, me) -> {
            String target = req.param("friendId");
            if (store.find("chat_users", "id", target) == null) {
                return fail(404, "用户不存在");
            }
            boolean followed = store.table("chat_attention").removeIf(a -> pair(a, "user_id", id(me), "target_id", target));
            if (!followed) {
                store.table("chat_attention").add(Reply.obj("user_id", id(me), "target_id", target));
            }
            return ok(Reply.obj("attention", followed ? 0 : 1));
        }));
        r.post(IM + "user_relationship/blacklist/add", withProfile((req, me) -> {
            JsonArray ids = ids(req, "blackUserId");
            for (JsonElement e : ids) {
                if (!blacklisted(id(me), e.getAsString())) {
                    store.table("chat_blacklist").add(Reply.obj("user_id", id(me), "black_id", e.getAsString()));
                }
            }
            return ok(ids);
        }));
        r.get(IM + "user_relationship/blacklist/query", withProfile((req, me) -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject b : store.where("chat_blacklist", "user_id", id(me))) {
                JsonObject user = store.find("chat_users", "id", str(b, "black_id"));
                if (user != null) {
                    list.add(person(user));
                }
            }
            return ok(list);
        }));
        r.post(IM + "user_relationship/blacklist/remove", withProfile((req, me) -> {
            JsonArray removed = new JsonArray();
            for (JsonElement e : ids(req, "blackUserId")) {
                String black = e.getAsString();
                if (store.table("chat_blacklist").removeIf(b -> pair(b, "user_id", id(me), "black_id", black))) {
                    removed.add(black);
                }
            }
            return ok(removed);
        }));
        r.get(IM + "user_relationship/qrCode", withProfile((req, me) -> {
            JsonObject profile = profile(me);
            if ("1".equals(req.param("reset"))) {
                profile.addProperty("qrRandomCode", store.randomHex(3));
            }
            return ok(Reply.obj("groupId", vip(id(me)), "id", num(id(me)), "nickName", str(profile, "nickName"),
                    "portrait", str(profile, "portrait"), "qrRandomCode", str(profile, "qrRandomCode"),
                    "quCode", str(profile, "quCode")));
        }));
        // groups
        r.post(IM + "group/create", withProfile(this::createGroup));
        r.get(IM + "group/name/{id}/{type}", withProfile((req, me) -> {
            if ("group".equals(req.param("type"))) {
                JsonObject group = store.find("chat_groups", "groupId", req.param("id"));
                return group == null ? fail(404, "群聊不存在")
                        : ok(Reply.obj("name", str(group, "groupName"), "portrait", str(group, "groupAvatar")));
            }
            JsonObject user = store.find("chat_users", "id", req.param("id"));
            return user == null ? fail(404, "用户不存在")
                    : ok(Reply.obj("name", str(user, "nickName"), "portrait", str(user, "portrait")));
        }));
        r.get(IM + "group/groupInfo", withProfile((req, me) -> {
            JsonObject group = store.find("chat_groups", "groupId", req.param("groupId"));
            return group == null ? fail(404, "群聊不存在") : ok(groupInfo(group));
        }));
        r.get(IM + "group/sync", withProfile((req, me) -> {
            List<JsonObject> groups = new ArrayList<>();
            for (JsonObject m : store.where("chat_group_members", "user_id", id(me))) {
                groups.add(groupInfo(store.find("chat_groups", "groupId", str(m, "groupId"))));
            }
            return ok(groups);
        }));
        r.get(IM + "group/isExist/{groupId}", withProfile((req, me) -> store.find("chat_groups", "groupId", req.param("groupId")) == null
                ? fail(404, "群聊不存在") : ok(member(req.param("groupId"), id(me)) == null ? 0 : 1)));
        r.post(IM + "group/join/{groupId}", withProfile((req, me) -> {
            String groupId = req.param("groupId");
            if (store.find("chat_groups", "groupId", groupId) == null) {
                return fail(404, "群聊不存在");
            }
            if (member(groupId, id(me)) == null) {
                store.table("chat_group_members").add(Reply.obj("groupId", groupId, "user_id", id(me), "nickName", ""));
            }
            return ok(new JsonObject());
        }));
        r.get(IM + "group/groupInfos/{groupId}", inGroup(this::groupDetail));
        r.get(IM + "group/groupUsers", inGroup((req, me, group) -> {
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject m : store.where("chat_group_members", "groupId", str(group, "groupId"))) {
                users.add(groupUser(group, m));
            }
            return ok(users);
        }));
        r.get(IM + "group/userInfo/{groupId}/{userId}", inGroup((req, me, group) -> {
            JsonObject m = member(str(group, "groupId"), req.param("userId"));
            return m == null ? fail(404, "该用户不在群聊中") : ok(Reply.obj("nickName", nameInGroup(m)));
        }));
        r.post(IM + "group/update", inGroup((req, me, group) -> {
            if (req.param("groupName").trim().isEmpty()) {
                return fail(400, "群聊名称不能为空");
            }
            group.addProperty("groupName", req.param("groupName").trim());
            return ok(new JsonObject());
        }));
        r.post(IM + "group/nikeName", inGroup((req, me, group) -> {
            member(str(group, "groupId"), id(me)).addProperty("nickName", req.param("nickName").trim());
            return ok(req.param("nickName").trim());
        }));
        r.post(IM + "group/invite", inGroup((req, me, group) -> {
            List<JsonObject> added = new ArrayList<>();
            for (JsonElement e : ids(req, "friendIds")) {
                String userId = e.getAsString();
                if (store.find("chat_users", "id", userId) != null && member(str(group, "groupId"), userId) == null) {
                    JsonObject m = Reply.obj("groupId", str(group, "groupId"), "user_id", userId, "nickName", "");
                    store.table("chat_group_members").add(m);
                    added.add(groupUser(group, m));
                }
            }
            return ok(added);
        }));
        r.get(IM + "group/quit/{groupId}", inGroup((req, me, group) -> {
            String groupId = str(group, "groupId");
            store.table("chat_group_members").removeIf(m -> pair(m, "groupId", groupId, "user_id", id(me)));
            List<JsonObject> left = store.where("chat_group_members", "groupId", groupId);
            if (left.isEmpty()) {
                store.table("chat_groups").remove(group);
            } else if (id(me).equals(str(group, "owner"))) {
                group.addProperty("owner", str(left.get(0), "user_id"));
            }
            return ok(new JsonObject());
        }));
    }

    // ---- the answers ----

    static JsonObject ok(Object data) {
        return Reply.obj("code", 200, "success", true, "msg", "", "serverUnixTime", System.currentTimeMillis() / 1000, "data", data);
    }

    static JsonObject fail(int code, String msg) {
        return Reply.obj("code", code, "success", false, "msg", msg, "serverUnixTime", System.currentTimeMillis() / 1000, "data", null);
    }

    private static JsonObject noProfile() {
        return fail(NO_PROFILE, "请先完善聊天资料");
    }

    private Router.Handler auth(MyHandler handler) {
        return req -> {
            JsonObject me = store.sessionUser(req);
            return me == null ? fail(401, "请先登录") : handler.handle(req, me);
        };
    }

    private Router.Handler withProfile(MyHandler handler) {
        return auth((req, me) -> profile(me) == null ? noProfile() : handler.handle(req, me));
    }

    private interface GroupHandler {
        Object handle(Req req, JsonObject me, JsonObject group) throws Exception;
    }

    /** An endpoint of a group that I am in; the group id is the groupId parameter. */
    private Router.Handler inGroup(GroupHandler handler) {
        return withProfile((req, me) -> {
            JsonObject group = store.find("chat_groups", "groupId", req.param("groupId"));
            if (group == null) {
                return fail(404, "群聊不存在");
            }
            return member(str(group, "groupId"), id(me)) == null ? fail(403, "你不在该群聊中") : handler.handle(req, me, group);
        });
    }

    /** The IM token of the RongIM stand-in for an app user. */
    static String imToken(String userId) throws Exception {
        // The token here is worked out locally from a SHA-256 hash of the user id, so every call
        // for the same user gives the same token; RongCloud's own tokens are instead issued by its
        // server API and are not derived from the user id this way.
        byte[] hash = MessageDigest.getInstance("SHA-256").digest(("rong-im-standin:" + userId).getBytes(StandardCharsets.UTF_8));
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            hex.append(String.format("%02x", hash[i]));
        }
        return userId + "@" + hex;
    }

    // ---- the chat profile ----

    private Object updateProfile(Req req, JsonObject me) throws Exception {
        String nickName = req.param("nickName").trim();
        String quCode = req.param("quCode").trim();
        if (nickName.isEmpty() || quCode.isEmpty()) {
            return fail(400, "请填写昵称和趣ID");
        }
        if (!Character.isLetter(quCode.charAt(0))) {
            return fail(400, "趣ID须以字母开头");
        }
        JsonObject owner = store.find("chat_users", "quCode", quCode);
        if (owner != null && !id(me).equals(str(owner, "id"))) {
            return fail(400, "该趣ID已被使用");
        }
        JsonObject profile = profile(me);
        if (profile == null) {
            profile = Reply.obj("id", id(me), "qrRandomCode", store.randomHex(3));
            store.table("chat_users").add(profile);
        } else if (!quCode.equals(str(profile, "quCode"))) {
            return fail(400, "趣ID不能修改");
        }
        long areaId = req.has("areaId") ? Long.parseLong(req.param("areaId")) : -1;
        profile.addProperty("nickName", nickName);
        profile.addProperty("quCode", quCode);
        profile.addProperty("portrait", req.param("portrait"));
        profile.addProperty("sex", req.intParam("sex", -1));
        profile.addProperty("areaId", areaId);
        profile.addProperty("areaName", areaId < 0 ? "" : req.param("areaName"));
        profile.addProperty("personSignature", req.param("personSignature"));
        return ok(Reply.merge(userModel(profile), Reply.obj("token", imToken(id(me)))));
    }

    /** ChatUserModel: id, nickName, quCode, portrait, sex, areaId, areaName, personSignature. */
    private static JsonObject userModel(JsonObject p) {
        return Reply.obj("id", num(str(p, "id")), "nickName", str(p, "nickName"), "quCode", str(p, "quCode"),
                "portrait", str(p, "portrait"), "sex", p.has("sex") ? p.get("sex").getAsInt() : -1,
                "areaId", p.has("areaId") ? p.get("areaId").getAsLong() : -1, "areaName", str(p, "areaName"),
                "personSignature", str(p, "personSignature"));
    }

    private JsonObject profile(JsonObject me) {
        return store.find("chat_users", "id", id(me));
    }

    // ---- people and relations ----

    /** {id, name, portrait} of a chat user. */
    private static JsonObject person(JsonObject profile) {
        return Reply.obj("id", num(str(profile, "id")), "name", str(profile, "nickName"), "portrait", str(profile, "portrait"));
    }

    private Object personCenter(Req req, JsonObject me) {
        JsonObject target = req.has("friendId") ? store.find("chat_users", "id", req.param("friendId"))
                : store.find("chat_users", "quCode", req.param("searchContent"));
        if (target == null) {
            return ok(new JsonObject());
        }
        String other = str(target, "id");
        return ok(Reply.merge(person(target), Reply.obj("groupId", vip(other), "quCode", str(target, "quCode"),
                "friendRelation", relation(id(me), other),
                "attention", following(id(me), other) ? 1 : 0)));
    }

    /** 1 friend, 2 on my blacklist, 4 my request waits, 3 none of these. */
    private int relation(String me, String other) {
        if (blacklisted(me, other)) {
            return 2;
        }
        if (friends(me, other)) {
            return 1;
        }
        for (JsonObject record : store.where("chat_requests", "from_id", me)) {
            if (other.equals(str(record, "to_id")) && status(record) == WAITING) {
                return 4;
            }
        }
        return 3;
    }

    private boolean friends(String me, String other) {
        for (JsonObject f : store.where("chat_friends", "user_id", me)) {
            if (other.equals(str(f, "friend_id"))) {
                return true;
            }
        }
        return false;
    }

    private boolean following(String me, String other) {
        for (JsonObject a : store.where("chat_attention", "user_id", me)) {
            if (other.equals(str(a, "target_id"))) {
                return true;
            }
        }
        return false;
    }

    private boolean blacklisted(String me, String other) {
        for (JsonObject b : store.where("chat_blacklist", "user_id", me)) {
            if (other.equals(str(b, "black_id"))) {
                return true;
            }
        }
        return false;
    }

    /** The member type of the app user (users.group_id), 1 when unknown. */
    private int vip(String userId) {
        JsonObject user = store.find("users", "id", userId);
        return user == null || str(user, "group_id").isEmpty() ? 1 : Integer.parseInt(str(user, "group_id"));
    }

    private Object addressBookUsers(Req req, JsonObject me) {
        List<JsonObject> found = new ArrayList<>();
        JsonObject book = store.find("chat_address_books", "user_id", id(me));
        if (book == null) {
            return ok(found);
        }
        for (JsonElement phone : book.getAsJsonArray("phones")) {
            JsonObject user = store.find("users", "mobile", phone.getAsString());
            JsonObject profile = user == null ? null : store.find("chat_users", "id", str(user, "id"));
            if (profile != null && !id(me).equals(str(user, "id"))) {
                int relation = relation(id(me), str(user, "id"));
                found.add(Reply.merge(person(profile), Reply.obj("id", str(user, "id"), "phone", str(user, "mobile"),
                        "friendRelation", relation == 2 ? 3 : relation)));
            }
        }
        return ok(found);
    }

    // ---- friend requests ----

    private Object addFriend(Req req, JsonObject me) {
        String friendId = req.param("friendId");
        JsonObject target = store.find("chat_users", "id", friendId);
        if (target == null) {
            return fail(404, "用户不存在");
        }
        if (friendId.equals(id(me))) {
            return fail(400, "不能添加自己为好友");
        }
        if (friends(id(me), friendId)) {
            return fail(400, "你们已经是好友了");
        }
        if (req.has("qrRandomCode") && !req.param("qrRandomCode").equals(str(target, "qrRandomCode"))) {
            return fail(400, "二维码已失效");
        }
        store.table("chat_requests").removeIf(r -> pair(r, "from_id", id(me), "to_id", friendId) && status(r) == WAITING);
        long recordId = 1;
        for (JsonObject r : store.table("chat_requests")) {
            recordId = Math.max(recordId, r.get("recordId").getAsLong() + 1);
        }
        store.table("chat_requests").add(Reply.obj("recordId", recordId, "from_id", id(me),
                "to_id", friendId, "remark", req.param("requestRemark"), "source", req.intParam("source", 0),
                "status", WAITING, "time", System.currentTimeMillis()));
        if (!following(id(me), friendId)) {
            store.table("chat_attention").add(Reply.obj("user_id", id(me), "target_id", friendId));
        }
        return ok(Reply.obj("id", num(friendId)));
    }

    private Object operateRequest(Req req, JsonObject me) {
        JsonObject record = null;
        for (JsonObject r : store.where("chat_requests", "to_id", id(me))) {
            if (str(r, "recordId").equals(req.param("recordId"))) {
                record = r;
            }
        }
        int status = req.intParam("status", 0);
        if (record == null) {
            return fail(404, "请求不存在");
        }
        if (status(record) != WAITING) {
            return fail(400, "该请求已处理或已过期");
        }
        if (status != ADDED && status != IGNORED) {
            return fail(400, "操作无效");
        }
        record.addProperty("status", status);
        String from = str(record, "from_id");
        if (status == ADDED && !friends(id(me), from)) {
            store.table("chat_friends").add(Reply.obj("user_id", id(me), "friend_id", from));
            store.table("chat_friends").add(Reply.obj("user_id", from, "friend_id", id(me)));
        }
        return ok(Reply.obj("recordId", record.get("recordId").getAsLong(), "status", status));
    }

    private Object requests(Req req, JsonObject me) {
        List<JsonObject> mine = new ArrayList<>(store.where("chat_requests", "to_id", id(me)));
        mine.sort(Comparator.comparingLong((JsonObject r) -> r.get("time").getAsLong()).reversed());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject r : page(mine, req.intParam("current", 1), req.intParam("size", 10))) {
            JsonObject from = store.find("chat_users", "id", str(r, "from_id"));
            records.add(Reply.obj("recordId", r.get("recordId").getAsLong(), "name", str(from, "nickName"),
                    "portrait", str(from, "portrait"), "remark", str(r, "remark"), "status", status(r),
                    "requestTime", format.format(new Date(r.get("time").getAsLong()))));
        }
        return ok(Reply.obj("records", records));
    }

    /** The status of a request, a waiting one turned expired after REQUEST_LIFETIME_MS. */
    private static int status(JsonObject record) {
        int status = record.get("status").getAsInt();
        return status == WAITING && System.currentTimeMillis() - record.get("time").getAsLong() > REQUEST_LIFETIME_MS ? EXPIRED : status;
    }

    // ---- locations ----

    private Object nearby(Req req, JsonObject me) {
        JsonObject profile = profile(me);
        double lat = Double.parseDouble(req.param("latitude"));
        double lng = Double.parseDouble(req.param("longitude"));
        // asking shows me to the others nearby, as a shared location does
        profile.addProperty("latitude", lat);
        profile.addProperty("longitude", lng);
        List<JsonObject> people = new ArrayList<>();
        for (JsonObject other : store.table("chat_users")) {
            if (other != profile && other.has("latitude")) {
                double distance = distance(lat, lng, other.get("latitude").getAsDouble(), other.get("longitude").getAsDouble());
                people.add(Reply.merge(person(other), Reply.obj("id", str(other, "id"), "distance", String.valueOf(Math.round(distance)))));
            }
        }
        people.sort(Comparator.comparingDouble(p -> Double.parseDouble(str(p, "distance"))));
        int size = Math.max(1, req.intParam("size", 10));
        return ok(Reply.obj("pages", (people.size() + size - 1) / size,
                "records", page(people, req.intParam("current", 1), size)));
    }

    private Object shake(Req req, JsonObject me) {
        double lat = Double.parseDouble(req.param("latitude"));
        double lng = Double.parseDouble(req.param("longitude"));
        long now = System.currentTimeMillis();
        List<JsonObject> shakes = store.table("chat_shakes");
        shakes.removeIf(s -> now - s.get("time").getAsLong() > SHAKE_WINDOW_MS || id(me).equals(str(s, "user_id")));
        JsonObject nearest = null;
        double best = Double.MAX_VALUE;
        for (JsonObject s : shakes) {
            double d = distance(lat, lng, s.get("latitude").getAsDouble(), s.get("longitude").getAsDouble());
            if (d < best) {
                best = d;
                nearest = s;
            }
        }
        shakes.add(Reply.obj("user_id", id(me), "latitude", lat, "longitude", lng, "time", now));
        if (nearest == null) {
            return ok(new JsonObject());
        }
        JsonObject other = store.find("chat_users", "id", str(nearest, "user_id"));
        return ok(Reply.merge(person(other), Reply.obj("id", str(other, "id"), "distance", String.valueOf(Math.round(best)))));
    }

    /** Metres between two points on the earth (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- groups ----

    private Object createGroup(Req req, JsonObject me) {
        JsonArray infos = req.jsonObject().has("userInfos") ? req.jsonObject().getAsJsonArray("userInfos") : new JsonArray();
        List<String> ids = new ArrayList<>();
        ids.add(id(me));
        StringBuilder name = new StringBuilder(str(profile(me), "nickName"));
        for (JsonElement e : infos) {
            String userId = str(e.getAsJsonObject(), "id");
            JsonObject user = store.find("chat_users", "id", userId);
            if (user != null && !ids.contains(userId)) {
                ids.add(userId);
                name.append("、").append(str(user, "nickName"));
            }
        }
        if (ids.size() < 3) {
            return fail(400, "群聊至少需要3人");
        }
        long groupId = 1001;
        for (JsonObject g : store.table("chat_groups")) {
            groupId = Math.max(groupId, Long.parseLong(str(g, "groupId")) + 1);
        }
        JsonObject group = Reply.obj("groupId", String.valueOf(groupId), "groupName", name.toString(), "groupAvatar", "", "owner", id(me));
        store.table("chat_groups").add(group);
        for (String userId : ids) {
            store.table("chat_group_members").add(Reply.obj("groupId", String.valueOf(groupId), "user_id", userId, "nickName", ""));
        }
        return ok(groupInfo(group));
    }

    private static JsonObject groupInfo(JsonObject group) {
        return Reply.obj("groupId", str(group, "groupId"), "groupName", str(group, "groupName"), "groupAvatar", str(group, "groupAvatar"));
    }

    private Object groupDetail(Req req, JsonObject me, JsonObject group) {
        String groupId = str(group, "groupId");
        List<JsonObject> users = new ArrayList<>();
        for (JsonObject m : store.where("chat_group_members", "groupId", groupId)) {
            JsonObject user = store.find("chat_users", "id", str(m, "user_id"));
            users.add(Reply.obj("groupId", num(groupId), "id", num(str(m, "user_id")), "name", nameInGroup(m),
                    "portrait", str(user, "portrait")));
        }
        return ok(Reply.obj("groupName", str(group, "groupName"), "groupPortrait", str(group, "groupAvatar"),
                "myNickName", str(member(groupId, id(me)), "nickName"), "groupUsers", users, "qrCodeInfo", groupInfo(group)));
    }

    /** GetGroupUserResponse: id, quAvatar, quCode, quNickName, userNickName, groupOwner, groupName. */
    private JsonObject groupUser(JsonObject group, JsonObject member) {
        JsonObject user = store.find("chat_users", "id", str(member, "user_id"));
        return Reply.obj("id", num(str(member, "user_id")), "quAvatar", str(user, "portrait"), "quCode", str(user, "quCode"),
                "quNickName", str(user, "nickName"), "userNickName", str(member, "nickName"),
                "groupOwner", str(group, "owner").equals(str(member, "user_id")) ? "1" : "0", "groupName", str(group, "groupName"));
    }

    private JsonObject member(String groupId, String userId) {
        for (JsonObject m : store.where("chat_group_members", "groupId", groupId)) {
            if (userId.equals(str(m, "user_id"))) {
                return m;
            }
        }
        return null;
    }

    /** The member's name in the group, else the chat nickname. */
    private String nameInGroup(JsonObject member) {
        String nickName = str(member, "nickName");
        return nickName.isEmpty() ? str(store.find("chat_users", "id", str(member, "user_id")), "nickName") : nickName;
    }

    // ---- helpers ----

    private static String id(JsonObject user) {
        return str(user, "id");
    }

    private static long num(String id) {
        return Long.parseLong(id);
    }

    private static boolean pair(JsonObject row, String f1, String v1, String f2, String v2) {
        return v1.equals(str(row, f1)) && v2.equals(str(row, f2));
    }

    /** A JSON array field of the body (ids as strings). */
    private static JsonArray ids(Req req, String field) {
        JsonObject body = req.jsonObject();
        return body.has(field) && body.get(field).isJsonArray() ? body.getAsJsonArray(field) : new JsonArray();
    }

    private static <T> List<T> page(List<T> all, int current, int size) {
        int from = Math.max(0, (current - 1) * size);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static String sha1(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
