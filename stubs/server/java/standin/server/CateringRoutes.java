/*
 * Stand-in for the app's backend (see README, "The backend stand-in server"): the catering
 * endpoints (com.brivitia.catering). The catering client's base is "quma-catering/v2/app/"; the
 * advert calls (HomePresenter.getRetrofit) use "api/advert/..." and the store recommendation the
 * full URL ".../Otherinfo/creators.html", all on this server in test mode.
 *
 * Answers are the catering BaseModel {code, msg, data}, code 200 on success, data shaped like the
 * catering beans. Tables: restaurants (with their merchant code "qcode" and their "dishes":
 * dishes, dealType "1", and vouchers, dealType "2"), catering_cards (the member
 * card a store gives out, "count" of them), catering_coupons (the users' coupons, their times
 * in seconds), catering_labels,
 * catering_categories, catering_topics, catering_notices, catering_adverts (type plat, food or
 * keep); kept from the requests: catering_collects (userId, storeId), catering_user_cards (received
 * cards) and catering_orders (in-store VIP verifications). Distances are metres from the lat/lon
 * the request sends; image fields of the seeds are paths on this server, which answers them with a
 * plain picture.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static standin.server.Store.str;

final class CateringRoutes implements StandInServer.Routes {
    static final String BASE = "quma-catering/v2/app/";
    /** The pictures the seeds name (shops, dishes, adverts, licences): one plain colour each. */
    static final String IMAGES = "img/catering/";
    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.get("api/advert/list", req -> ok(Reply.obj(
                "plat_advert", adverts(req, "plat"), "food_advert", adverts(req, "food"))));
        r.get("api/advert/keep_advert", req -> {
            JsonArray keep = adverts(req, "keep");
            return keep.size() == 0 ? fail(404, "暂无广告") : ok(keep.get(0));
        });
        r.get("Otherinfo/creators.html", req -> {
            JsonObject s = store.find("restaurants", "id", req.param("storeId"));
            return s == null ? fail(404, "店铺不存在") : ok(Reply.obj("user_name", str(s, "creator")));
        });
        r.get(BASE + "store/home", req -> ok(Reply.obj(
                "topics", store.table("catering_topics"), "notices", store.table("catering_notices"),
                "banners", new JsonArray(), "adBanners", new JsonArray())));
        r.get(BASE + "store/labels", req -> {
            JsonArray labels = new JsonArray();
            for (JsonObject l : store.where("catering_labels", "parentId", req.param("id", "0"))) {
                labels.add(Reply.obj("labelId", str(l, "labelId"), "name", str(l, "name")));
            }
            return ok(labels);
        });
        r.get(BASE + "store/discount", this::discount);
        r.get(BASE + "store/nearstores", this::shopList);
        r.get(BASE + "store/category", this::category);
        r.get(BASE + "store/fdetail", this::detail);
        r.get(BASE + "store/labelname", req -> {
            JsonObject s = store.find("restaurants", "id", req.param("storeId"));
            return s == null ? fail(404, "店铺不存在") : ok(labelNames(s));
        });
        r.get(BASE + "store/recommend", this::recommend);
        r.get(BASE + "store/dishes", this::dishes);
        r.get(BASE + "store/share", req -> {
            JsonObject s = req.has("shareDishCode") ? store.find("restaurants", "shareDishCode", req.param("shareDishCode")) : null;
            return s == null ? fail(404, "此门店暂时无法进行分享")
                    : ok(Reply.obj("pic_url", req.baseUrl() + BASE + "store/fdetail?storeId=" + str(s, "id")));
        });
        r.get(BASE + "store/business_license_water", req -> {
            JsonObject s = store.find("restaurants", "id", req.param("storeId"));
            return s == null || str(s, "businessLicense").isEmpty() ? fail(404, "暂无资质信息")
                    : ok(req.baseUrl() + str(s, "businessLicense"));
        });
        r.get(BASE + "store/collect", this::collect);
        r.get(BASE + "store/lookcollect", this::lookCollect);
        r.get(BASE + "store/cleanstore", req -> {
            JsonObject user = store.sessionUser(req);
            if (user == null) {
                return notLoggedIn();
            }
            List<String> ids = Arrays.asList(req.param("storeId").split(","));
            store.table("catering_collects").removeIf(c -> str(c, "userId").equals(str(user, "id"))
                    && ids.contains(str(c, "storeId")));
            return ok(null);
        });
        r.get(BASE + "store/invalidstore", req -> {
            JsonObject user = store.sessionUser(req);
            if (user == null) {
                return notLoggedIn();
            }
            store.table("catering_collects").removeIf(c -> str(c, "userId").equals(str(user, "id"))
                    && !isEffect(store.find("restaurants", "id", str(c, "storeId"))));
            return ok(null);
        });
        r.get(BASE + "card/verifycount", req -> {
            JsonObject card = store.find("catering_cards", "storeId", req.param("storeId"));
            return ok(card == null ? 0 : Math.max(0, card.get("count").getAsInt()
                    - store.where("catering_user_cards", "storeId", req.param("storeId")).size()));
        });
        r.get(BASE + "card/receive", this::receiveCard);
        r.get(BASE + "trade/blackgold/verify", req -> {
            JsonObject user = store.sessionUser(req);
            return user == null ? notLoggedIn() : ok(Reply.obj("is_ck", isBlackGold(user) ? 1 : 0));
        });
        r.get(BASE + "trade/membership/check", this::membershipCheck);
        r.post(BASE + "trade/save", this::verify);
        r.get(IMAGES + "{name}", CateringRoutes::picture);
    }

    /** The picture of the path's name: one plain colour (the hotels' pictures too). */
    static Reply picture(Req req) throws Exception {
        return new Reply(200, "image/png", plainPng(req.param("name").hashCode()));
    }

    private static byte[] plainPng(int seed) throws Exception {
        int size = 16;
        byte[] rows = new byte[size * (1 + size * 3)];
        for (int i = 0; i < rows.length; i++) {
            int x = i % (1 + size * 3);
            rows[i] = x == 0 ? 0 : (byte) (0x60 + ((seed >> (8 * ((x - 1) % 3))) & 0x7f));
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(size).putInt(size).put(new byte[]{8, 2, 0, 0, 0}).array());
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(data)) {
            z.write(rows);
        }
        chunk(png, "IDAT", data.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws Exception {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(type.getBytes(StandardCharsets.US_ASCII));
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    // ---- answers ----

    static JsonObject ok(Object data) {
        return Reply.obj("code", 200, "msg", "ok", "data", data);
    }

    static JsonObject fail(int code, String msg) {
        return Reply.obj("code", code, "msg", msg, "data", null);
    }

    private static JsonObject notLoggedIn() {
        return fail(401, "请先登录");
    }

    private static boolean isBlackGold(JsonObject user) {
        return "1".equals(str(user, "is_vip"));
    }

    private static boolean isEffect(JsonObject s) {
        return s != null && "1".equals(str(s, "isEffect"));
    }

    // ---- the shop list and its filters ----

    private Object shopList(Req req) {
        List<JsonObject> found = new ArrayList<>();
        String city = req.param("cityName");
        String km = req.param("distance");
        List<String> labelIds = req.has("labelIds") ? Arrays.asList(req.param("labelIds").split(",")) : null;
        for (JsonObject s : store.table("restaurants")) {
            boolean fits = isEffect(s) && (city.isEmpty() || city.equals(str(s, "cityName")))
                    && (!req.has("categoryId") || req.param("categoryId").equals(str(s, "categoryId")))
                    && (!req.has("adCode") || req.param("adCode").equals(str(s, "adCode")))
                    && (req.has("adCode") || !req.has("streetName") || req.param("streetName").equals(str(s, "streetName")))
                    && (labelIds == null || labelIds.stream().anyMatch(id -> contains(s.getAsJsonArray("labelIds"), id)))
                    && (!req.has("keywords") || matchesKeyword(s, req.param("keywords")));
            if (fits && !km.isEmpty() && !km.equals("0")) {
                fits = distance(req, s) <= Double.parseDouble(km) * 1000;
            }
            if (fits) {
                found.add(s);
            }
        }
        Comparator<JsonObject> order = Comparator.comparingDouble(s -> distance(req, s));
        if (req.param("ascs").equals("person_avg")) {
            order = Comparator.comparingInt(s -> s.get("personAvg").getAsInt());
        } else if (req.param("descs").equals("person_avg")) {
            order = Comparator.comparingInt((JsonObject s) -> s.get("personAvg").getAsInt()).reversed();
        } else if (req.param("ir").equals("1")) {
            order = Comparator.comparingInt((JsonObject s) -> s.get("consumptionCount").getAsInt()).reversed();
        }
        found.sort(order);
        JsonArray records = new JsonArray();
        for (JsonObject s : page(found, req)) {
            JsonObject row = shopRow(req, s);
            row.addProperty("storeName", str(s, "name"));
            row.addProperty("brandLogo", image(req, str(s, "brandLogo")));
            row.addProperty("contactPhone", str(s, "contactPhone"));
            records.add(row);
        }
        return ok(Reply.obj("records", records, "total", found.size(), "current", req.intParam("current", 1)));
    }

    private boolean matchesKeyword(JsonObject s, String keyword) {
        if (str(s, "name").contains(keyword) || categoryName(s).contains(keyword)) {
            return true;
        }
        for (JsonObject d : dishes(s)) {
            if (str(d, "name").contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** The fields the shop rows of the list, the recommendations and the collections share. */
    private JsonObject shopRow(Req req, JsonObject s) {
        JsonObject row = Reply.obj("id", str(s, "id"), "name", str(s, "name"), "logo", image(req, str(s, "brandLogo")),
                "personAvg", s.get("personAvg"), "storeDiscount", s.get("storeDiscount"),
                "tempDiscount", s.get("tempDiscount"), "distance", Math.round(distance(req, s)),
                "brandType", s.get("brandType"), "member", s.get("member"), "openDays", str(s, "openDays"),
                "openHours", str(s, "openHours"), "openStatus", s.get("openStatus"),
                "consumptionCount", s.get("consumptionCount"), "label", labelNames(s));
        return row;
    }

    private Object discount(Req req) {
        List<JsonObject> offers = new ArrayList<>();
        for (JsonObject s : store.table("restaurants")) {
            if (isEffect(s) && s.get("storeDiscount").getAsDouble() > 0
                    && (!req.has("cityName") || req.param("cityName").equals(str(s, "cityName")))) {
                offers.add(s);
            }
        }
        offers.sort(Comparator.comparingDouble(s -> s.get("storeDiscount").getAsDouble()));
        JsonArray records = new JsonArray();
        for (JsonObject s : page(offers, req)) {
            List<JsonObject> dishes = dishes(s);
            JsonObject dish = dishes.isEmpty() ? new JsonObject() : dishes.get(0);
            records.add(Reply.obj("storeId", str(s, "id"), "storeName", str(s, "name"), "dishId", str(dish, "id"),
                    "dishImg", image(req, str(dish, "img")), "storeDiscount", s.get("storeDiscount"),
                    "distance", distance(req, s), "coupon", ""));
        }
        return ok(Reply.obj("records", records));
    }

    /** Categories with their store counts, and the nearby panel: distances first, then each district's streets. */
    private Object category(Req req) {
        List<JsonObject> stores = new ArrayList<>();
        for (JsonObject s : store.table("restaurants")) {
            if (isEffect(s) && (!req.has("cityName") || req.param("cityName").equals(str(s, "cityName")))) {
                stores.add(s);
            }
        }
        JsonArray categories = new JsonArray();
        for (JsonObject c : store.table("catering_categories")) {
            int count = 0;
            for (JsonObject s : stores) {
                count += str(s, "categoryId").equals(str(c, "categoryId")) ? 1 : 0;
            }
            categories.add(Reply.obj("categoryId", str(c, "categoryId"), "name", str(c, "name"), "storeCount", count));
        }
        JsonArray nearby = new JsonArray();
        JsonArray distances = new JsonArray();
        for (String d : new String[]{"附近", "1km", "3km", "5km", "10km", "全城"}) {
            distances.add(Reply.obj("name", d, "adCode", "", "storeCount", ""));
        }
        nearby.add(Reply.obj("areaName", "附近", "streets", distances));
        Map<String, Map<String, JsonObject>> areas = new LinkedHashMap<>();
        for (JsonObject s : stores) {
            Map<String, JsonObject> streets = areas.computeIfAbsent(str(s, "areaName"), a -> new LinkedHashMap<>());
            JsonObject street = streets.computeIfAbsent(str(s, "adCode"), a ->
                    Reply.obj("name", str(s, "streetName"), "adCode", str(s, "adCode"), "storeCount", "0"));
            street.addProperty("storeCount", String.valueOf(Integer.parseInt(str(street, "storeCount")) + 1));
        }
        for (Map.Entry<String, Map<String, JsonObject>> area : areas.entrySet()) {
            nearby.add(Reply.obj("areaName", area.getKey(), "streets", area.getValue().values()));
        }
        return ok(Reply.obj("categoryParamVos", categories, "nearbyParamVos", nearby));
    }

    // ---- the shop detail ----

    private Object detail(Req req) {
        JsonObject s = store.find("restaurants", "id", req.param("storeId"));
        if (s == null) {
            return fail(404, "店铺不存在");
        }
        JsonObject user = store.sessionUser(req);
        JsonObject card = user == null ? null : userCard(str(user, "id"), str(s, "id"));
        JsonArray img = new JsonArray();
        for (JsonElement i : s.getAsJsonArray("img")) {
            img.add(image(req, i.getAsString()));
        }
        JsonObject d = Reply.copy(s, "qcode", "creator", "labelIds", "couponUseType", "couponLimit", "cityName", "dishes",
                "areaName", "streetName", "adCode", "categoryId", "isEffect", "consumptionCount");
        d.add("img", img);
        d.addProperty("brandLogo", image(req, str(s, "brandLogo")));
        d.addProperty("distance", Math.round(distance(req, s)));
        d.add("defaultReminder", Reply.array(Arrays.asList("营业时间内到店可用", "请在买单前向商家出示会员身份")));
        d.add("defaultVerifyTips", Reply.array(Arrays.asList("请向商家索取4位验证码", "不参与优惠金额如酒水、香烟请单独填写")));
        d.addProperty("flag", user != null && collected(str(user, "id"), str(s, "id")));
        d.addProperty("checkGet", card == null ? 0 : 1);
        d.add("vip", card != null ? card : cardTemplate(str(s, "id")));
        return ok(d);
    }

    private Object recommend(Req req) {
        JsonObject s = store.find("restaurants", "id", req.param("storeId"));
        if (s == null) {
            return fail(404, "店铺不存在");
        }
        List<JsonObject> others = new ArrayList<>();
        for (JsonObject o : store.where("restaurants", "cityName", str(s, "cityName"))) {
            if (isEffect(o) && !str(o, "id").equals(str(s, "id"))) {
                others.add(o);
            }
        }
        others.sort(Comparator.comparingDouble(o -> distance(req, o)));
        JsonArray list = new JsonArray();
        for (JsonObject o : others.subList(0, Math.min(3, others.size()))) {
            list.add(shopRow(req, o));
        }
        return ok(list);
    }

    private Object dishes(Req req) {
        JsonObject s = store.find("restaurants", "id", req.param("storeId"));
        if (s == null) {
            return fail(404, "店铺不存在");
        }
        List<JsonObject> dishes = dishes(s);
        JsonArray records = new JsonArray();
        for (JsonObject d : page(dishes, req)) {
            JsonObject row = Reply.copy(d);
            row.addProperty("img", image(req, str(d, "img")));
            records.add(row);
        }
        return ok(Reply.obj("records", records, "total", dishes.size()));
    }

    // ---- collections ----

    private boolean collected(String userId, String storeId) {
        for (JsonObject c : store.where("catering_collects", "userId", userId)) {
            if (str(c, "storeId").equals(storeId)) {
                return true;
            }
        }
        return false;
    }

    /** flag "true" collects, anything else uncollects; answers the new state, 1 or 0. */
    private Object collect(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return notLoggedIn();
        }
        String userId = str(user, "id");
        String storeId = req.param("storeId");
        if (store.find("restaurants", "id", storeId) == null) {
            return fail(404, "店铺不存在");
        }
        boolean want = req.param("flag").equals("true");
        if (want && !collected(userId, storeId)) {
            store.table("catering_collects").add(Reply.obj("userId", userId, "storeId", storeId));
        } else if (!want) {
            store.table("catering_collects").removeIf(c -> str(c, "userId").equals(userId) && str(c, "storeId").equals(storeId));
        }
        return ok(want ? 1 : 0);
    }

    private Object lookCollect(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return notLoggedIn();
        }
        JsonArray list = new JsonArray();
        int invalid = 0;
        for (JsonObject c : store.where("catering_collects", "userId", str(user, "id"))) {
            JsonObject s = store.find("restaurants", "id", str(c, "storeId"));
            if (s == null) {
                continue;
            }
            invalid += isEffect(s) ? 0 : 1;
            JsonObject row = shopRow(req, s);
            row.addProperty("cname", categoryName(s));
            row.add("isEffect", s.get("isEffect"));
            list.add(row);
        }
        JsonArray keep = adverts(req, "keep");
        return ok(Reply.obj("totalCollectCount", list.size(), "invalidCollectCount", invalid, "collect", list,
                "banner", keep.size() == 0 ? "" : str(keep.get(0).getAsJsonObject(), "img"), "url", ""));
    }

    // ---- member cards ----

    private JsonObject userCard(String userId, String storeId) {
        for (JsonObject c : store.where("catering_user_cards", "userId", userId)) {
            if (str(c, "storeId").equals(storeId)) {
                return c;
            }
        }
        return null;
    }

    /** The store's card as the detail shows it before it is received (isEffect 0: not usable). */
    private JsonObject cardTemplate(String storeId) {
        JsonObject card = store.find("catering_cards", "storeId", storeId);
        if (card == null) {
            return Reply.obj("isEffect", 0);
        }
        return Reply.obj("quota", card.get("quota"), "leftQuota", 0, "discount", card.get("discount"),
                "useStartTime", str(card, "useStartTime"), "useEndTime", str(card, "useEndTime"), "isEffect", 0);
    }

    private Object receiveCard(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return notLoggedIn();
        }
        String storeId = req.param("storeId");
        JsonObject mine = userCard(str(user, "id"), storeId);
        if (mine != null) {
            return ok(mine);
        }
        JsonObject card = store.find("catering_cards", "storeId", storeId);
        if (card == null || store.where("catering_user_cards", "storeId", storeId).size() >= card.get("count").getAsInt()) {
            return fail(400, "会员卡已领完");
        }
        mine = Reply.obj("userId", str(user, "id"), "storeId", storeId, "quota", card.get("quota"),
                "leftQuota", card.get("quota"), "discount", card.get("discount"),
                "useStartTime", str(card, "useStartTime"), "useEndTime", str(card, "useEndTime"), "isEffect", 1);
        store.table("catering_user_cards").add(mine);
        return ok(mine);
    }

    // ---- in-store VIP verification ----

    /** The user's coupons that are unused, live now and good in the store (storeId "" = every store). */
    private List<JsonObject> usableCoupons(String userId, String storeId) {
        long now = System.currentTimeMillis() / 1000;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : store.where("catering_coupons", "userId", userId)) {
            long end = c.get("endTime").getAsLong();
            if (!c.get("used").getAsBoolean() && (str(c, "storeId").isEmpty() || str(c, "storeId").equals(storeId))
                    && c.get("startTime").getAsLong() <= now && (end == 0 || end >= now)) {
                list.add(c);
            }
        }
        return list;
    }

    private Object membershipCheck(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject s = store.find("restaurants", "id", req.param("storeId"));
        if (s == null) {
            return fail(404, "店铺不存在");
        }
        JsonArray coupons = new JsonArray();
        for (JsonObject c : usableCoupons(str(user, "id"), str(s, "id"))) {
            coupons.add(Reply.copy(c, "userId", "storeId", "used"));
        }
        return ok(Reply.obj("isBlackGold", isBlackGold(user), "effectiveCoupons", coupons.size(), "couponList", coupons,
                "useType", s.get("couponUseType"), "membershipCouponsLimit", s.get("couponLimit")));
    }

    /**
     * Checks the merchant code, uses up the coupons and the card quota the verification spends,
     * and keeps the verification as an order of the user.
     */
    private Object verify(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return notLoggedIn();
        }
        if (!isBlackGold(user)) {
            return fail(403, "您还不是黑金会员");
        }
        JsonObject s = store.find("restaurants", "id", req.param("storeId"));
        if (!isEffect(s)) {
            return fail(404, "店铺不存在");
        }
        if (!str(s, "qcode").equalsIgnoreCase(req.param("qcode").trim())) {
            return fail(400, "验证码错误，请向商家重新索取");
        }
        double total = parse(req.param("totalAmount"));
        double nonDiscount = parse(req.param("nonDiscAmount"));
        double real = parse(req.param("realAmount"));
        if (total <= 0 || nonDiscount > total || real < 0 || real > total) {
            return fail(400, "金额有误");
        }
        List<JsonObject> spent = new ArrayList<>();
        List<JsonObject> usable = usableCoupons(str(user, "id"), str(s, "id"));
        for (String id : req.param("ticketId").split(",")) {
            if (id.isEmpty()) {
                continue;
            }
            JsonObject coupon = null;
            for (JsonObject c : usable) {
                coupon = str(c, "id").equals(id) ? c : coupon;
            }
            if (coupon == null) {
                return fail(400, "优惠券不可用");
            }
            spent.add(coupon);
        }
        JsonObject card = userCard(str(user, "id"), str(s, "id"));
        if (req.param("useMemberCardDiscount").equals("1")) {
            if (card == null || card.get("leftQuota").getAsDouble() <= 0) {
                return fail(400, "会员卡额度不足");
            }
            card.addProperty("leftQuota", Math.max(0, round2(card.get("leftQuota").getAsDouble() - (total - real))));
        }
        for (JsonObject c : spent) {
            c.addProperty("used", true);
        }
        String orderNo = "CT" + System.currentTimeMillis() + store.table("catering_orders").size();
        store.table("catering_orders").add(Reply.obj("storeOrderNo", orderNo, "userId", str(user, "id"),
                "storeId", str(s, "id"), "storeName", str(s, "name"), "totalAmount", total, "nonDiscAmount", nonDiscount,
                "realAmount", real, "ticketId", req.param("ticketId"), "discount", req.param("discount"),
                "useMemberCardDiscount", req.param("useMemberCardDiscount"), "time", System.currentTimeMillis()));
        return ok(Reply.obj("realMoney", real, "saveMoney", round2(total - real), "funnyBeans", (int) real,
                "storeOrderNo", orderNo));
    }

    // ---- helpers ----

    private List<JsonObject> page(List<JsonObject> rows, Req req) {
        return Reply.page(rows, req.intParam("current", 1), req.intParam("size", 10));
    }

    private JsonArray adverts(Req req, String type) {
        JsonArray list = new JsonArray();
        for (JsonObject a : store.where("catering_adverts", "type", type)) {
            if (str(a, "city").isEmpty() || str(a, "city").equals(req.param("point_city"))) {
                list.add(Reply.obj("img", image(req, str(a, "img"))));
            }
        }
        return list;
    }

    private static List<JsonObject> dishes(JsonObject s) {
        List<JsonObject> dishes = new ArrayList<>();
        for (JsonElement d : s.getAsJsonArray("dishes")) {
            dishes.add(d.getAsJsonObject());
        }
        return dishes;
    }

    private List<String> labelNames(JsonObject s) {
        List<String> names = new ArrayList<>();
        for (JsonElement id : s.getAsJsonArray("labelIds")) {
            JsonObject l = store.find("catering_labels", "labelId", id.getAsString());
            if (l != null) {
                names.add(str(l, "name"));
            }
        }
        return names;
    }

    private String categoryName(JsonObject s) {
        return str(store.find("catering_categories", "categoryId", str(s, "categoryId")), "name");
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static String image(Req req, String path) {
        return path.isEmpty() ? "" : req.baseUrl() + path;
    }

    /** Metres between the request's lat/lon and the store (0 when the request sends none). */
    private static double distance(Req req, JsonObject s) {
        double lat = parse(req.param("lat")), lon = parse(req.param("lon"));
        if (lat == 0 && lon == 0) {
            return 0;
        }
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(s.get("latitude").getAsDouble());
        double dLa = la2 - la1, dLo = Math.toRadians(s.get("longitude").getAsDouble() - lon);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static double parse(String number) {
        try {
            return Double.parseDouble(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
