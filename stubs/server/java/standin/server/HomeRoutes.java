/*
 * Stand-in for the app's backend (see README, "The backend stand-in server"): the voucher deals
 * that the home tab's lists show - the home search (appindex/voucher_ajax, nearest first) and the
 * recommended deals (Appindex/recommend_voucher_ajax, best sellers first).
 *
 * Both take user_id, point_city (empty or "null": every city), point_lng, point_lat, name (a keyword in the
 * deal's name or brief), page, pagesize, and answer HomeListBean {code "200", list: [HomeListModel:
 * id, store_id, supplier_id, name (the shop), brief (the deal), advert_pic, prices as numbers,
 * juli (metres from the point), total_sales, number, pay_mode, ...]}. Deals are the coupons table
 * (VoucherRoutes); those out of stock or past their end are left out. The home search also
 * answers the open restaurants (CateringRoutes) whose name, dishes or labels hold the keyword, as
 * rows with store_id their id (the app opens the restaurant's detail for those), nearest first
 * among the deals.
 *
 * Also the city picker's cities (appindex/city_ajax): GuoNeiCityListBean {code "200", list: [the
 * cities of China by the first letter of their pinyin {A: [{id, pid, uname, name, sort, byname}],
 * ...}, the cities abroad {N: [...]}]} from cities.json.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import static standin.server.Reply.obj;
import static standin.server.Store.str;

final class HomeRoutes implements StandInServer.Routes {
    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.post("index.php/appindex/voucher_ajax.html", req -> deals(req, false));
        r.post("index.php/Appindex/recommend_voucher_ajax", req -> deals(req, true));
        r.post("index.php/appindex/city_ajax.html", req -> {
            JsonObject china = new JsonObject();
            JsonArray abroad = new JsonArray();
            for (JsonObject c : store.table("cities")) {
                String pinyin = str(c, "citypinyin");
                JsonObject entry = obj("id", str(c, "id"), "pid", "0", "uname", pinyin, "name", str(c, "name"),
                        "sort", str(c, "sortid"), "byname", pinyin);
                if (!str(c, "countrycnname").equals("中国")) {
                    abroad.add(entry);
                } else if (!pinyin.isEmpty()) {
                    String letter = pinyin.substring(0, 1).toUpperCase(Locale.ROOT);
                    if (!china.has(letter)) {
                        china.add(letter, new JsonArray());
                    }
                    china.getAsJsonArray(letter).add(entry);
                }
            }
            JsonArray list = new JsonArray();
            list.add(china);
            list.add(obj("N", abroad));
            return obj("code", "200", "list", list);
        });
    }

    private Object deals(Req req, boolean bestSellersFirst) {
        String city = req.param("point_city").replace("市", "");
        if (city.equals("null")) { // a catering topic opens the search without a city
            city = "";
        }
        String keyword = req.param("name").trim();
        double[] at = {parse(req.param("point_lat")), parse(req.param("point_lng"))};
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : store.table("coupons")) {
            JsonObject shop = store.find("shops", "id", str(c, "supplier_id"));
            boolean live = c.get("stock").getAsInt() > 0 && !LocalDate.parse(str(c, "end_time")).isBefore(LocalDate.now());
            boolean matches = str(c, "name").contains(keyword) || str(c, "brief").contains(keyword) || str(shop, "name").contains(keyword);
            if (live && matches && (city.isEmpty() || city.equals(str(c, "city")))) {
                found.add(row(c, shop, at));
            }
        }
        for (JsonObject s : store.table("restaurants")) {
            if (!bestSellersFirst && "1".equals(str(s, "isEffect")) && (city.isEmpty() || city.equals(str(s, "cityName")))
                    && holds(s, keyword)) {
                found.add(restaurantRow(s, at, req.baseUrl()));
            }
        }
        found.sort(bestSellersFirst ? Comparator.comparingInt((JsonObject d) -> d.get("total_sales").getAsInt()).reversed()
                : Comparator.comparingDouble((JsonObject d) -> Double.parseDouble(str(d, "juli"))));
        return obj("code", "200", "list", Reply.array(MallRoutes.page(found, req)));
    }

    private static JsonObject row(JsonObject deal, JsonObject shop, double[] at) {
        double metres = MapRoutes.distance(at, obj("location", obj("lat", deal.get("lat"), "lng", deal.get("lng"))));
        double origin = Double.parseDouble(str(deal, "origin_price"));
        double vip = Double.parseDouble(str(deal, "vip_price"));
        return obj("id", str(deal, "id"), "store_id", "", "supplier_id", str(deal, "supplier_id"),
                "name", str(shop, "name"), "brief", str(deal, "name") + " " + str(deal, "brief"),
                "advert_pic", str(deal, "img"), "coupon_ids", "", "juli", String.valueOf(Math.round(metres)),
                "origin_price", origin, "current_price", Double.parseDouble(str(deal, "current_price")), "vip_price", vip,
                "all_discount", Math.round(vip / origin * 100) / 10.0, "total_sales", deal.get("buy_count").getAsInt(), "number", 0,
                "is_join_membership_day", 0, "membership_day_logo", "", "check_open", 1, "pay_mode", deal.get("pay_mode").getAsInt());
    }

    /** Whether the restaurant's name, a dish's name or a label's name holds the keyword. */
    private boolean holds(JsonObject restaurant, String keyword) {
        List<String> texts = new ArrayList<>();
        texts.add(str(restaurant, "name"));
        for (JsonElement d : restaurant.getAsJsonArray("dishes")) {
            texts.add(str(d.getAsJsonObject(), "name"));
        }
        for (JsonElement id : restaurant.getAsJsonArray("labelIds")) {
            texts.add(str(store.find("catering_labels", "labelId", id.getAsString()), "name"));
        }
        return texts.stream().anyMatch(t -> t.contains(keyword));
    }

    /** A restaurant as a row: store_id its id (the app opens its detail), prices per person, no deal to buy. */
    private static JsonObject restaurantRow(JsonObject s, double[] at, String baseUrl) {
        double metres = MapRoutes.distance(at, obj("location", obj("lat", s.get("latitude"), "lng", s.get("longitude"))));
        double avg = s.get("personAvg").getAsDouble();
        double discount = s.get("storeDiscount").getAsDouble();
        return obj("id", str(s, "id"), "store_id", str(s, "id"), "supplier_id", "", "name", str(s, "name"),
                "brief", str(s, "address"), "advert_pic", baseUrl + str(s, "brandLogo"), "coupon_ids", "",
                "juli", String.valueOf(Math.round(metres)), "origin_price", avg, "current_price", avg,
                "vip_price", discount > 0 ? Math.round(avg * discount * 10) / 100.0 : avg, "all_discount", discount,
                "total_sales", s.get("consumptionCount").getAsInt(), "number", 0, "is_join_membership_day", 0,
                "membership_day_logo", "", "check_open", 0, "pay_mode", 0);
    }

    private static double parse(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
