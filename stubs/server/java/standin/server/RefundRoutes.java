/*
 * Stand-in for the app's backend (see README, "The backend stand-in server"): after-sales of mall
 * orders and the platform's refunds.
 *
 * Mall orders (table "orders", see OrderRoutes) have two after-sales flows; an order's refund_type
 * names its flow, as the orders tab reads it. Both keep table "mall_refunds" (flow "old"/"new",
 * order_id, user_id, kind "refund"/"return", status, refund_price, deal_list, receipt):
 * - refund_type 1, Goodsrefund/...: one refund of the whole order (apply_for, refund, progress,
 *   receipt). Status 10 refund applied, 11/13 approved, 12/14 refused, 15 refunded; 17 return
 *   applied, 18 approved, 19/21 refused, 20 approved with the return address (the user fills the
 *   waybill: 22), 23 goods back, 24 refunded. An order not yet shipped is refunded, one shipped
 *   is returned; the order's refund_status follows the refund.
 * - any other refund_type, Appgoodsrefund/...: a refund per order line (order_item_id
 *   "ORDER_LINE"), with the line's member coupon given back (apply_for, refund, refund_list,
 *   refund_detail_list, refund_detail, receipt). Status 0 refund applied, 3/5 approved, 2/4
 *   refused, 1 refunded; 6 return applied, 7 approved, 19/21 refused, 9 approved with the return
 *   address (waybill: 11), 12 goods back, 13 refunded.
 * A line's shop_id in these answers is the line's id. Applications stay as applied until the
 * platform (not part of the app) acts; the seeds hold refunds further on.
 *
 * Platform refunds (refund/...) of a gift pack, black-gold VIP, member coupon, top-up or
 * activation code (types 1-5), table "platform_refunds" over the user's "platform_orders". Status
 * 0 applied (can be withdrawn: 4), 1/2/9 being handled, 3/5/8 done, 6 refused, 7 payout failed
 * (the payee may be changed: back to 9). An activation code is paid out to an Alipay account
 * (bank 0) or a bank card (bank 1; its holder confirms with an SMS code, refund/bankVisi).
 * Answers: ToapplyRefundBean, RefundsBean, ToapplyRefundSuccessBean, RefundMallListBean,
 * ShopRefundBean, RefundMallDetailBean / BackListBean / BackListNewBean, BaseBean, UpdataBean,
 * RefundListsBean, RefundOrderListBean, RefundsDetailBean, BankValidationBean; times the beans
 * read as numbers are Unix seconds, amounts they read as int are whole yuan.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.MallRoutes.count;
import static standin.server.MallRoutes.money;
import static standin.server.MallRoutes.now;
import static standin.server.MallRoutes.num;
import static standin.server.OrderRoutes.lines;
import static standin.server.OrderRoutes.newestFirst;
import static standin.server.OrderRoutes.round2;
import static standin.server.OrderRoutes.seconds;
import static standin.server.Reply.obj;
import static standin.server.Store.str;

final class RefundRoutes implements StandInServer.Routes {
    /** Statuses after which a refund no longer holds its units: refused, withdrawn. */
    static final List<String> REFUSED = Arrays.asList("2", "4", "19", "21", "12", "14");
    /** Refunded: the money went back. */
    static final List<String> DONE = Arrays.asList("1", "13", "15", "24");
    /** Platform refund statuses that free the order for a new application. */
    static final List<String> PLATFORM_CLOSED = Arrays.asList("4", "6");

    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.post("Goodsrefund/apply_for", req -> applyInfo(req, true));
        r.post("index.php/Goodsrefund/refund", req -> apply(req, true));
        r.get("index.php/Goodsrefund/progress", req -> detail(store.find("mall_refunds", "id", req.param("order_id")), "old"));
        r.get("index.php/Goodsrefund/receipt", req -> waybill(req, req.param("order_id"), "old"));

        r.post("Appgoodsrefund/apply_for", req -> applyInfo(req, false));
        r.post("index.php/Appgoodsrefund/refund", req -> apply(req, false));
        r.post("index.php/Appgoodsrefund/refund_list", this::mallRefunds);
        r.post("index.php/Appgoodsrefund/refund_detail_list", this::itemRefunds);
        r.any("Appgoodsrefund/refund_detail", req -> {
            JsonObject user = store.sessionUser(req);
            JsonObject refund = store.find("mall_refunds", "id", req.param("id"));
            return user == null ? Reply.expired()
                    : detail(refund != null && str(refund, "user_id").equals(str(user, "id")) ? refund : null, "new");
        });
        r.get("index.php/Appgoodsrefund/receipt", req -> waybill(req, req.param("id"), "new"));

        r.post("index.php/refund/refund_list", req -> {
            JsonArray rows = new JsonArray();
            for (JsonObject refund : newestFirst(store.where("platform_refunds", "user_id", req.param("id")))) {
                rows.add(obj("id", count(refund, "id"), "type", count(refund, "type"), "status", count(refund, "status"),
                        "ask_time", seconds(str(refund, "create_time"))));
            }
            return obj("code", rows.size() > 0 ? 200 : 201, "list", rows);
        });
        r.post("index.php/refund/cancel", req -> {
            JsonObject refund = store.find("platform_refunds", "id", req.param("id"));
            if (refund == null || !str(refund, "user_id").equals(req.param("user")) || !str(refund, "status").equals("0")) {
                return obj("code", 201, "data", "该申请已受理，无法撤销");
            }
            refund.addProperty("status", "4");
            refund.addProperty("update_time", now());
            return obj("code", 200, "data", "撤销成功");
        });
        r.post("index.php/refund/orders", req -> {
            JsonArray rows = new JsonArray();
            for (JsonObject order : newestFirst(store.where("platform_orders", "user_id", req.param("id")))) {
                if (str(order, "type").equals(req.param("type")) && activeRefund(order) == null) {
                    rows.add(obj("id", count(order, "id"), "order_sn", str(order, "order_sn"), "total_price", str(order, "total_price"),
                            "create_time", seconds(str(order, "create_time"))));
                }
            }
            return obj("code", rows.size() > 0 ? 200 : 201, "list", rows);
        });
        r.post("index.php/refund/insert_refund", this::platformRefund);
        r.post("index.php/refund/item", req -> {
            JsonObject refund = store.find("platform_refunds", "id", req.param("id"));
            if (refund == null) {
                return obj("code", 201, "notice", "退款申请不存在");
            }
            JsonObject data = Reply.copy(refund, "user_id", "order_id", "cause", "mobile");
            for (String number : new String[]{"id", "type", "status", "bank"}) {
                data.addProperty(number, count(refund, number));
            }
            data.addProperty("create_time", seconds(str(refund, "create_time")));
            return obj("code", 200, "data", data);
        });
        r.post("index.php/refund/bankVisi", this::bankSms);
        r.post("index.php/refund/bankInfo", this::changePayee);
    }

    // ---- mall refunds: what may be refunded ----

    /** Units of the order line in its mall refunds: refunded ones only (done), or all not refused. */
    static int refundedUnits(Store store, JsonObject order, JsonObject line, boolean done) {
        int units = 0;
        for (JsonObject refund : store.where("mall_refunds", "order_id", str(order, "id"))) {
            String status = str(refund, "status");
            if (done ? DONE.contains(status) : !REFUSED.contains(status)) {
                for (JsonObject l : lines(refund)) {
                    units += str(l, "id").equals(str(line, "id")) ? count(l, "number") : 0;
                }
            }
        }
        return units;
    }

    /** The member coupon the order spent on this line's goods, unless a refund already gave it back. */
    private JsonObject lineCoupon(JsonObject order, JsonObject line) {
        for (String pick : str(order, "coupon_id").split(",")) {
            JsonObject coupon = store.find("member_coupons", "id", pick.split("-")[0]);
            if (coupon != null && str(coupon, "deal_id").equals(str(line, "deal_id"))) {
                for (JsonObject refund : store.where("mall_refunds", "order_id", str(order, "id"))) {
                    if (str(refund, "coupon_id").equals(str(coupon, "id")) && !REFUSED.contains(str(refund, "status"))) {
                        return null;
                    }
                }
                return coupon;
            }
        }
        return null;
    }

    /** A paid mall order of the request's user, or null. */
    private JsonObject paidMallOrder(Req req) {
        JsonObject order = OrderRoutes.myOrder(store, req, req.param("order_id"));
        return order != null && OrderRoutes.isMall(order) && OrderRoutes.paid(order) ? order : null;
    }

    /** Apply_for: the order with its lines that still have units to refund. */
    private Object applyInfo(Req req, boolean old) {
        if (store.sessionUser(req) == null) {
            return Reply.expired();
        }
        JsonObject order = paidMallOrder(req);
        if (order == null) {
            return obj("code", 201, "msg", "订单不存在");
        }
        JsonArray deals = new JsonArray();
        for (JsonObject line : lines(order)) {
            int left = count(line, "number") - refundedUnits(store, order, line, false);
            JsonObject goods = store.find("goods", "id", str(line, "deal_id"));
            if (left <= 0) {
                continue;
            }
            JsonObject deal = obj("shop_id", count(line, "id"), "deal_id", count(line, "deal_id"), "name", str(line, "name"),
                    "advert_pic", str(line, "advert_pic"));
            if (old) {
                Reply.merge(deal, obj("id", count(line, "id"), "number", left, "unit_price", num(line, "unit_price"),
                        "current_price", num(goods, "current_price"), "vip_price", num(goods, "vip_price"),
                        "total_price", round2(num(line, "unit_price") * left), "attr_str", str(line, "attr_str")));
            } else {
                JsonObject coupon = lineCoupon(order, line);
                Reply.merge(deal, obj("one_price", num(line, "unit_price"), "refund_number", left, "coupon", coupon == null ? null
                        : obj("coupon_id", str(coupon, "id"), "coupon_reduce_price", num(coupon, "reduce_price"))));
            }
            deals.add(deal);
        }
        double reduce = num(order, "coupon_reduce_price");
        return obj("code", 200, "msg", obj("id", count(order, "id"), "order_sn", str(order, "order_sn"),
                "create_time", seconds(str(order, "create_time")), "total_price", num(order, "total_price"),
                "pay_amount", num(order, "total_price"), "coupon_reduce_price", old ? (Object) (int) reduce : (Object) reduce,
                "deal_list", deals));
    }

    /**
     * Refund (sent without the user): old flow, one refund of the lines given (a return once the
     * order shipped); new flow, one refund per line, status 0 (refund) or 6 (return).
     */
    private Object apply(Req req, boolean old) {
        JsonObject order = store.find("orders", "id", req.param("order_id"));
        if (order == null || !OrderRoutes.isMall(order) || !OrderRoutes.paid(order)) {
            return obj("code", 201, "msg", "订单不存在");
        } else if (req.param("order_why").trim().isEmpty()) {
            return obj("code", 202, "msg", "请勾选原因");
        } else if (!old && !req.param("status").equals("0") && !req.param("status").equals("6")) {
            return obj("code", 203, "msg", "请选择退款或者退货");
        } else if (old && count(order, "refund_status") >= 10 && !REFUSED.contains(str(order, "refund_status"))
                && !DONE.contains(str(order, "refund_status"))) {
            return obj("code", 204, "msg", "该订单已在售后中");
        }
        Map<JsonObject, JsonObject> picked = new LinkedHashMap<>();
        JsonArray data;
        try {
            data = JsonParser.parseString(req.param("data")).getAsJsonArray();
        } catch (RuntimeException e) {
            return obj("code", 205, "msg", "请至少勾选一件商品");
        }
        for (JsonElement e : data) {
            JsonObject want = e.getAsJsonObject();
            JsonObject line = null;
            for (JsonObject l : lines(order)) {
                line = str(l, "id").equals(str(want, "shop_id")) ? l : line;
            }
            int number = count(want, "number");
            if (line == null || number < 0 || number > count(line, "number") - refundedUnits(store, order, line, false)) {
                return obj("code", 206, "msg", "退款数量有误");
            } else if (number > 0) {
                picked.put(line, want);
            }
        }
        if (picked.isEmpty()) {
            return obj("code", 205, "msg", "请至少勾选一件商品");
        }
        JsonObject base = obj("flow", old ? "old" : "new", "order_id", str(order, "id"), "user_id", str(order, "user_id"),
                "order_sn", str(order, "order_sn"), "order_why", req.param("order_why").trim(), "remarks", req.param("remarks").trim(),
                "create_time", now(), "update_time", "");
        if (old) {
            boolean shipped = count(order, "order_status") >= 10;
            JsonArray refundLines = new JsonArray();
            double price = 0;
            for (Map.Entry<JsonObject, JsonObject> p : picked.entrySet()) {
                int n = count(p.getValue(), "number");
                price += num(p.getKey(), "unit_price") * n;
                refundLines.add(refundLine(p.getKey(), n));
            }
            JsonObject refund = store.insert("mall_refunds", Reply.merge(base, obj("kind", shipped ? "return" : "refund",
                    "status", shipped ? "17" : "10", "refund_price", money(price), "deal_list", refundLines)));
            order.addProperty("refund_status", str(refund, "status"));
            return obj("code", 200, "msg", "提交成功");
        }
        for (Map.Entry<JsonObject, JsonObject> p : picked.entrySet()) {
            JsonObject line = p.getKey();
            int n = count(p.getValue(), "number");
            JsonObject coupon = lineCoupon(order, line);
            boolean withCoupon = coupon != null && str(coupon, "id").equals(str(p.getValue(), "coupon_id"));
            double reduce = withCoupon ? num(coupon, "reduce_price") : 0;
            JsonArray refundLines = new JsonArray();
            refundLines.add(refundLine(line, n));
            store.insert("mall_refunds", Reply.merge(base.deepCopy(), obj("kind", req.param("status").equals("6") ? "return" : "refund",
                    "status", req.param("status"), "order_item_id", str(order, "id") + "_" + str(line, "id"),
                    "refund_price", money(Math.max(0, num(line, "unit_price") * n - reduce)), "coupon_id", withCoupon ? str(coupon, "id") : "",
                    "coupon_reduce_price", money(reduce), "deal_list", refundLines)));
        }
        return obj("code", 200, "msg", "提交成功");
    }

    private static JsonObject refundLine(JsonObject line, int number) {
        return obj("id", str(line, "id"), "deal_id", str(line, "deal_id"), "name", str(line, "name"),
                "advert_pic", str(line, "advert_pic"), "unit_price", str(line, "unit_price"), "number", number);
    }

    /** Where returned goods go: the shop that sold them. */
    private JsonObject supplierAddress(JsonObject order) {
        JsonObject shop = store.find("shops", "id", str(order, "supplier_id"));
        return obj("user_name", str(shop, "name"), "phone", str(shop, "phone"), "address", str(shop, "address"));
    }

    // ---- mall refunds: tracking and the return waybill ----

    /** Refund_list: the user's old-flow refunds, and the new-flow refunds gathered by order line. */
    private Object mallRefunds(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return Reply.expired();
        }
        List<JsonObject> rows = new ArrayList<>();
        Map<String, JsonObject> items = new LinkedHashMap<>();
        for (JsonObject refund : newestFirst(store.where("mall_refunds", "user_id", str(user, "id")))) {
            JsonObject order = store.find("orders", "id", str(refund, "order_id"));
            if (str(refund, "flow").equals("old")) {
                JsonArray deals = new JsonArray();
                int units = 0;
                for (JsonObject line : lines(order)) {
                    units += count(line, "number");
                    int refunded = 0;
                    for (JsonObject l : lines(refund)) {
                        refunded += str(l, "id").equals(str(line, "id")) ? count(l, "number") : 0;
                    }
                    deals.add(obj("name", str(line, "name"), "advert_pic", str(line, "advert_pic"), "icon", str(line, "advert_pic"),
                            "number", count(line, "number"), "bill_number", refunded));
                }
                rows.add(obj("id", count(refund, "id"), "refund_type", 1, "order_sn", str(order, "order_sn"),
                        "refund_status", count(refund, "status"), "deal_count", units, "deal_list", deals,
                        "total_price", num(refund, "refund_price"), "create_time", str(refund, "create_time")));
                continue;
            }
            JsonObject line = lines(refund).get(0);
            JsonObject item = items.get(str(refund, "order_item_id"));
            if (item == null) {
                item = obj("id", count(refund, "id"), "refund_type", 2, "order_item_id", str(refund, "order_item_id"),
                        "order_sn", str(order, "order_sn"), "deal", obj("name", str(line, "name"), "advert_pic", str(line, "advert_pic")),
                        "refund_status", count(refund, "status"), "create_time", str(refund, "create_time"), "number", 0, "ing_refund_price", 0.0);
                items.put(str(refund, "order_item_id"), item);
                rows.add(item);
            }
            if (!REFUSED.contains(str(refund, "status"))) {
                item.addProperty("number", count(item, "number") + count(line, "number"));
            }
            if (!REFUSED.contains(str(refund, "status")) && !DONE.contains(str(refund, "status"))) {
                item.addProperty("ing_refund_price", num(item, "ing_refund_price") + num(refund, "refund_price"));
            }
        }
        JsonArray list = new JsonArray();
        for (JsonObject row : MallRoutes.page(rows, req)) {
            if (row.has("ing_refund_price")) {
                row.addProperty("ing_refund_price", (int) num(row, "ing_refund_price"));
            }
            list.add(row);
        }
        return obj("code", 200, "count", rows.size(), "list", list);
    }

    /** Refund_detail_list: the refunds of one order line of the user, newest first. */
    private Object itemRefunds(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return Reply.expired();
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject refund : newestFirst(store.where("mall_refunds", "order_item_id", req.param("order_item_id")))) {
            if (str(refund, "user_id").equals(str(user, "id"))) {
                mine.add(refund);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject refund : MallRoutes.page(mine, req)) {
            JsonObject line = lines(refund).get(0);
            rows.add(obj("id", count(refund, "id"), "order_sn", str(refund, "order_sn"), "status", count(refund, "status"),
                    "number", str(line, "number"), "refund_price", str(refund, "refund_price"),
                    "coupon_reduce_price", num(refund, "coupon_reduce_price"), "create_time", str(refund, "create_time"),
                    "deal", obj("name", str(line, "name"), "advert_pic", str(line, "advert_pic"))));
        }
        return obj("code", 200, "msg", rows);
    }

    /** Progress / refund_detail: a refund of the flow as RefundMallDetailBean (BackListBean, BackListNewBean) read it. */
    private Object detail(JsonObject refund, String flow) {
        if (refund == null || !str(refund, "flow").equals(flow)) {
            return obj("code", 201, "msg", "售后记录不存在");
        }
        JsonObject msg = obj("id", count(refund, "id"), "order_id", count(refund, "order_id"), "order_item_id", str(refund, "order_item_id"),
                "order_sn", str(refund, "order_sn"), "status", count(refund, "status"), "refund_status", count(refund, "status"),
                "refund_price", num(refund, "refund_price"), "total_price", (int) num(refund, "refund_price"),
                "coupon_reduce_price", (int) num(refund, "coupon_reduce_price"), "create_time", seconds(str(refund, "create_time")));
        if (str(refund, "kind").equals("return")) {
            msg.add("supplier_address", supplierAddress(store.find("orders", "id", str(refund, "order_id"))));
        }
        if (refund.has("receipt")) {
            msg.add("receipt", refund.get("receipt"));
        }
        return obj("code", 200, "msg", msg);
    }

    /**
     * Receipt (sent without the user): the return waybill's photo and remarks, while the shop has
     * not yet taken the goods back (old flow 20/22, new 9/11); the refund then waits for them.
     */
    private Object waybill(Req req, String refundId, String flow) {
        JsonObject refund = store.find("mall_refunds", "id", refundId);
        String[] open = flow.equals("old") ? new String[]{"20", "22"} : new String[]{"9", "11"};
        if (refund == null || !str(refund, "flow").equals(flow)
                || !(str(refund, "status").equals(open[0]) || str(refund, "status").equals(open[1]))) {
            return obj("code", 201, "data", "当前状态不能填写回寄单", "msg", "当前状态不能填写回寄单");
        } else if (req.param("remarks").trim().isEmpty() && req.param("receipt_img").trim().isEmpty()) {
            return obj("code", 202, "data", "请至少填写备注或者上传照片", "msg", "请至少填写备注或者上传照片");
        }
        refund.add("receipt", obj("id", count(refund, "id"), "order_id", count(refund, "order_id"), "receipt_img",
                req.param("receipt_img").trim(), "remarks", req.param("remarks").trim(), "create_time", System.currentTimeMillis() / 1000));
        refund.addProperty("status", open[1]);
        refund.addProperty("update_time", now());
        if (flow.equals("old")) {
            store.find("orders", "id", str(refund, "order_id")).addProperty("refund_status", open[1]);
        }
        return obj("code", 200, "data", "提交成功", "msg", "提交成功");
    }

    // ---- platform refunds ----

    private JsonObject activeRefund(JsonObject platformOrder) {
        for (JsonObject refund : store.where("platform_refunds", "order_id", str(platformOrder, "id"))) {
            if (!PLATFORM_CLOSED.contains(str(refund, "status"))) {
                return refund;
            }
        }
        return null;
    }

    /** Insert_refund: the user (u) asks for the refund of one of its orders (id, order_sn) of the type. */
    private Object platformRefund(Req req) {
        JsonObject order = store.find("platform_orders", "id", req.param("id"));
        if (store.find("users", "id", req.param("u")) == null) {
            return Reply.expired();
        } else if (order == null || !str(order, "user_id").equals(req.param("u")) || !str(order, "type").equals(req.param("type"))
                || !str(order, "order_sn").equals(req.param("order_sn"))) {
            return obj("code", 201, "data", "请选择要退款的订单");
        } else if (activeRefund(order) != null) {
            return obj("code", 202, "data", "该订单已申请退款");
        } else if (req.param("cause").trim().isEmpty()) {
            return obj("code", 203, "data", "请填写退款原因");
        }
        JsonObject refund = obj("user_id", req.param("u"), "type", str(order, "type"), "order_id", str(order, "id"),
                "order_sn", str(order, "order_sn"), "money", str(order, "total_price"), "cause", req.param("cause").trim(),
                "status", "0", "create_time", now(), "update_time", "", "finish_time", "", "reason", "", "bank", "0");
        if (str(order, "type").equals("5") && req.has("bank")) {
            String why = payee(req, refund, req.param("bank").equals("1"));
            if (why != null) {
                return obj("code", 204, "data", why);
            }
        }
        store.insert("platform_refunds", refund);
        return obj("code", 200, "data", "提交成功");
    }

    /**
     * Puts the payee of the request into the refund: an Alipay account (real_name, card_no) or a
     * bank card whose holder confirmed it with the SMS code of refund/bankVisi (ref, code).
     * Returns why it can't, or null.
     */
    private String payee(Req req, JsonObject refund, boolean bankCard) {
        String[] fields = bankCard ? new String[]{"real_name", "card_no", "bank_name", "bank_address", "id_card", "mobile"}
                : new String[]{"real_name", "card_no"};
        for (String f : fields) {
            if (req.param(f).trim().isEmpty()) {
                return bankCard ? "请填写相关信息" : "请填写支付宝账号和真实姓名";
            }
        }
        if (bankCard) {
            JsonObject ref = store.find("bank_refs", "ref", req.param("ref"));
            if (ref == null || !str(ref, "card_no").equals(req.param("card_no").trim())
                    || !str(ref, "mobile").equals(req.param("mobile").trim())
                    || !store.useSms(str(ref, "mobile"), "refundbank", req.param("code"))) {
                return "验证码错误";
            }
        }
        for (String f : new String[]{"real_name", "card_no", "bank_name", "bank_address", "id_card", "mobile"}) {
            refund.addProperty(f, bankCard || f.equals("real_name") || f.equals("card_no") ? req.param(f).trim() : "");
        }
        refund.addProperty("bank", bankCard ? "1" : "0");
        return null;
    }

    /** BankVisi: the card holder's details check out, so the bank sends a code to the phone; data is the ref. */
    private Object bankSms(Req req) {
        String mobile = req.param("mobile").trim(), card = req.param("card_no").trim(), idCard = req.param("id_card").trim();
        if (req.param("real_name").trim().isEmpty() || !mobile.matches("1\\d{10}")) {
            return obj("code", 201, "data", "请输入正确的姓名和手机号");
        } else if (!idCard.matches("\\d{17}[\\dXx]|\\d{15}")) {
            return obj("code", 201, "data", "身份证号格式不正确");
        } else if (!card.matches("\\d{12,19}")) {
            return obj("code", 201, "data", "银行卡号格式不正确");
        }
        if (store.issueSms(mobile, "refundbank") == null) {
            return obj("code", 201, "data", "请稍等10分钟后再次获取");
        }
        String ref = store.randomHex(8);
        store.table("bank_refs").add(obj("ref", ref, "mobile", mobile, "card_no", card));
        return obj("code", 200, "data", ref);
    }

    /** BankInfo: a new payee for an activation-code refund whose payout failed (7); it is handled again (9). */
    private Object changePayee(Req req) {
        JsonObject refund = store.find("platform_refunds", "id", req.param("bank_id"));
        if (refund == null || !str(refund, "type").equals("5") || !str(refund, "status").equals("7")) {
            return obj("code", 201, "data", "当前状态不能修改账户信息");
        }
        String why = payee(req, refund, req.param("bank_type").equals("1"));
        if (why != null) {
            return obj("code", 202, "data", why);
        }
        refund.addProperty("status", "9");
        refund.addProperty("update_time", now());
        return obj("code", 200, "data", "提交成功");
    }
}
