/*
 * Stand-in for the app's backend (see README, "The backend stand-in server"): the mall - the mall
 * tab (its upper part and the paged goods), the goods search and the member zone with their sort
 * orders, the cart, the checkout and its order (paid at once from the balance, else handed to a
 * payment, see PayRoutes), paying a pending order, and the shipping addresses.
 *
 * Answers are the app's beans: FindUpPartBean, FindDownPartBean, SearchGoodsBean, ShoppingCartBean,
 * CommoditySettlementBean, MallPaymentBean, SelectAddListBean, ... with code 200 on success.
 * Prices are strings with two decimals; a member (is_vip 1) pays vip_price, others current_price;
 * orders of goods worth 99 or more ship free, others pay a freight of 10. The search's "order" is
 * the app's SQL ORDER BY text: it sorts by vip_price or by total_sales, ascending or descending.
 *
 * Tables: goods (is_effect 0 = off the shelf, is_best featured, is_member in the member zone),
 * mall_ads (kind banner or card; url a path on this server), placards, carts (user_id, deal_id,
 * number, specs), addresses (consignee, mobile, email, area, areas "province_city_county", address,
 * status "1" = the default), regions (the areas the address selectors pick from), member_coupons (a user's member coupons: scope "mall" for one goods
 * deal_id, scope "deal" for voucher deals, see VoucherRoutes; used 1 once spent); kept from the
 * requests: search_history (user_id, keyword) and orders (the fields of OrderListModel: type "0"
 * mall / "2" voucher, pay_status 0 unpaid / 2 paid, deal_list, total_price, ...).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static standin.server.Reply.obj;
import static standin.server.Store.str;

/**
 * Registers the mall routes on the Router, and each handler reads and edits the rows of the shared
 * Store in place, so that carts, goods stock and sales, member coupons, balances, orders and
 * addresses changed by one request are what later requests read back. register must run before any
 * handler, since it sets the store they use.
 */
final class MallRoutes implements StandInServer.Routes {
    static final double FREE_SHIPPING = 99, FREIGHT = 10;
    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.post("index.php/appindex/mall_index.html", this::mallHome);
        r.post("index.php/appindex/mall_index_data.html", req -> obj("code", 200, "list",
                rows(page(search(req.param("keyword"), false, "ifnull(o.num,0)+d.total_sales desc"), req), store.sessionUser(req))));
        r.post("index.php/appindex/search_shop.html", req -> {
            JsonObject user = store.sessionUser(req);
            String keyword = req.param("keyword").trim();
            if (user != null && !keyword.isEmpty()) {
                store.table("search_history").removeIf(h -> str(h, "user_id").equals(str(user, "id")) && str(h, "keyword").equals(keyword));
                store.table("search_history").add(obj("user_id", str(user, "id"), "keyword", keyword));
            }
            return obj("code", 200, "list", rows(page(search(keyword, false, req.param("order")), req), user));
        });
        r.post("index.php/appmall/search_shop.html", req -> obj("code", 200, "list",
                rows(page(search(req.param("keyword").trim(), req.param("type").equals("1"), req.param("order")), req), store.sessionUser(req))));

        r.post("index.php/Appmall/ajax_cart", req -> {
            int all = 0;
            JsonObject user = store.sessionUser(req);
            for (JsonObject c : user == null ? new ArrayList<JsonObject>() : store.where("carts", "user_id", str(user, "id"))) {
                all += effective(goods(c)) ? count(c, "number") : 0;
            }
            return obj("code", 200, "all_number", String.valueOf(all));
        });
        r.post("index.php/Appmall/add_cart", this::addToCart);
        r.post("index.php/Appmall/shopping_car", req -> {
            JsonObject user = store.sessionUser(req);
            if (user == null) {
                return Reply.expired();
            }
            JsonArray rows = new JsonArray();
            List<JsonObject> mine = store.where("carts", "user_id", str(user, "id"));
            Collections.reverse(mine);
            for (JsonObject c : mine) {
                rows.add(cartRow(c));
            }
            return obj("code", 200, "deal_cart", rows);
        });
        r.post("index.php/Appmall/ajax_number", this::changeNumber);
        r.post("index.php/Appmall/del_cart", req -> {
            JsonObject user = store.sessionUser(req);
            if (user == null) {
                return Reply.expired();
            }
            List<String> ids = Arrays.asList(req.param("id").split(","));
            boolean removed = store.table("carts").removeIf(c -> str(c, "user_id").equals(str(user, "id")) && ids.contains(str(c, "id")));
            return removed ? obj("code", 200, "msg", "删除成功") : obj("code", 201, "msg", "商品不在购物车中");
        });

        r.post("index.php/Appmall/buy_submit", this::checkout);
        r.post("index.php/Appmall/order_done", this::placeOrder);
        r.post("index.php/Appmall/order_pay", this::payOrder);

        r.post("index.php/Appmall/buy_address", this::addresses);
        r.post("index.php/Appmall/buy_address_manage", this::addresses);
        r.post("index.php/Appmall/defaultAddress", req -> {
            JsonObject address = myAddress(req);
            if (address == null) {
                return obj("code", 201, "msg", "地址不存在");
            }
            for (JsonObject a : store.where("addresses", "user_id", str(address, "user_id"))) {
                a.addProperty("status", a == address ? "1" : "0");
            }
            return obj("code", 200, "msg", "设置成功");
        });
        r.post("index.php/Appmall/delAddress", req -> {
            JsonObject address = myAddress(req);
            if (address == null) {
                return obj("code", 201, "msg", "地址不存在");
            }
            store.table("addresses").remove(address);
            List<JsonObject> left = store.where("addresses", "user_id", str(address, "user_id"));
            if (str(address, "status").equals("1") && !left.isEmpty()) {
                left.get(0).addProperty("status", "1");
            }
            return obj("code", 200, "msg", "删除成功");
        });
        r.post("index.php/Appmall/buy_address_edit", req -> {
            JsonObject address = myAddress(req);
            if (address == null) {
                return obj("code", 201, "msg", "地址不存在");
            }
            JsonArray areas = new JsonArray();
            for (String id : str(address, "areas").split("_")) {
                areas.add(id);
            }
            return obj("code", 200, "consignee", Reply.copy(address, "user_id", "areas", "status"), "areas", areas);
        });
        r.post("index.php/Appmall/addressEditAjax", this::saveAddress);
        // the regions under pid (0: the provinces) for the address selectors; table regions (id the area code, pid, name)
        r.post("index.php/Appmall/area_list", req -> {
            JsonArray regions = new JsonArray();
            for (JsonObject region : store.where("regions", "pid", req.param("pid", "0"))) {
                regions.add(obj("id", str(region, "id"), "name", str(region, "name")));
            }
            return obj("code", "200", "consignee", regions);
        });
    }

    // ---- browsing ----

    private Object mallHome(Req req) {
        JsonObject user = store.sessionUser(req);
        List<String> history = new ArrayList<>();
        for (JsonObject h : user == null ? new ArrayList<JsonObject>() : store.where("search_history", "user_id", str(user, "id"))) {
            history.add(0, str(h, "keyword"));
        }
        history = history.subList(0, Math.min(10, history.size()));
        JsonArray placards = new JsonArray();
        for (JsonObject p : store.table("placards")) {
            placards.add(obj("id", p.get("id"), "title", str(p, "title")));
        }
        JsonArray ads = new JsonArray();
        JsonObject card = null;
        for (JsonObject ad : store.table("mall_ads")) {
            JsonObject shown = obj("id", str(ad, "id"), "img", str(ad, "img"), "url", req.baseUrl() + str(ad, "url"));
            if (str(ad, "kind").equals("banner")) {
                ads.add(shown);
            } else if (card == null) {
                card = shown;
            }
        }
        List<JsonObject> best = new ArrayList<>();
        for (JsonObject g : store.table("goods")) {
            if (effective(g) && str(g, "is_best").equals("1")) {
                best.add(g);
            }
        }
        return obj("code", 200, "key_word", history.isEmpty() ? "" : history.get(0), "history", history,
                "placard", placards, "ad", ads, "mall_ad", card, "is_best", rows(best, user));
    }

    /** The goods on sale whose name or brief holds the keyword (member zone only: is_member), sorted. */
    private List<JsonObject> search(String keyword, boolean memberZone, String order) {
        List<JsonObject> found = new ArrayList<>();
        String k = keyword.toLowerCase(Locale.ROOT);
        for (JsonObject g : store.table("goods")) {
            if (effective(g) && (!memberZone || str(g, "is_member").equals("1"))
                    && (str(g, "name").toLowerCase(Locale.ROOT).contains(k) || str(g, "brief").toLowerCase(Locale.ROOT).contains(k))) {
                found.add(g);
            }
        }
        String o = order.toLowerCase(Locale.ROOT);
        // Unlike an SQL ORDER BY, the text is not evaluated: the goods are sorted by vip_price if
        // the text names it, else by total_sales, and descending only when the text ends in desc.
        // Other terms, such as the ifnull(o.num,0) added on the mall_index_data route, are
        // ignored, and text naming neither field leaves the goods in table order.
        String field = o.contains("vip_price") ? "vip_price" : o.contains("total_sales") ? "total_sales" : null;
        if (field != null) {
            Comparator<JsonObject> by = Comparator.comparingDouble(g -> num(g, field));
            found.sort(o.trim().endsWith("desc") ? by.reversed() : by);
        }
        return found;
    }

    static <T> List<T> page(List<T> all, Req req) {
        return Reply.page(all, req.intParam("page", 1), req.intParam("pagesize", 10));
    }

    /** Goods as SearchGoodsModel reads them; coupon_ids are the user's member coupons for it. */
    private JsonArray rows(List<JsonObject> goods, JsonObject user) {
        JsonArray rows = new JsonArray();
        for (JsonObject g : goods) {
            JsonObject row = Reply.copy(g, "specs");
            row.addProperty("deal_id", str(g, "id"));
            row.addProperty("kb_current_price", money(Math.max(0, num(g, "current_price") - num(g, "kb_price") / 100)));
            row.addProperty("kb_origin_price", str(g, "origin_price"));
            List<String> coupons = new ArrayList<>();
            for (JsonObject c : mallCoupons(user, Collections.singletonList(str(g, "id")))) {
                coupons.add(str(c, "id"));
            }
            row.addProperty("coupon_ids", String.join(",", coupons));
            rows.add(row);
        }
        return rows;
    }

    // ---- the cart ----

    private Object addToCart(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return Reply.expired();
        }
        JsonObject g = store.find("goods", "id", req.param("id"));
        int quantity = req.intParam("quantity", 1);
        if (!effective(g)) {
            return obj("code", 201, "msg", "商品已下架");
        } else if (quantity < 1) {
            return obj("code", 201, "msg", "请选择购买数量");
        }
        JsonObject row = null;
        for (JsonObject c : store.where("carts", "user_id", str(user, "id"))) {
            if (str(c, "deal_id").equals(str(g, "id")) && str(c, "specs").equals(req.param("specs"))) {
                row = c;
            }
        }
        int number = quantity + (row == null ? 0 : count(row, "number"));
        if (number > count(g, "stock")) {
            return obj("code", 201, "msg", "库存不足，仅剩" + str(g, "stock") + "件");
        }
        if (row == null) {
            row = store.insert("carts", obj("user_id", str(user, "id"), "deal_id", str(g, "id"), "number", "",
                    "specs", req.param("specs"), "create_time", now()));
        }
        row.addProperty("number", String.valueOf(number));
        return obj("code", 200, "msg", "加入购物车成功", "cart_id", str(row, "id"));
    }

    /** Ajax_number (sent without the user): the new quantity of a cart row, within 1 and the stock. */
    private Object changeNumber(Req req) {
        JsonObject row = store.find("carts", "id", req.param("id"));
        if (row == null) {
            return obj("code", 201, "msg", "商品不在购物车中");
        }
        int quantity = req.intParam("quantity", 0);
        int stock = count(goods(row), "stock");
        if (quantity < 1) {
            return obj("code", 250, "msg", "受不了了，宝贝不能再减少了哦~");
        } else if (quantity > stock) {
            return obj("code", 250, "msg", "库存不足，仅剩" + stock + "件");
        }
        row.addProperty("number", String.valueOf(quantity));
        return obj("code", 200, "msg", "修改成功");
    }

    /** A cart row as ShoppingCartModel reads it; is_effect 0 when the goods is off the shelf or sold out. */
    private JsonObject cartRow(JsonObject c) {
        JsonObject g = goods(c);
        int n = count(c, "number");
        return obj("id", str(c, "id"), "user_id", str(c, "user_id"), "deal_id", str(g, "id"), "name", str(g, "name"),
                "unit_price", str(g, "current_price"), "origin_price", str(g, "origin_price"), "vip_price", str(g, "vip_price"),
                "kb_price", str(g, "kb_price"), "number", String.valueOf(n), "total_price", money(num(g, "current_price") * n),
                "total_vip_price", money(num(g, "vip_price") * n), "specs", str(c, "specs"), "attr_str", str(c, "specs"),
                "supplier_id", str(g, "supplier_id"), "s_name", shopName(store, g), "advert_pic", str(g, "advert_pic"),
                "create_time", str(c, "create_time"), "stock", count(g, "stock"), "is_effect", effective(g) && count(g, "stock") > 0 ? 1 : 0);
    }

    // ---- checkout and orders ----

    /** The user's cart rows named by the comma-joined ids. */
    private List<JsonObject> cartRows(JsonObject user, String ids) {
        List<String> wanted = Arrays.asList(ids.split(","));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject c : store.where("carts", "user_id", str(user, "id"))) {
            if (wanted.contains(str(c, "id"))) {
                rows.add(c);
            }
        }
        return rows;
    }

    /** The first cart row whose goods can't be bought in its number, or null. */
    private JsonObject shortOf(List<JsonObject> rows) {
        for (JsonObject c : rows) {
            if (!effective(goods(c)) || count(c, "number") > count(goods(c), "stock")) {
                return c;
            }
        }
        return null;
    }

    private Object checkout(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return Reply.expired();
        }
        List<JsonObject> rows = cartRows(user, req.param("id"));
        if (rows.isEmpty()) {
            return obj("code", 201, "msg", "请选择要结算的商品");
        }
        JsonObject missing = shortOf(rows);
        if (missing != null) {
            return obj("code", 202, "msg", str(goods(missing), "name") + "库存不足");
        }
        double total = 0, vipTotal = 0;
        int kb = 0, all = 0;
        JsonArray deals = new JsonArray();
        List<String> goodsIds = new ArrayList<>();
        for (JsonObject c : rows) {
            JsonObject g = goods(c);
            int n = count(c, "number");
            total += num(g, "current_price") * n;
            vipTotal += num(g, "vip_price") * n;
            kb += count(g, "kb_price") * n;
            all += n;
            goodsIds.add(str(g, "id"));
            JsonObject deal = cartRow(c);
            deal.addProperty("sku", str(c, "specs"));
            deals.add(deal);
        }
        JsonArray coupons = new JsonArray();
        for (JsonObject c : mallCoupons(user, goodsIds)) {
            coupons.add(obj("id", str(c, "id"), "deal_id", str(c, "deal_id"), "deal_name",
                    str(store.find("goods", "id", str(c, "deal_id")), "name"), "reduce_price", str(c, "reduce_price")));
        }
        JsonObject address = defaultAddress(user);
        return obj("code", 200, "msg", "ok", "id", req.param("id"), "deal", deals, "all_number", String.valueOf(all),
                "total_price", money(total), "total_vip_price", money(vipTotal), "total_price_kb", String.valueOf(kb),
                "freights", money(freight(isVip(user) ? vipTotal : total)).replace(".00", ""), "r_money", "0",
                "coup_list", coupons, "coup_count", String.valueOf(coupons.size()), "referer", "",
                "consignee", address == null ? null : Reply.copy(address, "user_id", "areas", "email", "status"),
                "user_info", Reply.copy(user, "password"));
    }

    /**
     * Order_done: makes the order of the cart rows (they leave the cart, their stock is kept for
     * it, its coupons are spent) and pays it from the balance (payment_id 15) or hands it to the
     * payment chosen. Status 0 paid, 2 balance too low (nothing changes), 6 out of stock, 101 any
     * other refusal (its "name" is shown).
     */
    private Object placeOrder(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return Reply.expired();
        }
        List<JsonObject> rows = cartRows(user, req.param("id"));
        JsonObject address = myAddress(user, req.param("address"));
        String payment = req.param("payment_id");
        if (rows.isEmpty()) {
            return obj("status", "101", "name", "订单已提交，请在待付款订单中支付");
        } else if (address == null) {
            return obj("status", "101", "name", "请选择收货地址");
        } else if (shortOf(rows) != null) {
            return obj("status", "6", "name", "库存不足");
        } else if (!payment.equals("15") && !PayRoutes.HAND_OFFS.contains(payment)) {
            return obj("status", "101", "name", "不支持的支付方式");
        }
        double goodsTotal = 0;
        List<String> goodsIds = new ArrayList<>();
        JsonArray dealList = new JsonArray();
        int count = 0;
        for (JsonObject c : rows) {
            JsonObject g = goods(c);
            int n = count(c, "number");
            double unit = num(g, isVip(user) ? "vip_price" : "current_price");
            goodsTotal += unit * n;
            count += n;
            goodsIds.add(str(g, "id"));
            dealList.add(obj("id", str(c, "id"), "deal_id", str(g, "id"), "name", str(g, "name"), "number", String.valueOf(n),
                    "unit_price", money(unit), "total_price", money(unit * n), "attr_str", str(c, "specs"), "advert_pic", str(g, "advert_pic")));
        }
        List<JsonObject> coupons = new ArrayList<>();
        double reduce = 0;
        for (String pick : req.param("coupon_receive_id").split(",")) {
            if (pick.isEmpty()) {
                continue;
            }
            JsonObject c = store.find("member_coupons", "id", pick.split("-")[0]);
            if (c == null || !mallCoupons(user, goodsIds).contains(c)) {
                return obj("status", "101", "name", "优惠券不可用");
            }
            coupons.add(c);
            reduce += num(c, "reduce_price");
        }
        double freight = freight(goodsTotal);
        double amount = Math.max(0.01, goodsTotal + freight - (reduce < goodsTotal + freight ? reduce : 0));
        if (payment.equals("15") && num(user, "money") < amount) {
            return obj("status", "2", "name", "余额不足");
        }
        for (JsonObject c : rows) {
            JsonObject g = goods(c);
            g.addProperty("stock", count(g, "stock") - count(c, "number"));
        }
        store.table("carts").removeAll(rows);
        for (JsonObject c : coupons) {
            c.addProperty("used", 1);
        }
        JsonObject first = goods(rows.get(0));
        JsonObject order = newOrder(store, user, "0", "1", first, dealList, count, amount);
        Reply.merge(order, obj("deal_total_price", money(goodsTotal), "freight", money(freight), "coupon_id", req.param("coupon_receive_id"),
                "coupon_reduce_price", money(reduce), "consignee", str(address, "consignee"), "consignee_id", str(address, "id"),
                "mobile", str(address, "mobile"), "address", str(address, "area") + str(address, "address"),
                "memo", req.param("memo"), "payment_id", payment, "order_place", 1));
        if (payment.equals("15")) {
            payFromBalance(user, order);
            return obj("status", "0", "name", "支付成功", "order_id", str(order, "id"));
        }
        return PayRoutes.handOff(req, store, order, payment, PayRoutes.ORDER_DONE);
    }

    /** Order_pay: pays a pending mall order of the user (status 0 paid, 2 with a msg when it can't). */
    private Object payOrder(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return Reply.expired();
        }
        JsonObject order = store.find("orders", "id", req.param("id"));
        String payment = req.param("payment_id");
        if (order == null || !str(order, "user_id").equals(str(user, "id")) || !str(order, "type").equals("0")
                || order.get("pay_status").getAsInt() != 0) {
            return obj("status", "2", "msg", "订单不存在或已支付");
        }
        if (payment.equals("15")) {
            if (num(user, "money") < num(order, "total_price")) {
                return obj("status", "2", "msg", "余额不足");
            }
            order.addProperty("payment_id", payment);
            payFromBalance(user, order);
            return obj("status", "0", "msg", "支付成功");
        }
        JsonObject answer = PayRoutes.handOff(req, store, order, payment, PayRoutes.ORDER_PAY);
        if (answer == null) {
            return obj("status", "2", "msg", "不支持的支付方式");
        }
        order.addProperty("payment_id", payment);
        return answer;
    }

    /** A new unpaid order (the fields of OrderListModel that all orders have). */
    static JsonObject newOrder(Store store, JsonObject user, String type, String platform, JsonObject item, JsonArray dealList, int count, double amount) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < dealList.size(); i++) {
            ids.add(str(dealList.get(i).getAsJsonObject(), "deal_id"));
        }
        return store.insert("orders", obj("order_sn", (type.equals("0") ? "M" : "Q")
                        + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + store.randomHex(2),
                "type", type, "platform", platform, "user_id", str(user, "id"), "user_name", str(user, "user_name"),
                "supplier_id", str(item, "supplier_id"), "supplier_name", shopName(store, item), "deal_ids", String.join(",", ids),
                "deal_list", dealList, "deal_count", count, "total_price", money(amount), "pay_status", 0, "order_status", 0,
                "refund_status", "0", "refund_order_count", "0", "create_time", now()));
    }

    /** The balance pays the order: it is paid, and its goods count it as sold. */
    private void payFromBalance(JsonObject user, JsonObject order) {
        user.addProperty("money", money(num(user, "money") - num(order, "total_price")));
        order.addProperty("pay_status", 2);
        for (int i = 0; i < order.getAsJsonArray("deal_list").size(); i++) {
            JsonObject line = order.getAsJsonArray("deal_list").get(i).getAsJsonObject();
            JsonObject g = store.find("goods", "id", str(line, "deal_id"));
            g.addProperty("total_sales", String.valueOf(count(g, "total_sales") + count(line, "number")));
        }
    }

    // ---- addresses ----

    private Object addresses(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return Reply.expired();
        }
        List<JsonObject> mine = new ArrayList<>(store.where("addresses", "user_id", str(user, "id")));
        mine.sort(Comparator.comparing(a -> !str(a, "status").equals("1")));
        JsonArray rows = new JsonArray();
        for (JsonObject a : mine) {
            rows.add(Reply.copy(a, "user_id", "areas"));
        }
        return obj("code", 200, "consignee", rows);
    }

    /**
     * AddressEditAjax: with the id of one of the user's addresses, changes it; without an id, adds
     * an address (the user's first becomes the default).
     */
    private Object saveAddress(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return Reply.expired();
        }
        JsonObject address = null;
        if (req.has("id")) {
            address = myAddress(user, req.param("id"));
            if (address == null) {
                return obj("code", 201, "msg", "地址不存在");
            }
        }
        if (req.param("consignee").trim().isEmpty()) {
            return obj("code", 201, "msg", "请输入收货人姓名");
        } else if (!req.param("mobile").trim().matches("1\\d{10}")) {
            return obj("code", 201, "msg", "请填写正确的手机号");
        } else if (req.param("area").isEmpty() || req.param("address").trim().isEmpty()) {
            return obj("code", 201, "msg", "请填写收货地址");
        }
        if (address == null) {
            address = store.insert("addresses", obj("user_id", str(user, "id"),
                    "status", store.where("addresses", "user_id", str(user, "id")).isEmpty() ? "1" : "0"));
        }
        for (String field : new String[]{"consignee", "mobile", "email", "area", "areas", "address"}) {
            address.addProperty(field, req.param(field).trim());
        }
        return obj("code", 200, "msg", "保存成功", "id", str(address, "id"));
    }

    private JsonObject myAddress(Req req) {
        JsonObject user = store.sessionUser(req);
        return user == null ? null : myAddress(user, req.param("id"));
    }

    private JsonObject myAddress(JsonObject user, String id) {
        JsonObject a = store.find("addresses", "id", id);
        return a != null && str(a, "user_id").equals(str(user, "id")) ? a : null;
    }

    private JsonObject defaultAddress(JsonObject user) {
        List<JsonObject> mine = store.where("addresses", "user_id", str(user, "id"));
        for (JsonObject a : mine) {
            if (str(a, "status").equals("1")) {
                return a;
            }
        }
        return mine.isEmpty() ? null : mine.get(0);
    }

    // ---- helpers ----

    /** The user's unspent member coupons for any of these goods. */
    private List<JsonObject> mallCoupons(JsonObject user, List<String> goodsIds) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : user == null ? new ArrayList<JsonObject>() : store.where("member_coupons", "user_id", str(user, "id"))) {
            if (str(c, "scope").equals("mall") && str(c, "used").equals("0") && goodsIds.contains(str(c, "deal_id"))) {
                found.add(c);
            }
        }
        return found;
    }

    private JsonObject goods(JsonObject cartRow) {
        return store.find("goods", "id", str(cartRow, "deal_id"));
    }

    static String shopName(Store store, JsonObject item) {
        return str(store.find("shops", "id", str(item, "supplier_id")), "name");
    }

    static boolean effective(JsonObject goods) {
        return goods != null && str(goods, "is_effect").equals("1");
    }

    static boolean isVip(JsonObject user) {
        return str(user, "is_vip").equals("1");
    }

    static double freight(double goodsTotal) {
        return goodsTotal >= FREE_SHIPPING ? 0 : FREIGHT;
    }

    /** A field as a number (0 when absent or not a number). */
    static double num(JsonObject row, String field) {
        return parse(str(row, field));
    }

    /** A field as a whole count (numbers, stocks, sales). */
    static int count(JsonObject row, String field) {
        return (int) num(row, field);
    }

    static double parse(String s) {
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }
}
