/*
 * Stand-in for the app's backend (see README, "The backend stand-in server"): the user's notices
 * (消息中心) - the list with its count of unread ones, and marking one read.
 *
 * Answers follow NoticeListBean: {code 200, data: {weidu: unread count, list: [{id, title,
 * content, create_time (seconds), read: 2 read / 1 unread}]}}, newest first. Table notices
 * (user_id, title, content, create_time, read).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.server.Reply.obj;
import static standin.server.Store.str;

final class NoticeRoutes implements StandInServer.Routes {

    @Override
    public void register(Router r, Store store) {
        // user_id, page, number (per page)
        r.post("index.php/Paychannel/msg_list", req -> {
            JsonObject user = store.sessionUser(req);
            if (user == null) {
                return Reply.expired();
            }
            List<JsonObject> mine = new ArrayList<>(store.where("notices", "user_id", str(user, "id")));
            mine.sort(Comparator.comparingLong((JsonObject n) -> n.get("create_time").getAsLong()).reversed());
            int unread = 0;
            for (JsonObject n : mine) {
                unread += str(n, "read").equals("2") ? 0 : 1;
            }
            JsonArray list = new JsonArray();
            for (JsonObject n : Reply.page(mine, req.intParam("page", 1), req.intParam("number", 10))) {
                list.add(Reply.copy(n, "user_id"));
            }
            return obj("code", 200, "data", obj("weidu", unread, "list", list));
        });
        // user_id, id
        r.post("index.php/Paychannel/msg_read", req -> {
            JsonObject user = store.sessionUser(req);
            if (user == null) {
                return Reply.expired();
            }
            JsonObject notice = store.find("notices", "id", req.param("id"));
            if (notice == null || !str(notice, "user_id").equals(str(user, "id"))) {
                return obj("code", 201, "msg", "消息不存在");
            }
            notice.addProperty("read", 2);
            return obj("code", 200, "msg", "ok");
        });
    }
}
