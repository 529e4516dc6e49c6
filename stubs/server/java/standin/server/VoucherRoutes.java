/*
 * Stand-in for the app's backend (see README, "The backend stand-in server"): buying a shop's
 * voucher deal - the deal with its purchase limit and the user's usable member coupons
 * (Appmall/coup_buy, have_coup), the cashier (Appcart/coup_order), paying (Appcart/coup_done:
 * the platform balance, payment 15, and the 趣条 credit, 45, pay at once; other payments hand the
 * order to a payment, see PayRoutes), the confirmation after a balance payment
 * (Apppayment/coup_done) and the paid order's voucher codes (Appuserorder/coup_info).
 *
 * Answers are RushToBuyBean, RushToBuyCoupBeans, PaymentCashierBean, PaymentCashierYuEBean and
 * VipCouponBean. A member pays the deal's vip_price, others current_price; a member coupon (scope
 * "deal", for this deal or any when deal_id is empty) counts once the subtotal reaches its
 * full_price, on deals with is_join_membership_day 1; the amount is never below 0.01. A deal's
 * "qd" is the 趣豆 each voucher takes. A deal with is_open_limit 1 lets each user buy limit_count
 * between limit_start_time and limit_end_time. Codes coup_done answers: 2 paid (with order_id),
 * 0 out of stock, 4 balance too low, 5 趣豆 too low, 13 over the limit.
 *
 * Tables: coupons (the deals), shops (is_qt "2": the shop takes 趣条), member_coupons, users
 * (money, u_money 趣豆, qt_money 趣条); orders (type "2", with their verify_codes).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static standin.server.MallRoutes.count;
import static standin.server.MallRoutes.money;
import static standin.server.MallRoutes.num;
import static standin.server.Reply.obj;
import static standin.server.Store.str;

final class VoucherRoutes implements StandInServer.Routes {
    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.post("index.php/Appmall/coup_buy.html", this::deal);
        r.post("index.php/Appmall/have_coup", req -> {
            JsonObject user = store.sessionUser(req);
            JsonObject deal = store.find("coupons", "id", req.param("id"));
            if (user == null) {
                return Reply.expired();
            }
            return obj("code", deal == null ? 404 : 200, "list", coupons(user, deal, MallRoutes.parse(req.param("give_money"))));
        });
        r.post("index.php/Appcart/coup_order.html", this::cashier);
        r.post("index.php/Appcart/coup_done.html", this::pay);
        r.post("Apppayment/coup_done", req -> {
            JsonObject order = store.find("orders", "id", req.param("order_id"));
            return order == null ? Reply.status(201, "订单不存在")
                    : order.get("pay_status").getAsInt() == 2 ? Reply.status(200, "支付成功") : Reply.status(201, "订单未支付");
        });
        r.post("index.php/Appuserorder/coup_info", this::codes);
    }

    private Object deal(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return Reply.expired();
        }
        JsonObject deal = store.find("coupons", "id", req.param("id"));
        if (deal == null || str(deal, "end_time").compareTo(today()) < 0) {
            return obj("code", 404, "msg", "该券已下架");
        }
        double give = price(deal, user);
        int canBuy = Math.max(0, Math.min(count(deal, "limit_count") - bought(user, deal), count(deal, "stock")));
        JsonArray usable = coupons(user, deal, give);
        JsonObject info = Reply.copy(user, "password");
        info.addProperty("buy_coup_mobile", str(user, "buy_coup_mobile").isEmpty() ? str(user, "mobile") : str(user, "buy_coup_mobile"));
        return obj("code", 200, "msg", "ok", "share_id", req.param("share_id"), "user_info", info,
                "coup_detail", obj("name", str(deal, "name"), "brief", str(deal, "brief"), "origin_price", str(deal, "origin_price"),
                        "give_money", money(give), "img_list", str(deal, "img"), "stock", str(deal, "stock"), "open_time", str(deal, "open_time"),
                        "can_buy_count", canBuy, "is_join_membership_day", count(deal, "is_join_membership_day"),
                        "is_open_limit", count(deal, "is_open_limit"), "buy_limit_status", limitOn(deal) ? 0 : 1,
                        "limit_start_time", str(deal, "limit_start_time"), "limit_end_time", str(deal, "limit_end_time"),
                        "limit_count", str(deal, "limit_count")),
                "coup_count", String.valueOf(usable.size()), "coup_list", usable);
    }

    /** The cashier: what the vouchers cost with the coupon, the balances, and the shop's stored-value tiers. */
    private Object cashier(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return Reply.expired();
        }
        JsonObject deal = store.find("coupons", "id", req.param("id"));
        if (deal == null) {
            return obj("code", 404, "msg", "该券已下架");
        }
        int n = Math.max(1, req.intParam("num", 1));
        if (req.has("buy_coup_mobile")) {
            user.addProperty("buy_coup_mobile", req.param("buy_coup_mobile"));
        }
        double amount = amount(user, deal, n, req.param("coupon_receive_id"), false);
        JsonObject shop = store.find("shops", "id", str(deal, "supplier_id"));
        JsonArray tiers = new JsonArray();
        for (int recharge : new int[]{100, 200, 500, 1000}) {
            if (recharge >= amount || (recharge == 1000 && tiers.size() == 0)) {
                int give = recharge >= 500 ? recharge / 10 : recharge >= 200 ? recharge / 20 : 0;
                tiers.add(obj("recharge", String.valueOf(recharge), "give", String.valueOf(give), "supplier_id", str(shop, "id"),
                        "get_moeny", String.valueOf(recharge + give), "supplier", str(shop, "name"),
                        "user_moeny", money(recharge + give - amount), "type", give > 0 ? "2" : "1"));
            }
        }
        return obj("code", 200, "data", tiers,
                "deal_info", obj("id", str(deal, "id"), "give_money", money(amount), "qd", String.valueOf(count(deal, "qd") * n)),
                "coupon_receive_id", req.param("coupon_receive_id"), "share_id", req.param("share_id"), "xc", "",
                "qt_money", money(num(user, "qt_money")), "time", MallRoutes.now(), "session_name", "coup_" + store.randomHex(6),
                "referer", req.param("share_id"), "supplier_info", obj("name", str(shop, "name"), "is_menber", "1",
                        "is_qt", str(shop, "is_qt").equals("2") ? "2" : "1", "supplier_id", str(shop, "id")),
                "user_money", money(num(user, "money")), "u_money", str(user, "u_money"), "supplier_user_money", "0.00");
    }

    /** Coup_done: the order of n vouchers, paid at once from a balance (15, 45) or handed to a payment. */
    private Object pay(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return Reply.expired();
        }
        JsonObject deal = store.find("coupons", "id", req.param("deal_id"));
        int n = Math.max(1, req.intParam("num", 1));
        String payment = req.param("payment").equals("99") ? "55" : req.param("payment");
        if (deal == null || count(deal, "stock") < n) {
            return obj("status", "0");
        } else if (count(deal, "is_open_limit") == 1 && limitOn(deal) && bought(user, deal) + n > count(deal, "limit_count")) {
            return obj("status", "13");
        }
        boolean trial = req.param("check_type").equals("1");
        double amount = amount(user, deal, n, req.param("coupon_receive_id"), trial);
        int qd = count(deal, "qd") * n;
        boolean fromBalance = payment.equals("15") || payment.equals("45");
        String balance = payment.equals("45") ? "qt_money" : "money";
        if (count(user, "u_money") < qd) {
            return obj("status", "5");
        } else if (fromBalance ? num(user, balance) < amount : !PayRoutes.HAND_OFFS.contains(payment)) {
            return obj("status", "4");
        }
        JsonObject coupon = trial ? null : usable(user, deal, price(deal, user) * n, req.param("coupon_receive_id"));
        if (coupon != null) {
            coupon.addProperty("used", 1);
        }
        deal.addProperty("stock", count(deal, "stock") - n);
        JsonArray line = new JsonArray();
        line.add(obj("deal_id", str(deal, "id"), "name", str(deal, "name"), "number", String.valueOf(n),
                "unit_price", money(price(deal, user)), "total_price", money(amount), "advert_pic", str(deal, "img")));
        JsonObject order = MallRoutes.newOrder(store, user, "2", "0", deal, line, n, amount);
        Reply.merge(order, obj("payment_id", payment, "order_place", 2, "is_unused", "0", "qd", qd,
                "coupon_id", coupon == null ? "" : str(coupon, "id"), "coupon_reduce_price", coupon == null ? "0" : str(coupon, "reduce_price"),
                "share_id", req.param("share_id"), "real_name", str(user, "real_name"), "mobile", str(user, "buy_coup_mobile")));
        if (fromBalance) {
            user.addProperty(balance, money(num(user, balance) - amount));
            user.addProperty("u_money", String.valueOf(count(user, "u_money") - qd));
            deal.addProperty("buy_count", count(deal, "buy_count") + n);
            JsonArray codes = new JsonArray();
            for (int i = 0; i < n; i++) {
                codes.add(obj("verify_code", String.format(Locale.ROOT, "%012d", Long.parseLong(store.randomHex(6), 16) % 1000000000000L),
                        "img_path", "", "delivery_status", "0", "if_exist", "1"));
            }
            Reply.merge(order, obj("pay_status", 2, "is_unused", "1", "verify_codes", codes));
            return obj("status", "2", "order_id", str(order, "id"));
        }
        return PayRoutes.handOff(req, store, order, payment, PayRoutes.COUP_DONE);
    }

    /** The voucher codes of the user's paid order (is_exist "1"), each if_exist "1" while unused. */
    private Object codes(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return Reply.expired();
        }
        JsonObject order = store.find("orders", "id", req.param("order_id"));
        boolean mine = order != null && str(order, "user_id").equals(str(user, "id")) && str(order, "type").equals("2");
        JsonArray codes = mine && order.has("verify_codes") ? order.getAsJsonArray("verify_codes") : new JsonArray();
        return obj("is_exist", codes.size() > 0 ? "1" : "0", "reduce_price", mine ? str(order, "coupon_reduce_price") : "0",
                "deal_order_info", obj("supplier_name", mine ? str(order, "supplier_name") : "", "deal_ids", mine ? str(order, "deal_ids") : ""),
                "verify_code", codes);
    }

    // ---- rules ----

    private static double price(JsonObject deal, JsonObject user) {
        return num(deal, MallRoutes.isVip(user) ? "vip_price" : "current_price");
    }

    /** What n vouchers cost with the chosen coupon (check_type 1: the 0.01 trial price). */
    private double amount(JsonObject user, JsonObject deal, int n, String couponId, boolean trial) {
        double subtotal = price(deal, user) * n;
        JsonObject coupon = usable(user, deal, subtotal, couponId);
        return trial ? 0.01 : Math.max(0.01, subtotal - (coupon == null ? 0 : num(coupon, "reduce_price")));
    }

    private JsonObject usable(JsonObject user, JsonObject deal, double subtotal, String couponId) {
        for (JsonObject c : usableCoupons(user, deal, subtotal)) {
            if (str(c, "id").equals(couponId)) {
                return c;
            }
        }
        return null;
    }

    private List<JsonObject> usableCoupons(JsonObject user, JsonObject deal, double subtotal) {
        List<JsonObject> found = new ArrayList<>();
        if (deal == null || count(deal, "is_join_membership_day") != 1) {
            return found;
        }
        for (JsonObject c : store.where("member_coupons", "user_id", str(user, "id"))) {
            if (str(c, "scope").equals("deal") && str(c, "used").equals("0") && subtotal >= num(c, "full_price")
                    && (str(c, "deal_id").isEmpty() || str(c, "deal_id").equals(str(deal, "id")))) {
                found.add(c);
            }
        }
        return found;
    }

    /** Usable coupons as RushToBuyCoupBean: id, title, details.reduce_price. */
    private JsonArray coupons(JsonObject user, JsonObject deal, double subtotal) {
        JsonArray list = new JsonArray();
        for (JsonObject c : usableCoupons(user, deal, subtotal)) {
            list.add(obj("id", str(c, "id"), "title", str(c, "title"), "details", obj("reduce_price", str(c, "reduce_price"))));
        }
        return list;
    }

    /** Vouchers of the deal the user has ordered. */
    private int bought(JsonObject user, JsonObject deal) {
        int n = 0;
        for (JsonObject o : store.where("orders", "user_id", str(user, "id"))) {
            n += str(o, "type").equals("2") && str(o, "deal_ids").equals(str(deal, "id")) ? count(o, "deal_count") : 0;
        }
        return n;
    }

    /** Whether today lies in the deal's purchase-limit window. */
    private static boolean limitOn(JsonObject deal) {
        String today = today();
        return str(deal, "limit_start_time").compareTo(today) <= 0 && str(deal, "limit_end_time").compareTo(today) >= 0;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }
}
