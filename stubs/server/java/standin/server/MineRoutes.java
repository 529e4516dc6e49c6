/*
 * Stand-in for the app's backend (see README, "The backend stand-in server"): the mine tab's
 * other answers - the 创客 program switch, the announcement board, wishes (心愿: browse by city,
 * like, publish, mine and those I liked), my group dinners (约饭: start one, my lists, rating a
 * finished one), and the invitation page of the red envelopes.
 *
 * Tables: settings (name, value: qmCk_status), placards (MallRoutes' seed), wishes (user_id,
 * city_name, supplier_name, address, xpoint lng, ypoint lat, content, status 2 in progress /
 * 1 done, img_arr, create_time), wish_lauds (wish_id, user_id), dinners (DinnerRoutes' table,
 * with create_time), dinner_comments (dinner_id, user_id, score, comment), dinner_messages, and
 * cities (for the centre of a city a wish list is asked for). A dinner is done once its time has
 * passed and it was not cancelled (status 3); each guest may rate it once.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static standin.server.MallRoutes.count;
import static standin.server.MallRoutes.num;
import static standin.server.MallRoutes.page;
import static standin.server.MallRoutes.parse;
import static standin.server.Reply.obj;
import static standin.server.Store.str;

final class MineRoutes implements StandInServer.Routes {
    static final String DINNER_TIME = "yyyy-MM-dd HH:mm";

    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.post("index.php/login/qmCk_status.html", req -> obj("code", 200, "qmCk_status", str(store.find("settings", "name", "qmCk_status"), "value")));
        r.post("index.php/appindex/placard_info", req -> {
            List<JsonObject> all = new ArrayList<>(store.table("placards"));
            all.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
            return obj("code", 200, "data", Reply.array(Reply.page(all, req.intParam("page", 1), 10)));
        });
        // wishes
        r.post("index.php/appindex/wish_list.html", this::wishes);
        r.post("index.php/appindex/laud.html", this::laud);
        r.post("index.php/appindex/wish_insert.html", this::publishWish);
        r.post("index.php/appindex/wish_me_ajax.html", req -> user(req, u -> {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject w : store.where("wishes", "user_id", str(u, "id"))) {
                if (str(w, "status").equals(req.param("type", "2"))) {
                    mine.add(w);
                }
            }
            return wishPage(req, u, mine, parse(req.param("point_lat")), parse(req.param("point_lng")), true);
        }));
        r.post("index.php/appindex/wish_help_ajax.html", req -> user(req, u -> {
            List<JsonObject> liked = new ArrayList<>();
            for (JsonObject l : store.where("wish_lauds", "user_id", str(u, "id"))) {
                liked.add(store.find("wishes", "id", str(l, "wish_id")));
            }
            return wishPage(req, u, liked, parse(req.param("point_lat")), parse(req.param("point_lng")), true);
        }));
        // group dinners
        r.post("index.php/dinner/add", this::startDinner);
        r.get("index.php/dinner/index", req -> user(req, u -> {
            JsonArray cards = new JsonArray();
            for (JsonObject d : dinnersOf(u)) {
                if (success(d) == 3) {
                    JsonArray guests = new JsonArray();
                    for (JsonElement id : d.getAsJsonArray("guests")) {
                        JsonObject g = store.find("users", "id", id.getAsString());
                        guests.add(obj("user_name", str(g, "user_name"), "img_path", str(g, "img_path")));
                    }
                    cards.add(obj("id", count(d, "id"), "title", str(d, "title"), "number", count(d, "number"),
                            "over_number", d.getAsJsonArray("guests").size(), "message", store.where("dinner_messages", "dinner_id", str(d, "id")).size(),
                            "time", obj("day", str(d, "time").substring(5, 10), "hour", str(d, "time").substring(11)), "user", guests));
                }
            }
            return obj("code", 200, "msg", "ok", "data", obj("dinner", cards));
        }));
        r.get("index.php/dinner/comment_num", req -> user(req, u -> {
            int n = 0;
            for (JsonObject d : dinnersOf(u)) {
                n += canComment(d, u) == 1 ? 1 : 0;
            }
            return obj("code", 200, "msg", "ok", "data", n);
        }));
        r.get("index.php/dinner/my_dinner", this::myDinners);
        r.post("index.php/dinner/comment", this::rateDinner);
        r.get("funfriend/mycode.html", req -> Reply.html("<html><head><meta charset=\"utf-8\">"
                + "<title>邀请说明</title></head><body><h3>邀请好友得红包</h3><p>好友通过您的邀请注册并完成首次消费后，"
                + "您将获得红包奖励，奖励计入您的收入，可在“红包收益”中查看。</p>"
                + "<p><a href=\"javascript:app.backAction()\">返回</a></p></body></html>"));
    }

    interface UserAnswer {
        Object answer(JsonObject user) throws Exception;
    }

    private Object user(Req req, UserAnswer answer) throws Exception {
        JsonObject user = store.sessionUser(req);
        return user == null ? Reply.expired() : answer.answer(user);
    }

    // ---- wishes ----

    /** The wishes of a city (all when none is named), newest first, measured from the city's centre. */
    private Object wishes(Req req) throws Exception {
        return user(req, u -> {
            String city = req.param("point_city").replace("市", "");
            JsonObject centre = store.find("cities", "name", city);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject w : store.table("wishes")) {
                if (city.isEmpty() || str(w, "city_name").replace("市", "").equals(city)) {
                    found.add(w);
                }
            }
            return wishPage(req, u, found, num(centre, "lat"), num(centre, "lng"), centre != null);
        });
    }

    private JsonObject wishPage(Req req, JsonObject user, List<JsonObject> wishes, double lat, double lng, boolean measured) {
        JsonArray rows = new JsonArray();
        for (JsonObject w : page(WalletRoutes.newestFirst(wishes), req)) {
            JsonObject author = store.find("users", "id", str(w, "user_id"));
            int lauds = store.where("wish_lauds", "wish_id", str(w, "id")).size();
            rows.add(Reply.merge(Reply.copy(w, "user_id"), obj("user_name", str(author, "user_name"), "img_path", str(author, "img_path"),
                    "laud_num", String.valueOf(lauds), "laud_status", liked(w, user) == null ? "0" : "1",
                    "juli", String.valueOf(measured ? Math.round(metres(lat, lng, num(w, "ypoint"), num(w, "xpoint"))) : 0))));
        }
        return obj("code", "200", "count", String.valueOf(wishes.size()), "list", rows);
    }

    private JsonObject liked(JsonObject wish, JsonObject user) {
        for (JsonObject l : store.where("wish_lauds", "wish_id", str(wish, "id"))) {
            if (str(l, "user_id").equals(str(user, "id"))) {
                return l;
            }
        }
        return null;
    }

    /** status 1 likes the wish, 0 takes the like back. */
    private Object laud(Req req) throws Exception {
        return user(req, u -> {
            JsonObject wish = store.find("wishes", "id", req.param("Id"));
            if (wish == null) {
                return obj("code", "201", "msg", "心愿不存在");
            }
            JsonObject like = liked(wish, u);
            if (req.param("status").equals("1") && like == null) {
                store.table("wish_lauds").add(obj("wish_id", str(wish, "id"), "user_id", str(u, "id")));
            } else if (req.param("status").equals("0") && like != null) {
                store.table("wish_lauds").remove(like);
            }
            return obj("code", "200", "msg", "ok", "laud_num", String.valueOf(store.where("wish_lauds", "wish_id", str(wish, "id")).size()));
        });
    }

    private Object publishWish(Req req) throws Exception {
        return user(req, u -> {
            String why = req.param("supplier_name").trim().isEmpty() ? "请输入门店全称"
                    : req.param("content").trim().isEmpty() ? "请输入这一刻的想法"
                    : req.param("address").trim().isEmpty() || req.param("city_name").trim().isEmpty()
                        || parse(req.param("xpoint")) == 0 || parse(req.param("ypoint")) == 0 ? "请选择门店地址" : null;
            if (why != null) {
                return obj("code", "201", "msg", why);
            }
            JsonObject wish = store.insert("wishes", obj("user_id", str(u, "id"), "city_name", req.param("city_name").trim(),
                    "supplier_name", req.param("supplier_name").trim(), "address", req.param("address").trim(),
                    "xpoint", req.param("xpoint"), "ypoint", req.param("ypoint"), "content", req.param("content").trim(),
                    "status", "2", "img_arr", new JsonArray(), "create_time", MallRoutes.now()));
            return obj("code", "200", "msg", "发表成功", "id", str(wish, "id"));
        });
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double a = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    // ---- group dinners ----

    private List<JsonObject> dinnersOf(JsonObject user) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject d : store.table("dinners")) {
            for (JsonElement id : d.getAsJsonArray("guests")) {
                if (id.getAsString().equals(str(user, "id"))) {
                    mine.add(d);
                }
            }
        }
        mine.sort((a, b) -> str(b, "time").compareTo(str(a, "time")));
        return mine;
    }

    /** 1 done (its time has passed), 2 dissolved (cancelled), 3 in progress. */
    private static int success(JsonObject dinner) {
        if (str(dinner, "status").equals("3")) {
            return 2;
        }
        return str(dinner, "time").compareTo(new SimpleDateFormat(DINNER_TIME, Locale.ROOT).format(new Date())) < 0 ? 1 : 3;
    }

    /** 1 the user may rate it, 2 not (yet), 3 rated. */
    private int canComment(JsonObject dinner, JsonObject user) {
        for (JsonObject c : store.where("dinner_comments", "dinner_id", str(dinner, "id"))) {
            if (str(c, "user_id").equals(str(user, "id"))) {
                return 3;
            }
        }
        return success(dinner) == 1 ? 1 : 2;
    }

    /** type 1 all my dinners, 2 those I started, 3 those I joined, 4 those I may rate. */
    private Object myDinners(Req req) throws Exception {
        return user(req, u -> {
            String type = req.param("type", "1");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject d : dinnersOf(u)) {
                boolean host = str(d, "user_id").equals(str(u, "id"));
                if (type.equals("1") || (type.equals("2") && host) || (type.equals("3") && !host)
                        || (type.equals("4") && canComment(d, u) == 1)) {
                    found.add(d);
                }
            }
            JsonArray rows = new JsonArray();
            for (JsonObject d : Reply.page(found, req.intParam("page", 1), req.intParam("limit", 10))) {
                JsonObject host = store.find("users", "id", str(d, "user_id"));
                rows.add(obj("id", count(d, "id"), "user_name", str(host, "user_name"), "img_path", str(host, "img_path"),
                        "title", str(d, "title"), "c_time", str(d, "create_time"), "time", obj("day", str(d, "time").substring(5)),
                        "number", count(d, "number"), "over_number", d.getAsJsonArray("guests").size(), "master", count(d, "user_id"),
                        "success", success(d), "can_comment", canComment(d, u)));
            }
            return obj("code", 200, "msg", "ok", "data", rows);
        });
    }

    private Object startDinner(Req req) throws Exception {
        return user(req, u -> {
            String title = req.param("title").trim();
            Date time;
            try {
                time = new SimpleDateFormat(DINNER_TIME, Locale.ROOT).parse(req.param("time"));
            } catch (ParseException e) {
                time = null;
            }
            int number = req.intParam("number", 0);
            String why = title.length() < 10 || title.length() > 300 ? "约饭留言须为10到300字"
                    : time == null || time.getTime() < System.currentTimeMillis() - 60000 ? "请选择就餐时间"
                    : number < 2 || number > 10 ? "请选择饭局人数"
                    : !req.param("buy_type").equals("1") && !req.param("buy_type").equals("2") ? "请选择买单方式"
                    : parse(req.param("money")) <= 0 ? "请填写人均消费" : null;
            if (why != null) {
                return obj("code", 202, "msg", why);
            }
            JsonArray guests = new JsonArray();
            guests.add(str(u, "id"));
            JsonObject d = store.insert("dinners", obj("user_id", str(u, "id"), "title", title,
                    "time", new SimpleDateFormat(DINNER_TIME, Locale.ROOT).format(time), "city", req.param("city"),
                    "lng", parse(req.param("lng")), "lat", parse(req.param("lat")), "number", number,
                    "buy_type", Integer.parseInt(req.param("buy_type")), "money", req.param("money").trim(), "status", 1,
                    "guests", guests, "create_time", MallRoutes.now()));
            return obj("code", 200, "msg", "发起成功", "data", obj("dinner_id", count(d, "id")));
        });
    }

    /** A guest rates a finished dinner once: 1 to 5 stars, or none with a comment. */
    private Object rateDinner(Req req) throws Exception {
        return user(req, u -> {
            JsonObject dinner = store.find("dinners", "id", req.param("id"));
            int score = req.intParam("score", -1);
            String comment = req.param("comment").trim();
            String why = dinner == null || !dinnersOf(u).contains(dinner) ? "饭局不存在"
                    : canComment(dinner, u) == 3 ? "您已评价过该饭局"
                    : canComment(dinner, u) == 2 ? "饭局结束后才能评价"
                    : score < 0 || score > 5 || (score == 0 && comment.isEmpty()) ? "请选择饭局评分" : null;
            if (why != null) {
                return obj("code", 203, "msg", why);
            }
            store.table("dinner_comments").add(obj("dinner_id", str(dinner, "id"), "user_id", str(u, "id"),
                    "score", score, "comment", comment, "create_time", MallRoutes.now()));
            return obj("code", 200, "msg", "评价成功");
        });
    }
}
