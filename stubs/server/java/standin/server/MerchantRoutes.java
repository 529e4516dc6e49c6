/*
 * Stand-in for the app's backend (see README, "The backend stand-in server"): the merchant side of
 * an agent (创客) - my shops by audit state (ck.php/PushApi/shop_list), registering and editing a
 * shop (first_info, first_info_edit, first_item, the bank list bank_img, the uniqueness checks phone
 * and licence, the contact phone's SMS check Pushapi/code_ajax and validate_ajax), the shop's
 * authentication (check_info), its items - set meals and vouchers (menu_list, menu_item,
 * menu_info, menu_info_edit, the default rules menu_role, the black-gold coupons coupon) - and the
 * agent's statistics (ck.php/Appck/index, index_ajax, invalid_ajax) and pushed shops (in_view_ajax).
 *
 * Answers follow ShooListBean, ShopItemBean, BankBean, BaseBean ({code, data: the error text, id}),
 * StatusBean, CommodityListBean, CommodityInfoBean, RulesBean, DiscountCoupons, AgencyStatisticsBean,
 * EffectiveMakerBean, MembershipListBean and TuiDianListBean.
 *
 * Tables: shops (user_id: the agent who pushed it; store_status: 0 waiting for review, 3 passed
 * with no item passed yet - both in the tab 待审核 -, 1 passed, 2 rejected, 20 barred; ag 1 once the
 * agreement is signed; is_check 0 not applied, 1 authentication waiting, 2 refused, 3 passed;
 * is_effect 1 on sale; the registration form's fields under the app's parameter names), coupons
 * (the shops' items: supplier_id, type 1 voucher or 2 set meal, publish_wait 0 passed, 1 waiting,
 * 2 rejected; a new item stays waiting and off sale, stock 0: the platform's review is no part of
 * the app), pay_settings (MerchantPayRoutes; listed among the items), menu_roles (default rules by
 * type), black_coupons, banks, users (rec_id: the agent who brought the user) and platform_orders
 * (type 1: a gift pack, which makes the buyer an effective member of the agent, who earns
 * settings' gift_commission_rate percent of it).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static standin.server.MallRoutes.count;
import static standin.server.MallRoutes.money;
import static standin.server.MallRoutes.num;
import static standin.server.Reply.obj;
import static standin.server.Store.str;

final class MerchantRoutes implements StandInServer.Routes {
    static final String PUSH = "ck.php/PushApi/";
    /** The fields of the registration form a new shop must have (the app checks them before sending). */
    static final List<String> SHOP_FORM = Arrays.asList("supplier", "business_licence", "content", "content_time",
            "province", "area_id", "address", "api_address", "xpoint", "ypoint", "contact", "tel", "bank_id", "card_id",
            "bank_address", "rel_name", "business", "hygienic", "preview", "cashier", "kitchen", "sala", "card_on",
            "card_back", "bank_img");
    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.get(PUSH + "shop_list", req -> {
            List<JsonObject> shops = new ArrayList<>();
            for (JsonObject s : store.where("shops", "user_id", req.param("id"))) {
                if (tab(s) == req.intParam("type", 1)) {
                    shops.add(s);
                }
            }
            JsonArray list = new JsonArray();
            for (JsonObject s : page(newestFirst(shops), req)) {
                list.add(shopRow(s, req));
            }
            return obj("code", 200, "count", String.valueOf(shops.size()), "list", list);
        });
        r.get(PUSH + "first_item", req -> {
            JsonObject s = store.find("shops", "id", req.param("id"));
            return s == null ? error("店铺不存在") : obj("code", 200, "info", shopForm(s, req));
        });
        r.get(PUSH + "bank_img", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject b : store.table("banks")) {
                list.add(obj("id", str(b, "id"), "name", str(b, "name"), "images", str(b, "images")));
            }
            return obj("code", 200, "list", list);
        });
        r.get(PUSH + "phone", req -> taken("tel", req.param("phone"), "") ? error("该电话号码已被注册") : obj("code", 200));
        r.get(PUSH + "licence", req -> taken("business_licence", req.param("licence"), "") ? error("该营业执照已被注册") : obj("code", 200));
        r.post("ck.php/Pushapi/code_ajax", req -> {
            if (!req.param("mobile").matches("1\\d{10}")) {
                return Reply.status(201, "手机号码格式不正确");
            }
            return store.issueSms(req.param("mobile"), "shop") == null ? Reply.status(201, "发送过于频繁，请稍后再试")
                    : Reply.status(200, "发送成功");
        });
        r.post("ck.php/Pushapi/validate_ajax", req -> store.useSms(req.param("mobile"), "shop", req.param("code"))
                ? Reply.status(200, "验证成功") : Reply.status(201, "验证码错误或已失效"));
        r.get(PUSH + "first_info", req -> {
            String missing = missing(req);
            if (missing != null || store.find("users", "id", req.param("user_id")) == null) {
                return error(missing == null ? "请先登录" : "资料不完整：" + missing);
            }
            if (taken("tel", req.param("tel"), "") || taken("business_licence", req.param("business_licence"), "")) {
                return error("该电话号码或营业执照已被注册");
            }
            JsonObject shop = store.insert("shops", obj("add_time", System.currentTimeMillis() / 1000, "auditing_time", 0,
                    "ag", 0, "is_app", 1, "is_check", 0, "is_effect", 0, "account_money", 0));
            shop.addProperty("check_id", "C" + str(shop, "id"));
            fill(shop, req);
            return obj("code", 200, "msg", "提交成功", "id", count(shop, "id"));
        });
        r.get(PUSH + "first_info_edit", req -> {
            JsonObject shop = store.find("shops", "id", req.param("id"));
            String missing = missing(req);
            if (shop == null || missing != null) {
                return error(shop == null ? "店铺不存在" : "资料不完整：" + missing);
            }
            if (count(shop, "store_status") == 20) {
                return error("该店铺禁止提交");
            }
            if (taken("tel", req.param("tel"), str(shop, "id")) || taken("business_licence", req.param("business_licence"), str(shop, "id"))) {
                return error("该电话号码或营业执照已被注册");
            }
            fill(shop, req);
            return obj("code", 200, "msg", "提交成功", "id", count(shop, "id"));
        });
        r.get(PUSH + "check_info", req -> {
            JsonObject shop = store.find("shops", "id", req.param("id"));
            if (shop == null || tab(shop) != 2 || count(shop, "is_check") == 1 || count(shop, "is_check") == 3) {
                return error(shop == null ? "店铺不存在" : "该店铺现在不能认证");
            }
            if (req.param("partner").isEmpty() || req.param("check_succeed").isEmpty()) {
                return error("请上传合照和验券成功截图");
            }
            shop.addProperty("partner", req.param("partner"));
            shop.addProperty("check_succeed", req.param("check_succeed"));
            shop.addProperty("is_check", 1);
            shop.addProperty("reject_cause", "");
            return obj("code", 200, "msg", "提交成功");
        });
        r.get(PUSH + "menu_list", req -> {
            boolean passed = req.intParam("type", 1) == 1;
            List<JsonObject> items = new ArrayList<>();
            for (JsonObject item : store.where("coupons", "supplier_id", req.param("id"))) {
                if ((count(item, "publish_wait") == 0) == passed) {
                    items.add(item);
                }
            }
            items = newestFirst(items);
            JsonObject pay = store.find("pay_settings", "shop_id", req.param("id"));
            if (pay != null && (count(pay, "publish_wait") == 0) == passed) {
                items.add(0, pay);
            }
            JsonArray list = new JsonArray();
            for (JsonObject item : page(items, req)) {
                boolean isPay = item == pay;
                list.add(obj("id", count(item, "id"), "deal_type", isPay ? 0 : dealType(item), "name", str(item, "name"),
                        "sub_name", isPay ? "" : subName(item), "time", time(item), "publish_wait", count(item, "publish_wait"),
                        "auditing_time", count(item, "auditing_time"), "reject_cause", str(item, "reject_cause")));
            }
            return obj("code", 200, "count", String.valueOf(items.size()), "type", pay == null ? 0 : 1, "list", list);
        });
        r.get(PUSH + "menu_item", req -> {
            JsonObject item = store.find("coupons", "id", req.param("id"));
            return item == null ? error("该商品不存在") : itemInfo(item, req);
        });
        r.get(PUSH + "menu_role", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject rule : store.where("menu_roles", "type", req.param("type"))) {
                list.add(obj("id", list.size() + 1, "role", str(rule, "role"), "sort", list.size() + 1));
            }
            return obj("code", 200, "list", list);
        });
        r.get(PUSH + "coupon", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : store.table("black_coupons")) {
                list.add(blackCoupon(c));
            }
            return obj("code", 200, "list", list);
        });
        r.get(PUSH + "menu_info", req -> {
            JsonObject shop = store.find("shops", "id", req.param("id"));
            String missing = missingItem(req);
            if (shop == null || missing != null) {
                return error(shop == null ? "店铺不存在" : "资料不完整：" + missing);
            }
            JsonObject item = store.insert("coupons", obj("supplier_id", str(shop, "id"), "type", req.has("parameter") ? 2 : 1,
                    "add_time", System.currentTimeMillis() / 1000, "auditing_time", 0, "stock", 0, "buy_count", 0, "pay_mode", 1,
                    "city", str(shop, "city"), "lat", shop.get("lat"), "lng", shop.get("lng"), "end_time", ""));
            fillItem(item, req);
            return obj("code", 200, "msg", "提交成功", "id", count(item, "id"));
        });
        r.get(PUSH + "menu_info_edit", req -> {
            JsonObject item = store.find("coupons", "id", req.param("id"));
            String missing = missingItem(req);
            if (item == null || missing != null) {
                return error(item == null ? "该商品不存在" : "资料不完整：" + missing);
            }
            fillItem(item, req);
            return obj("code", 200, "msg", "提交成功", "id", count(item, "id"));
        });
        r.post("index.php/ck.php/Appck/index.html", req -> {
            JsonObject agent = store.find("users", "id", req.param("user_id"));
            if (agent == null) {
                return obj("status", "301", "message", "登录失效，请重新登录！");
            }
            List<JsonObject> effective = giftPacks(agent);
            JsonObject boss = store.find("users", "id", str(agent, "rec_id"));
            return obj("status", "200", "effect_count", String.valueOf(buyers(effective)),
                    "inval_count", String.valueOf(members(agent).size() - buyers(effective)),
                    "cd_info", obj("group_id", str(boss, "group_id"), "real_name", str(boss, "real_name"), "mobile", str(boss, "mobile")));
        });
        r.post("index.php/ck.php/Appck/index_ajax.html", req -> {
            JsonObject agent = store.find("users", "id", req.param("user_id"));
            JsonArray rows = new JsonArray();
            double rate = MallRoutes.parse(str(store.find("settings", "name", "gift_commission_rate"), "value")) / 100;
            for (JsonObject order : page(agent == null ? new ArrayList<>() : giftPacks(agent), req)) {
                JsonObject buyer = store.find("users", "id", str(order, "user_id"));
                rows.add(obj("user_name", str(buyer, "user_name"), "img_path", str(buyer, "img_path"),
                        "create_time", str(order, "create_time"), "money", str(order, "total_price"),
                        "commission", money(num(order, "total_price") * rate)));
            }
            return obj("status", "200", "zhi_info", rows);
        });
        r.post("index.php/ck.php/Appck/invalid_ajax.html", req -> {
            JsonObject agent = store.find("users", "id", req.param("user_id"));
            List<JsonObject> invalid = new ArrayList<>();
            if (agent != null) {
                for (JsonObject user : members(agent)) {
                    if (!isBuyer(user)) {
                        invalid.add(user);
                    }
                }
            }
            JsonArray rows = new JsonArray();
            for (JsonObject user : page(invalid, req)) {
                rows.add(obj("user_name", str(user, "user_name"), "img_path", str(user, "img_path"),
                        "rec_name", str(agent, "user_name"), "create_time", str(user, "create_time")));
            }
            return obj("status", "200", "all_level_info", rows);
        });
        r.post("index.php/ck.php/Appck/in_view_ajax.html", req -> {
            int wanted = "3".equals(req.param("type")) ? 2 : "5".equals(req.param("type")) ? 3 : 1;
            int[] counts = new int[4];
            List<JsonObject> shops = new ArrayList<>();
            for (JsonObject s : newestFirst(store.where("shops", "user_id", req.param("user_id")))) {
                counts[tab(s)]++;
                if (tab(s) == wanted) {
                    shops.add(s);
                }
            }
            JsonArray rows = new JsonArray();
            for (JsonObject s : page(shops, req)) {
                rows.add(obj("name", str(s, "name"), "preview", url(str(s, "preview"), req), "account_name", contactPhone(s),
                        "create_time", time(s), "reject_cause", str(s, "reject_cause")));
            }
            return obj("status", "200", "auditing", String.valueOf(counts[1]), "pass", String.valueOf(counts[2]),
                    "reject", String.valueOf(counts[3]), "data", rows);
        });
    }

    /** The tab of my shops that a shop's audit state puts it in: 1 待审核, 2 已通过, 3 未通过. */
    static int tab(JsonObject shop) {
        int status = count(shop, "store_status");
        return status == 1 ? 2 : status == 2 || status == 20 ? 3 : 1;
    }

    /** A shop as ShopListAdapter reads it, with the counts of its items by review state. */
    private JsonObject shopRow(JsonObject s, Req req) {
        int[] deals = new int[3];
        for (JsonObject item : store.where("coupons", "supplier_id", str(s, "id"))) {
            deals[Math.min(2, count(item, "publish_wait"))]++;
        }
        return obj("id", count(s, "id"), "sid", count(s, "user_id"), "name", str(s, "name"), "discount", num(s, "discount"),
                "account_money", num(s, "account_money"), "is_only_check", count(s, "is_only_check"),
                "account_name", contactPhone(s), "effect", count(s, "effect"), "check_open", count(s, "check_open"),
                "ag", count(s, "ag"), "check_id", str(s, "check_id"), "deals", deals[0] + deals[1] + deals[2],
                "pass_deal", deals[0], "auditing_deal", deals[1], "reject_deal", deals[2], "is_app", count(s, "is_app"),
                "add_time", (long) num(s, "add_time"), "auditing_time", (long) num(s, "auditing_time"),
                "store_status", count(s, "store_status"), "preview", url(str(s, "preview"), req), "reject_cause", str(s, "reject_cause"),
                "is_check", count(s, "is_check"), "is_effect", count(s, "is_effect"));
    }

    private static String contactPhone(JsonObject s) {
        return s.has("tel") ? str(s, "tel") : str(s, "phone");
    }

    /** The registration form of a shop as ShopItemBean reads it, its pictures as URLs. */
    private JsonObject shopForm(JsonObject s, Req req) {
        JsonArray content = new JsonArray();
        for (String day : str(s, "content").split(",")) {
            if (!day.trim().isEmpty()) {
                content.add(Integer.parseInt(day.trim()));
            }
        }
        JsonArray area = new JsonArray();
        for (String level : new String[]{"province", "city", "district"}) {
            if (!str(s, level).isEmpty()) {
                area.add(str(s, level));
            }
        }
        JsonArray role = new JsonArray();
        if (!str(s, "role").isEmpty()) {
            for (JsonElement rule : JsonParser.parseString(str(s, "role")).getAsJsonArray()) {
                role.add(obj("id", role.size() + 1, "role", str(rule.getAsJsonObject(), "role")));
            }
        }
        JsonObject form = obj("name", str(s, "name"), "tel", str(s, "tel"), "phone", str(s, "phone"), "contact", str(s, "contact"),
                "email", str(s, "email"), "address", str(s, "address"), "api_address", str(s, "api_address"), "area", area,
                "area_id", count(s, "area_id"), "xpoint", num(s, "lng"), "ypoint", num(s, "lat"), "all_discount", str(s, "discount"),
                "discount_type", count(s, "discount_type"), "check_open", count(s, "check_open"),
                "is_enterprise", count(s, "is_enterprise"), "is_only_check", count(s, "is_only_check"),
                "content_time", str(s, "content_time"), "supplier_service", str(s, "service"),
                "business_licence_text", str(s, "business_licence"), "bank", str(store.find("banks", "id", str(s, "bank_id")), "name"),
                "bank_id", count(s, "bank_id"), "bank_address", str(s, "bank_address"), "card_id", str(s, "card_id"),
                "rel_name", str(s, "rel_name"), "role", role, "other_img", joined(str(s, "other_img"), req),
                "certificate", joined(str(s, "certificate"), req), "indoor", pictures(str(s, "indoor"), req),
                "sala", pictures(str(s, "sala"), req), "content", content,
                "face", url(str(s, "partner"), req), "multiple_shop", count(s, "multiple_shop"));
        for (String picture : new String[]{"preview", "business", "hygienic", "kitchen", "cashier", "bank_img", "card_on",
                "card_back", "open_account", "proxy"}) {
            form.addProperty(picture, url(str(s, picture), req));
        }
        return form;
    }

    private static JsonArray pictures(String joined, Req req) {
        JsonArray urls = new JsonArray();
        for (String img : list(joined)) {
            urls.add(url(img, req));
        }
        return urls;
    }

    /** A comma-joined list of pictures as URLs, joined the same way. */
    private static String joined(String pictures, Req req) {
        List<String> urls = new ArrayList<>();
        for (String img : list(pictures)) {
            urls.add(url(img, req));
        }
        return String.join(",", urls);
    }

    /** The first field of the form that a request leaves empty, or null. */
    private static String missing(Req req) {
        for (String field : SHOP_FORM) {
            if (req.param(field).trim().isEmpty()) {
                return field;
            }
        }
        return null;
    }

    /** Whether another shop than the one given already has the value. */
    private boolean taken(String field, String value, String exceptId) {
        for (JsonObject s : store.where("shops", field, value.trim())) {
            if (!str(s, "id").equals(exceptId)) {
                return true;
            }
        }
        return false;
    }

    /** The form's fields into the shop, which goes (back) to review. */
    private static void fill(JsonObject shop, Req req) {
        for (String field : req.params.keySet()) {
            if (!field.equals("id")) {
                shop.addProperty(field, req.param(field));
            }
        }
        shop.addProperty("name", req.param("supplier"));
        shop.addProperty("city", req.param("city").replaceAll("市$", ""));
        shop.addProperty("lat", MallRoutes.parse(req.param("ypoint")));
        shop.addProperty("lng", MallRoutes.parse(req.param("xpoint")));
        shop.addProperty("discount", MallRoutes.parse(req.param("discount")));
        shop.addProperty("store_status", 0);
        shop.addProperty("reject_cause", "");
    }

    /** The first field an item lacks: a set meal (sent with its dishes) or a voucher, or null. */
    private static String missingItem(Req req) {
        List<String> fields = new ArrayList<>(Arrays.asList("origin_price", "current_price", "vip_price", "first", "gallery",
                "env", "use_day", "use_time"));
        fields.addAll(req.has("parameter") ? Arrays.asList("name", "parameter") : Arrays.asList("use_num", "buy_num"));
        for (String field : fields) {
            if (req.param(field).trim().isEmpty()) {
                return field;
            }
        }
        if (req.has("parameter")) {
            for (JsonElement dish : JsonParser.parseString(req.param("parameter")).getAsJsonArray()) {
                if (!str(dish.getAsJsonObject(), "parameter_value").matches("[0-9.]+\\*[0-9]+")) {
                    return "parameter";
                }
            }
        }
        return null;
    }

    /** The editor's fields into the item, which goes (back) to review. */
    private static void fillItem(JsonObject item, Req req) {
        boolean meal = req.has("parameter");
        String name = meal ? req.param("name") : money(MallRoutes.parse(req.param("origin_price"))).replaceAll("\\.00$", "") + "元代金券";
        item.addProperty("name", name);
        item.addProperty("sub_name", meal ? req.param("sub_name") : req.param("use_time"));
        item.addProperty("brief", str(item, "sub_name"));
        for (String field : new String[]{"origin_price", "current_price", "vip_price", "use_day", "use_time", "use_num",
                "buy_num", "coupon_id", "coupon_title", "gallery", "env"}) {
            item.addProperty(field, req.param(field));
        }
        item.addProperty("img", req.param("first"));
        if (meal) {
            item.add("parameter", JsonParser.parseString(req.param("parameter")));
        }
        JsonArray rules = new JsonArray();
        for (JsonElement rule : JsonParser.parseString(req.param("role", "[]")).getAsJsonArray()) {
            rules.add(str(rule.getAsJsonObject(), "role"));
        }
        item.add("role", rules);
        item.addProperty("publish_wait", 1);
        item.addProperty("reject_cause", "");
    }

    /** 1 for a set meal, 2 for a voucher (coupons' type 2 and 1). */
    private static int dealType(JsonObject item) {
        return count(item, "type") == 2 ? 1 : 2;
    }

    private static String subName(JsonObject item) {
        return item.has("sub_name") ? str(item, "sub_name") : str(item, "brief");
    }

    /** An item as CommodityInfoBean reads it (its pictures as URLs on this server). */
    private JsonObject itemInfo(JsonObject item, Req req) {
        JsonArray coupons = new JsonArray();
        JsonObject coupon = store.find("black_coupons", "id", str(item, "coupon_id"));
        if (coupon != null) {
            coupons.add(blackCoupon(coupon));
        }
        JsonArray imgs = new JsonArray();
        for (JsonElement img : pictures(str(item, "gallery"), req)) {
            imgs.add(obj("img", img, "is_env", 0));
        }
        for (JsonElement img : pictures(str(item, "env"), req)) {
            imgs.add(obj("img", img, "is_env", 1));
        }
        JsonArray notice = new JsonArray();
        notice.add(obj("type", 1, "value1", str(item, "use_day"), "value2", str(item, "use_time")));
        if (dealType(item) == 2) {
            notice.add(obj("type", 2, "value1", str(item, "use_num"), "value2", str(item, "buy_num")));
        }
        JsonArray role = new JsonArray();
        if (item.has("role")) {
            for (JsonElement rule : item.getAsJsonArray("role")) {
                role.add(obj("id", role.size() + 1, "role", rule.getAsString(), "sort", role.size() + 1));
            }
        }
        return obj("code", 200, "info", obj("name", str(item, "name"), "sub_name", subName(item), "advert_pic", url(str(item, "img"), req),
                "origin_price", num(item, "origin_price"), "current_price", num(item, "current_price"),
                "vip_price", num(item, "vip_price"), "publish_wait", count(item, "publish_wait"), "coupon", coupons,
                "parameter", item.has("parameter") ? item.get("parameter") : new JsonArray()),
                "imgs", imgs, "notice", notice, "role", role);
    }

    private static JsonObject blackCoupon(JsonObject c) {
        return obj("id", count(c, "id"), "title", str(c, "title"), "money", num(c, "money"));
    }

    /** A picture's URL: uploads are already URLs, seed pictures are paths on this server. */
    static String url(String img, Req req) {
        return img.isEmpty() || img.startsWith("http") ? img : req.baseUrl() + img;
    }

    /** A comma-joined list of pictures. */
    private static List<String> list(String joined) {
        List<String> items = new ArrayList<>();
        for (String s : joined.split(",")) {
            if (!s.trim().isEmpty()) {
                items.add(s.trim());
            }
        }
        return items;
    }

    private static String time(JsonObject row) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date((long) num(row, "add_time") * 1000));
    }

    /** A refusal as BaseBean reads it: its data is the text the app shows. */
    private static JsonObject error(String text) {
        return obj("code", 201, "msg", text, "data", text);
    }

    /** The users the agent brought in. */
    private List<JsonObject> members(JsonObject agent) {
        return store.where("users", "rec_id", str(agent, "id"));
    }

    /** The gift packs bought by the agent's users, newest first. */
    private List<JsonObject> giftPacks(JsonObject agent) {
        List<JsonObject> packs = new ArrayList<>();
        for (JsonObject user : members(agent)) {
            for (JsonObject order : store.where("platform_orders", "user_id", str(user, "id"))) {
                if (str(order, "type").equals("1")) {
                    packs.add(order);
                }
            }
        }
        packs.sort((a, b) -> str(b, "create_time").compareTo(str(a, "create_time")));
        return packs;
    }

    private boolean isBuyer(JsonObject user) {
        for (JsonObject order : store.where("platform_orders", "user_id", str(user, "id"))) {
            if (str(order, "type").equals("1")) {
                return true;
            }
        }
        return false;
    }

    private int buyers(List<JsonObject> packs) {
        List<String> ids = new ArrayList<>();
        for (JsonObject order : packs) {
            if (!ids.contains(str(order, "user_id"))) {
                ids.add(str(order, "user_id"));
            }
        }
        return ids.size();
    }

    /** Rows with an add_time, newest first (the table's order for equal times, last added first). */
    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        Collections.reverse(sorted);
        sorted.sort((a, b) -> Long.compare((long) num(b, "add_time"), (long) num(a, "add_time")));
        return sorted;
    }

    /** One page: "index" and "size" (the PushApi's names) or "page" and "pagesize". */
    private static <T> List<T> page(List<T> all, Req req) {
        return Reply.page(all, req.intParam("index", req.intParam("page", 1)), req.intParam("size", req.intParam("pagesize", 10)));
    }
}
