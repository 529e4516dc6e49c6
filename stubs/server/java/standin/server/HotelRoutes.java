/*
 * Stand-in for the app's backend (see README, "The backend stand-in server"): the hotel module's
 * endpoints (winshop ApiServer) - the hotel lists, search and its filters, hotel and room details,
 * prices, collections, hotel orders with their payment and refund, and the hotel adverts (whose
 * full URL the app's test mode sends to this server too).
 *
 * Answers are the module's BaseModel {code, msg, data}: code 200 with the bean in data, or another
 * code with a message (401 when no user is logged in). Seeds: hotels.json (one row per hotel, field
 * names of ShopDetail and WinShopDetail; "effective" 0 marks a closed hotel, "chain" 1 a chain,
 * "filterCodes" the facility filters it meets), rooms.json (one row per bookable room, fields of
 * WinShopModel and RoomDetail; "deposit" is paid online per room, "serviceFee" kept of it per room,
 * "roomDiscount" taken off at the hotel, "timeCount" the hours of an hourly room, "maxPerson" its
 * guests) and hotel_adverts.json (by city). Orders and collections start empty. The hotels' photos
 * and licences are paths on this server (img/hotel/...), which answers them with a plain picture.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static standin.server.Reply.obj;
import static standin.server.Store.str;

/**
 * Serves the hotel endpoints from the Store tables: searches take the open hotels of a city,
 * filter them by keyword, area, stars, brand, facilities, price and guests, sort them and page
 * them, with distances measured from the request's point or else the city's centre. Orders,
 * payments and collections are rows added or changed for the session user. Saving an order leaves
 * the rooms' count as it was, paying only records the request, and refunding only sets status 3
 * and cancel 2.
 */
final class HotelRoutes implements StandInServer.Routes {
    private static final String HOTEL = "quma-hotel/v2/app/hotel/";
    private static final String ORDER = "quma-order/v2/app/order/";
    /** Filter codes a hotel's filterCodes may hold, with the names the filter grid shows. */
    private static final String[][] FACILITIES = {{"wifi", "免费WiFi"}, {"parking", "停车场"},
            {"breakfast", "含早餐"}, {"kitchen", "厨房"}, {"pool", "泳池"}};
    private static final String[] STARS = {"2", "经济型", "3", "舒适/三星", "4", "高档/四星", "5", "豪华/五星"};
    private static final String BRAND = "brand:";
    /** The pictures the seeds name (hotel photos, licences): one plain colour each. */
    private static final String IMAGES = "img/hotel/";
    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.get("api/external/advert/hotel_advert", this::adverts);
        r.post(HOTEL + "recommend/list", req -> ok(page(sorted(inCity(req.param("cityName")), 0, req), req)));
        r.post(HOTEL + "filter/list", this::search);
        r.get(HOTEL + "filter/param/list", this::filterParams);
        r.get(HOTEL + "hotSearch/brand", req -> {
            Set<String> brands = new LinkedHashSet<>();
            for (JsonObject h : store.table("hotels")) {
                if (valid(h) && !str(h, "brand").isEmpty()) {
                    brands.add(str(h, "brand"));
                }
            }
            return ok(brands);
        });
        r.get(HOTEL + "publicityImg", req -> {
            List<JsonObject> hotels = sorted(inCity(req.param("cityName")), 0, req);
            return ok(hotels.isEmpty() ? "" : image(req, first(hotels.get(0).getAsJsonArray("appHotelImgs"))));
        });
        r.get(HOTEL + "facade/detail", this::facadeDetail);
        r.get(HOTEL + "rooms", this::rooms);
        r.get(HOTEL + "nearby/recommend/list", req -> {
            JsonObject hotel = store.find("hotels", "id", req.param("hotelId"));
            if (hotel == null) {
                return fail(404, "酒店不存在");
            }
            List<JsonObject> others = new ArrayList<>();
            for (JsonObject h : inCity(str(hotel, "cityName"))) {
                if (h != hotel) {
                    others.add(h);
                }
            }
            double[] from = {num(hotel, "latitude"), num(hotel, "longitude")};
            others.sort(Comparator.comparingDouble(h -> distance(from, h)));
            return ok(page(others, from, req));
        });
        r.get(HOTEL + "room/detail", this::roomDetail);
        r.get(HOTEL + "detail", this::hotelDetail);
        r.get(HOTEL + "qualification", req -> {
            JsonObject hotel = store.find("hotels", "id", req.param("hotelId"));
            return hotel == null ? fail(404, "酒店不存在") : ok(obj("licensePic", image(req, str(hotel, "licensePic"))));
        });
        r.get(HOTEL + "order/money", this::orderMoney);
        r.get(HOTEL + "order/product/detail", req -> {
            JsonObject room = store.find("rooms", "productId", req.param("productId"));
            if (room == null) {
                return fail(404, "房型不存在");
            }
            return ok(obj("type", room.get("type"), "bedType", str(room, "bedTypeName"), "breakfast", room.get("breakfast"),
                    "cancelTime", str(room, "cancelTime"), "inTime", str(room, "inTime"), "outTime", str(room, "outTime"),
                    "network", str(room, "network"), "timeCount", room.get("timeCount"), "liveHourCancel", room.get("liveHourCancel")));
        });
        r.post(HOTEL + "order/save", this::saveOrder);
        r.get(HOTEL + "order/pay/type", req -> ok(Arrays.asList(obj("name", "支付宝", "value", 1), obj("name", "微信", "value", 2))));
        r.post(ORDER + "pay", this::pay);
        r.get(ORDER + "hotel/page", this::orders);
        r.post(ORDER + "refund", this::refund);
        r.get(HOTEL + "collect/save", this::collect);
        r.get(HOTEL + "collect/page", this::collects);
        r.get(HOTEL + "collect/remove", req -> {
            JsonObject user = store.sessionUser(req);
            if (user == null) {
                return notLoggedIn();
            }
            Set<String> ids = new HashSet<>(Arrays.asList(req.param("collectIds").split(",")));
            store.table("hotel_collects").removeIf(c -> str(c, "userId").equals(str(user, "id")) && ids.contains(str(c, "id")));
            return ok(new JsonObject());
        });
        r.get(HOTEL + "collect/clear", req -> {
            JsonObject user = store.sessionUser(req);
            if (user == null) {
                return notLoggedIn();
            }
            store.table("hotel_collects").removeIf(c -> str(c, "userId").equals(str(user, "id"))
                    && !valid(store.find("hotels", "id", str(c, "hotelId"))));
            return ok(new JsonObject());
        });
        r.get(IMAGES + "{name}", CateringRoutes::picture);
    }

    // ---- answers ----

    static JsonObject ok(Object data) {
        return obj("code", 200, "msg", "成功", "data", data);
    }

    static JsonObject fail(int code, String msg) {
        return obj("code", code, "msg", msg, "data", null);
    }

    static JsonObject notLoggedIn() {
        return fail(401, "请先登录");
    }

    // ---- hotels ----

    private Object adverts(Req req) {
        String city = req.param("point_city");
        List<JsonObject> ads = new ArrayList<>();
        for (JsonObject ad : store.table("hotel_adverts")) {
            if (!city.isEmpty() && city.contains(str(ad, "city"))) {
                ads.add(obj("img", str(ad, "img"), "url", req.baseUrl() + str(ad, "url")));
            }
        }
        return ok(ads);
    }

    private Object search(Req req) {
        String keywords = req.param("keywords").trim();
        String area = req.param("areaNames");
        int type = req.intParam("selectType", 0);
        Integer minPrice = req.has("minPrice") ? req.intParam("minPrice", 0) : null;
        Integer maxPrice = req.has("maxPrice") ? req.intParam("maxPrice", 0) : null;
        int minPerson = req.intParam("minPerson", 0);
        int maxPerson = req.intParam("maxPerson", 0);
        Set<String> stars = new HashSet<>(Arrays.asList(req.param("stars").split(",")));
        stars.remove("");
        List<String> brands = new ArrayList<>();
        List<String> facilities = new ArrayList<>();
        JsonElement filters = req.jsonObject().get("filterParams");
        if (filters != null && filters.isJsonArray()) {
            for (JsonElement f : filters.getAsJsonArray()) {
                String code = str(f.getAsJsonObject(), "code");
                (code.startsWith(BRAND) ? brands : facilities).add(code);
            }
        }
        List<JsonObject> hotels = inCity(req.param("cityName"));
        // a place picked on the map sends its name and its point: when the name names no hotel, the hotels nearest the point
        boolean nearPoint = req.has("latitude") && Double.parseDouble(req.param("latitude")) != 0
                && hotels.stream().noneMatch(h -> names(h, keywords));
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject h : hotels) {
            List<JsonObject> rooms = rooms(h, type);
            if (rooms.isEmpty()
                    || (!nearPoint && !names(h, keywords))
                    || (!area.isEmpty() && !area.equals(str(h, "district")) && !area.equals(str(h, "area")))
                    || (!stars.isEmpty() && !stars.contains(String.valueOf(Math.max(2, h.get("star").getAsInt()))))
                    || (!brands.isEmpty() && !brands.contains(BRAND + str(h, "brand")))
                    || !codes(h).containsAll(facilities)) {
                continue;
            }
            double price = minPrice(rooms);
            // a maximum of 0 (the slider never moved) or above 1000 ("1000以上") sets no upper limit
            if ((minPrice != null && price < minPrice) || (maxPrice != null && maxPrice > 0 && maxPrice <= 1000 && price > maxPrice)) {
                continue;
            }
            if (minPerson > 0) {
                boolean fits = false;
                for (JsonObject room : rooms) {
                    int guests = room.get("maxPerson").getAsInt();
                    fits |= guests >= minPerson && (maxPerson >= 10 || guests <= maxPerson);
                }
                if (!fits) {
                    continue;
                }
            }
            found.add(h);
        }
        return ok(page(sorted(found, nearPoint ? 1 : req.intParam("sortType", 0), req), origin(req, req.param("cityName")), req));
    }

    /** Whether the hotel's name, brand, address or area holds the keywords ("" names every hotel). */
    private static boolean names(JsonObject h, String keywords) {
        return (str(h, "name") + str(h, "brand") + str(h, "address") + str(h, "area")).contains(keywords);
    }

    /**
     * Sort order of a search: sortType 1 nearest first, 3 cheapest first, 4 dearest first, else
     * the best rated first.
     */
    private List<JsonObject> sorted(List<JsonObject> hotels, int sortType, Req req) {
        double[] from = origin(req, req.param("cityName"));
        if (sortType == 1) {
            hotels.sort(Comparator.comparingDouble(h -> distance(from, h)));
        } else if (sortType == 3 || sortType == 4) {
            hotels.sort(Comparator.comparingDouble(h -> (sortType == 3 ? 1 : -1) * minPrice(rooms(h, 0))));
        } else {
            hotels.sort(Comparator.comparingDouble(h -> -num(h, "score")));
        }
        return hotels;
    }

    private Object filterParams(Req req) {
        Map<String, Set<String>> areas = new LinkedHashMap<>();
        Set<String> brands = new LinkedHashSet<>();
        Set<String> codes = new HashSet<>();
        for (JsonObject h : inCity(req.param("cityName"))) {
            if (!areas.containsKey(str(h, "district"))) {
                areas.put(str(h, "district"), new LinkedHashSet<>());
            }
            areas.get(str(h, "district")).add(str(h, "area"));
            if (!str(h, "brand").isEmpty()) {
                brands.add(str(h, "brand"));
            }
            codes.addAll(codes(h));
        }
        JsonArray areaParams = new JsonArray();
        for (Map.Entry<String, Set<String>> a : areas.entrySet()) {
            JsonArray children = new JsonArray();
            for (String child : a.getValue()) {
                children.add(obj("areaName", child));
            }
            areaParams.add(obj("areaName", a.getKey(), "children", children));
        }
        JsonArray starParams = new JsonArray();
        for (int i = 0; i < STARS.length; i += 2) {
            starParams.add(obj("code", STARS[i], "dictValue", STARS[i + 1]));
        }
        JsonArray facilities = new JsonArray();
        for (String[] f : FACILITIES) {
            if (codes.contains(f[0])) {
                facilities.add(obj("code", f[0], "dictValue", f[1]));
            }
        }
        JsonArray brandChildren = new JsonArray();
        for (String b : brands) {
            brandChildren.add(obj("code", BRAND + b, "dictValue", b));
        }
        return ok(obj("areaParams", areaParams, "starParams", starParams,
                "sortTypeParams", Arrays.asList(obj("sortName", "智能排序", "sortType", 0), obj("sortName", "距离优先", "sortType", 1),
                        obj("sortName", "低价优先", "sortType", 3), obj("sortName", "高价优先", "sortType", 4)),
                "filterParams", Arrays.asList(obj("dictValue", "设施服务", "children", facilities),
                        obj("dictValue", "品牌", "children", brandChildren))));
    }

    private Object facadeDetail(Req req) {
        JsonObject h = store.find("hotels", "id", req.param("hotelId"));
        if (h == null) {
            return fail(404, "酒店不存在");
        }
        JsonObject user = store.sessionUser(req);
        boolean collected = user != null && collectOf(user, str(h, "id")) != null;
        Map<String, String> types = new LinkedHashMap<>();
        for (JsonObject room : store.where("rooms", "hotelId", str(h, "id"))) {
            types.put(str(room, "roomTypeId"), str(room, "roomTypeName"));
        }
        JsonArray roomTypes = new JsonArray();
        for (Map.Entry<String, String> t : types.entrySet()) {
            roomTypes.add(obj("id", t.getKey(), "name", t.getValue()));
        }
        double[] from = {req.has("lat") ? Double.parseDouble(req.param("lat")) : 0, req.has("lon") ? Double.parseDouble(req.param("lon")) : 0};
        JsonObject detail = Reply.copy(h, "filterCodes", "licensePic", "effective");
        JsonArray imgs = new JsonArray();
        for (JsonElement i : h.getAsJsonArray("appHotelImgs")) {
            imgs.add(image(req, i.getAsString()));
        }
        detail.add("appHotelImgs", imgs);
        return ok(Reply.merge(detail, obj("distance", distance(from[0] == 0 ? cityCentre(str(h, "cityName")) : from, h),
                "collect", collected ? 2 : 1, "appRoomTypes", roomTypes)));
    }

    private Object rooms(Req req) {
        JsonObject h = store.find("hotels", "id", req.param("hotelId"));
        if (h == null) {
            return fail(404, "酒店不存在");
        }
        Set<String> typeIds = new HashSet<>(Arrays.asList(req.param("roomTypeIds").split(",")));
        typeIds.remove("");
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject room : rooms(h, req.intParam("type", 0))) {
            if (typeIds.isEmpty() || typeIds.contains(str(room, "roomTypeId"))) {
                rooms.add(room);
            }
        }
        return ok(rooms);
    }

    private Object roomDetail(Req req) {
        JsonObject room = store.find("rooms", "roomStateId", req.param("roomStateId"));
        if (room == null) {
            return fail(404, "房型不存在");
        }
        return ok(obj("roomId", str(room, "roomStateId"), "roomStateId", str(room, "roomStateId"), "type", room.get("type"),
                "liveHourCancel", room.get("liveHourCancel"), "name", str(room, "name"), "price", room.get("offPeakDayPrice"),
                "serveOptimization", str(room, "serveOptimization"), "policy", str(room, "policy"), "invoice", str(room, "invoice"),
                "rule", str(room, "rule"), "cancelTime", str(room, "cancelTime"), "appHotelImgs", room.get("appHotelImgs"),
                "facArr", room.get("facArr")));
    }

    private Object hotelDetail(Req req) {
        JsonObject h = store.find("hotels", "id", req.param("hotelId"));
        if (h == null) {
            return fail(404, "酒店不存在");
        }
        JsonObject detail = obj();
        for (String f : new String[]{"decorationTime", "openTime", "latitude", "longitude", "buildingHeight", "totalRoom", "inTime",
                "outTime", "allowPet", "basicFacilitys", "brief", "appHotelPhones", "address"}) {
            detail.add(f, h.get(f));
        }
        return ok(detail);
    }

    // ---- orders ----

    /** The deposit of roomNum rooms, and what of it goes back once the stay is over. */
    private Object orderMoney(Req req) {
        JsonObject room = store.find("rooms", "productId", req.param("productId"));
        int num = req.intParam("roomNum", 1);
        if (room == null) {
            return fail(404, "房型不存在");
        }
        if (num < 1 || num > room.get("count").getAsInt()) {
            return fail(500, "剩余房间不足");
        }
        return ok(obj("price", num * num(room, "deposit"), "rebackPrice", num * (num(room, "deposit") - num(room, "serviceFee")),
                "cancelTime", str(room, "cancelTime")));
    }

    private Object saveOrder(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject room = store.find("rooms", "productId", req.param("productId"));
        if (room == null || !str(room, "hotelId").equals(req.param("storeId"))) {
            return fail(404, "房型不存在");
        }
        int num = req.intParam("productNum", 0);
        String in = req.param("checkInTime");
        String out = req.param("checkOutTime");
        boolean hourly = room.get("type").getAsInt() == 2;
        int nights = hourly ? 1 : nights(in, out);
        String[] names = req.param("residentsName").split(",");
        if (num < 1 || num > room.get("count").getAsInt()) {
            return fail(500, "剩余房间不足");
        } else if (nights(today(), in) < 0 || nights < 1) {
            return fail(500, "入住日期不正确");
        } else if (names.length != num || req.param("residentsName").trim().isEmpty()) {
            return fail(500, "请填写每间房的入住人");
        } else if (req.param("phone").replace(" ", "").length() != 11) {
            return fail(500, "联系电话不正确");
        }
        JsonObject hotel = store.find("hotels", "id", str(room, "hotelId"));
        double roomPrice = req.has("productPrice") ? Double.parseDouble(req.param("productPrice")) : num(room, "offPeakDayPrice");
        String orderNo = "H" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + store.randomHex(2);
        store.insert("hotel_orders", obj("orderNo", orderNo, "userId", str(user, "id"), "hotelId", str(hotel, "id"),
                "hotelName", str(hotel, "name"), "image", image(req, first(hotel.getAsJsonArray("appHotelImgs"))), "productId", str(room, "productId"),
                "bedTypeName", str(room, "bedTypeName"), "startTime", in, "endTime", hourly ? in : out, "dayCount", nights, "roomCount", num,
                "price", roomPrice, "deposit", num * num(room, "deposit"), "phone", req.param("phone"), "residentsName", req.param("residentsName"),
                "inTime", req.param("inTime"), "status", 4, "cancel", 1));
        return ok(obj("externalTraceNo", orderNo));
    }

    /**
     * Hands the unpaid order to the Kuaiqian fused-pay SDK: its merchant and order fields, and the
     * pay URL of the payType chosen. The payment asked for is kept (hotel_payments); the order
     * stays unpaid, as the SDK stand-in answers unpaid.
     */
    private Object pay(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject order = store.find("hotel_orders", "orderNo", req.param("externalTraceNo"));
        if (order == null || !str(order, "userId").equals(str(user, "id"))) {
            return fail(404, "订单不存在");
        } else if (order.get("status").getAsInt() != 4) {
            return fail(500, "订单不是待付款状态");
        }
        String payType = req.param("payType", "1");
        store.insert("hotel_payments", obj("orderNo", str(order, "orderNo"), "payType", payType, "amt", order.get("deposit"), "paid", false));
        return ok(obj("externalTraceNo", str(order, "orderNo"), "amt", order.get("deposit"), "payType", payType,
                "merchantId", "812000000000001", "merchantName", "趣码", "idBiz", "hotel", "txnType", "PUR", "resultCode", "00",
                "responseMessage", "请在支付页面完成付款",
                "mpayInfo", obj("payUrl", req.baseUrl() + "pay/" + ("2".equals(payType) ? "wechat/" : "alipay/") + str(order, "orderNo"),
                        "actionType", "2".equals(payType) ? "wxpay" : "alipay", "authRef", str(order, "orderNo"))));
    }

    private Object orders(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return notLoggedIn();
        }
        List<JsonObject> mine = new ArrayList<>(store.where("hotel_orders", "userId", str(user, "id")));
        java.util.Collections.reverse(mine);
        int current = Math.max(1, req.intParam("current", 1));
        int size = Math.max(1, req.intParam("size", 10));
        List<JsonObject> records = new ArrayList<>();
        for (int i = (current - 1) * size; i < Math.min(mine.size(), current * size); i++) {
            records.add(Reply.copy(mine.get(i), "userId", "residentsName", "phone"));
        }
        return ok(obj("records", records, "total", mine.size(), "current", current, "size", size));
    }

    /** Cancels an order that still allows it (cancel 1): it becomes 订单取消 (3) and keeps no refund button. */
    private Object refund(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return notLoggedIn();
        }
        JsonObject order = store.find("hotel_orders", "orderNo", req.param("externalTraceNo"));
        if (order == null || !str(order, "userId").equals(str(user, "id"))) {
            return fail(404, "订单不存在");
        } else if (order.get("cancel").getAsInt() != 1) {
            return fail(500, "该订单不可取消");
        }
        order.addProperty("status", 3);
        order.addProperty("cancel", 2);
        return ok(obj("externalTraceNo", str(order, "orderNo")));
    }

    // ---- collections ----

    private Object collect(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return notLoggedIn();
        }
        String hotelId = req.param("hotelId");
        if (store.find("hotels", "id", hotelId) == null) {
            return fail(404, "酒店不存在");
        }
        JsonObject collect = collectOf(user, hotelId);
        if (collect != null) {
            store.table("hotel_collects").remove(collect);
            return ok(obj("collect", 1));
        }
        store.insert("hotel_collects", obj("userId", str(user, "id"), "hotelId", hotelId));
        return ok(obj("collect", 2));
    }

    private Object collects(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return notLoggedIn();
        }
        List<JsonObject> mine = store.where("hotel_collects", "userId", str(user, "id"));
        double[] from = {req.has("lat") ? Double.parseDouble(req.param("lat")) : 0, req.has("lon") ? Double.parseDouble(req.param("lon")) : 0};
        int lose = 0;
        List<JsonObject> collects = new ArrayList<>();
        for (JsonObject c : mine) {
            JsonObject h = store.find("hotels", "id", str(c, "hotelId"));
            lose += valid(h) ? 0 : 1;
            collects.add(obj("collectId", str(c, "id"), "hotelId", str(h, "id"), "name", str(h, "name"),
                    "appHotelImg", image(req, first(h.getAsJsonArray("appHotelImgs"))), "chain", h.get("chain"), "membership", h.get("membership"),
                    "price", minPrice(rooms(h, 0)), "distance", distance(from[0] == 0 ? cityCentre(str(h, "cityName")) : from, h),
                    "effective", valid(h) ? 1 : 0, "basicFacilitys", h.get("basicFacilitys")));
        }
        return ok(obj("total", mine.size(), "loseTotal", lose, "collects", Reply.page(collects, req.intParam("current", 1), req.intParam("size", 10))));
    }

    private JsonObject collectOf(JsonObject user, String hotelId) {
        for (JsonObject c : store.where("hotel_collects", "userId", str(user, "id"))) {
            if (str(c, "hotelId").equals(hotelId)) {
                return c;
            }
        }
        return null;
    }

    // ---- helpers ----

    private static boolean valid(JsonObject hotel) {
        return hotel != null && hotel.get("effective").getAsInt() == 1;
    }

    /** The open hotels of a city ("成都市" and "成都" alike); every open hotel for no city. */
    private List<JsonObject> inCity(String city) {
        String name = city.replace("市", "");
        List<JsonObject> hotels = new ArrayList<>();
        for (JsonObject h : store.table("hotels")) {
            if (valid(h) && (name.isEmpty() || name.equals(str(h, "cityName")))) {
                hotels.add(h);
            }
        }
        return hotels;
    }

    /** The hotel's rooms left to book: the hourly ones for type 2, the others otherwise. */
    private List<JsonObject> rooms(JsonObject hotel, int type) {
        List<JsonObject> rooms = new ArrayList<>();
        for (JsonObject room : store.where("rooms", "hotelId", str(hotel, "id"))) {
            if ((type == 2) == (room.get("type").getAsInt() == 2) && room.get("count").getAsInt() > 0) {
                rooms.add(room);
            }
        }
        return rooms;
    }

    private static double minPrice(List<JsonObject> rooms) {
        double min = rooms.isEmpty() ? 0 : Double.MAX_VALUE;
        for (JsonObject room : rooms) {
            min = Math.min(min, num(room, "offPeakDayPrice"));
        }
        return min;
    }

    private static Set<String> codes(JsonObject hotel) {
        Set<String> codes = new HashSet<>();
        for (JsonElement c : hotel.getAsJsonArray("filterCodes")) {
            codes.add(c.getAsString());
        }
        return codes;
    }

    /** A page of hotels as HotelModel: records of HotelItem, with their distance from "from". */
    private JsonObject page(List<JsonObject> hotels, double[] from, Req req) {
        int current = Math.max(1, req.intParam("current", 1));
        int size = Math.max(1, req.intParam("size", 10));
        JsonArray records = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(hotels.size(), current * size); i++) {
            JsonObject h = hotels.get(i);
            List<JsonObject> rooms = rooms(h, 0);
            double max = 0;
            double discount = rooms.isEmpty() ? 0 : Double.MAX_VALUE;
            for (JsonObject room : rooms) {
                max = Math.max(max, num(room, "offPeakDayPriceMax"));
                discount = Math.min(discount, num(room, "roomDiscount"));
            }
            JsonArray tags = new JsonArray();
            for (JsonElement f : h.getAsJsonArray("basicFacilitys")) {
                tags.add(str(f.getAsJsonObject(), "name"));
            }
            records.add(obj("id", str(h, "id"), "name", str(h, "name"), "hotelFirstPic", image(req, first(h.getAsJsonArray("appHotelImgs"))),
                    "star", h.get("star"), "district", str(h, "district"), "distance", distance(from, h),
                    "productMinPrice", minPrice(rooms), "productMaxPrice", max, "minRoomDiscount", discount,
                    "isChain", h.get("chain").getAsInt() == 1 ? 1 : 0, "isMembership", h.get("membership"),
                    "hotelFacilities", tags, "contactPhones", h.get("appHotelPhones")));
        }
        return obj("records", records, "total", hotels.size(), "current", current, "size", size);
    }

    private JsonObject page(List<JsonObject> hotels, Req req) {
        return page(hotels, origin(req, req.param("cityName")), req);
    }

    /** Where distances are measured from: the request's position, or the city's centre without one. */
    private double[] origin(Req req, String city) {
        double lat = req.has("latitude") ? Double.parseDouble(req.param("latitude")) : 0;
        double lon = req.has("longitude") ? Double.parseDouble(req.param("longitude")) : 0;
        return lat != 0 || lon != 0 ? new double[]{lat, lon} : cityCentre(city);
    }

    private double[] cityCentre(String city) {
        JsonObject row = store.find("cities", "name", city.replace("市", ""));
        return row == null ? new double[]{0, 0} : new double[]{num(row, "lat"), num(row, "lng")};
    }

    /** Metres from a position to the hotel; 0 when there is no position. */
    private static float distance(double[] from, JsonObject hotel) {
        if (from[0] == 0 && from[1] == 0) {
            return 0;
        }
        double lat1 = Math.toRadians(from[0]);
        double lat2 = Math.toRadians(num(hotel, "latitude"));
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(num(hotel, "longitude") - from[1]);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return (float) (6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    private static double num(JsonObject row, String field) {
        JsonElement v = row.get(field);
        return v == null || v.isJsonNull() ? 0 : v.getAsDouble();
    }

    private static String first(JsonArray items) {
        return items == null || items.size() == 0 ? "" : items.get(0).getAsString();
    }

    private static String image(Req req, String path) {
        return path.isEmpty() ? "" : req.baseUrl() + path;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    /** Nights from in to out (yyyy-MM-dd); -1 when either does not parse. */
    private static int nights(String in, String out) {
        try {
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
            return (int) Math.round((day.parse(out).getTime() - day.parse(in).getTime()) / 86400000.0);
        } catch (Exception e) {
            return -1;
        }
    }
}
