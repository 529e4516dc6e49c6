/*
 * Stand-in for the app's backend (see README, "The backend stand-in server"): a group dinner's
 * detail and joining it.
 *
 * Answers follow MealDetailsBean {code, msg, data: {id, user_name, img_path (the host), title,
 * time, city, number, over_number (guests so far), buy_type, money, master, joined, status (1 open,
 * 2 full, 3 cancelled), user: [{user_name, img_path, sex}] the guests, then an empty slot for each
 * free seat}} and InitiateSccessfulBean {code, msg}. Table dinners (user_id the host, title, time,
 * city, lng, lat, number, buy_type, money, status, guests: the user ids, the host first).
 *
 * The host cancels a dinner not yet cancelled (dinner/cancel); anyone leaves a message on a dinner
 * (dinner/message, table dinner_messages: dinner_id, user_id, content, c_time) and reads them newest
 * first, limit a page (dinner/message_list, LeaveMessageListBean {code, data: [{user_name, img_path,
 * content, c_time}]}). Refusals are code 203 with msg.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static standin.server.Reply.obj;
import static standin.server.Store.str;

final class DinnerRoutes implements StandInServer.Routes {

    @Override
    public void register(Router r, Store store) {
        r.get("index.php/dinner/detail", req -> {
            JsonObject user = store.sessionUser(req);
            if (user == null) {
                return Reply.expired();
            }
            JsonObject dinner = store.find("dinners", "id", req.param("id"));
            if (dinner == null) {
                return obj("code", 203, "msg", "饭局不存在");
            }
            JsonObject host = store.find("users", "id", str(dinner, "user_id"));
            JsonArray guests = new JsonArray();
            boolean joined = false;
            for (JsonElement id : dinner.getAsJsonArray("guests")) {
                JsonObject g = store.find("users", "id", id.getAsString());
                joined |= id.getAsString().equals(str(user, "id"));
                guests.add(obj("user_name", str(g, "user_name"), "img_path", str(g, "img_path"), "sex", Integer.parseInt(str(g, "sex"))));
            }
            int number = dinner.get("number").getAsInt();
            for (int i = guests.size(); i < number; i++) {
                guests.add(obj("user_name", "", "img_path", "", "sex", 0));
            }
            JsonObject data = Reply.copy(dinner, "user_id", "guests", "lng", "lat");
            Reply.merge(data, obj("user_name", str(host, "user_name"), "img_path", str(host, "img_path"),
                    "over_number", dinner.getAsJsonArray("guests").size(),
                    "master", str(dinner, "user_id").equals(str(user, "id")) ? 1 : 0, "joined", joined ? 1 : 0, "user", guests));
            return obj("code", 200, "msg", "ok", "data", data);
        });
        // a black-gold member joins an open dinner with a free seat
        r.post("index.php/dinner/join", req -> {
            JsonObject user = store.sessionUser(req);
            if (user == null) {
                return Reply.expired();
            }
            JsonObject dinner = store.find("dinners", "id", req.param("id"));
            if (dinner == null) {
                return obj("code", 203, "msg", "饭局不存在");
            }
            JsonArray guests = dinner.getAsJsonArray("guests");
            for (JsonElement id : guests) {
                if (id.getAsString().equals(str(user, "id"))) {
                    return obj("code", 202, "msg", "您已参加该饭局");
                }
            }
            if (!str(dinner, "status").equals("1")) {
                return obj("code", 202, "msg", str(dinner, "status").equals("3") ? "饭局已取消" : "饭局已满员");
            }
            if (!str(user, "is_vip").equals("1")) {
                return obj("code", 202, "msg", "黑金会员才能参加饭局");
            }
            guests.add(str(user, "id"));
            if (guests.size() >= dinner.get("number").getAsInt()) {
                dinner.addProperty("status", 2);
            }
            return obj("code", 200, "msg", "报名成功");
        });
        r.get("index.php/dinner/cancel", req -> {
            JsonObject user = store.sessionUser(req);
            if (user == null) {
                return Reply.expired();
            }
            JsonObject dinner = store.find("dinners", "id", req.param("id"));
            if (dinner == null || !str(dinner, "user_id").equals(str(user, "id"))) {
                return obj("code", 203, "msg", "只有发起人才能取消饭局");
            } else if (str(dinner, "status").equals("3")) {
                return obj("code", 203, "msg", "饭局已取消");
            }
            dinner.addProperty("status", 3);
            return obj("code", 200, "msg", "饭局已取消");
        });
        r.post("index.php/dinner/message", req -> {
            JsonObject user = store.sessionUser(req);
            if (user == null) {
                return Reply.expired();
            } else if (store.find("dinners", "id", req.param("id")) == null) {
                return obj("code", 203, "msg", "饭局不存在");
            } else if (req.param("content").trim().isEmpty()) {
                return obj("code", 203, "msg", "请输入留言内容");
            }
            store.insert("dinner_messages", obj("dinner_id", req.param("id"), "user_id", str(user, "id"),
                    "content", req.param("content").trim(), "c_time", MallRoutes.now()));
            return obj("code", 200, "msg", "留言成功");
        });
        r.get("index.php/dinner/message_list", req -> {
            if (store.sessionUser(req) == null) {
                return Reply.expired();
            }
            List<JsonObject> messages = new ArrayList<>(store.where("dinner_messages", "dinner_id", req.param("id")));
            Collections.reverse(messages);
            JsonArray data = new JsonArray();
            for (JsonObject m : Reply.page(messages, req.intParam("page", 1), req.intParam("limit", 10))) {
                JsonObject u = store.find("users", "id", str(m, "user_id"));
                data.add(obj("user_name", str(u, "user_name"), "img_path", str(u, "img_path"), "content", str(m, "content"), "c_time", str(m, "c_time")));
            }
            return obj("code", 200, "data", data);
        });
    }
}
