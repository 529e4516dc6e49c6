/*
 * Stand-in for the app's backend (see README, "The backend stand-in server"): the orders tab and
 * what a user does with an order - the paged lists of all orders, unused vouchers, unpaid and
 * not yet received mall orders and VIP verification records (appindex/ajax_index, unused_ajax,
 * ajax_order_paid, ajax_order_take, ajax_buy_done), confirming receipt, rating a finished order
 * with stars, text and photos (Appuserorder/evaluation, file_uploads, insert_message), refunding
 * vouchers of a voucher order and tracking those refunds (Appuserorder/refund, refund_ajax,
 * refund_list_ajax, refund_info), and the order detail web pages (mall/mall_order.html,
 * userorder/coup_info.html) with the JS bridge's buttons.
 *
 * Orders are the table "orders" that MallRoutes and VoucherRoutes fill at checkout (the fields of
 * OrderListModel: type "0" mall / "2" voucher, pay_status 0 unpaid / 2 paid, order_status 0 to
 * ship / 10 shipped / 11 received, deal_list of lines, verify_codes of a voucher order). A voucher
 * code is unused while if_exist is "1"; used codes have delivery_status "1", codes in a refund its
 * refund_id. Answers are OrderBean {code "200", list}, VerifyOrderBean (from the table
 * catering_orders that a VIP verification fills), GoodsSuccessfullyBean, OrderEvaluatedBean,
 * ApplyForRefundBean, RefundListBean and RefundDetailBean; the rest of each list row is computed
 * here: is_unused, refund_order_count and refund_order_status (1 all refunded, 2 all left in a
 * refund), message_id ("0" until rated) and the lines' bill_number (units refunded).
 *
 * Tables: orders, voucher_refunds (order_id, number, refund_price, status "0" in progress / "1"
 * refunded / "2" refused), refund_reasons, order_messages (the ratings), catering_orders.
 * A voucher refund takes the order's unused codes at once; the one that takes the last of them
 * bears the member coupon's reduction. The platform settles it later (seeds show settled ones).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;

import static standin.server.MallRoutes.count;
import static standin.server.MallRoutes.money;
import static standin.server.MallRoutes.now;
import static standin.server.MallRoutes.num;
import static standin.server.MallRoutes.page;
import static standin.server.Reply.obj;
import static standin.server.Store.str;

final class OrderRoutes implements StandInServer.Routes {
    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.post("index.php/appindex/ajax_index.html", req -> list(req, o -> isMall(o) || (isVoucher(o) && paid(o))));
        r.post("index.php/appindex/unused_ajax.html", req -> list(req, o -> isVoucher(o) && paid(o) && codes(o, "1").size() > 0));
        r.post("index.php/appindex/ajax_order_paid.html", req -> list(req, o -> isMall(o) && !paid(o)));
        r.post("index.php/appindex/ajax_order_take.html", req -> list(req, o -> isMall(o) && paid(o) && count(o, "order_status") < 11));
        r.post("index.php/appindex/ajax_buy_done.html", this::verifyRecords);

        r.post("index.php/Appuserorder/receipt", this::receipt);
        r.post("index.php/Appuserorder/evaluation", req -> {
            JsonObject order = myOrder(store, req, req.param("id"));
            JsonObject shop = order == null ? null : store.find("shops", "id", str(order, "supplier_id"));
            return obj("code", order == null ? 201 : 200, "supplier_info",
                    obj("name", str(order, "supplier_name"), "preview", str(shop, "preview")));
        });
        r.post("index.php/Appuserorder/file_uploads", this::uploadPhotos);
        r.post("index.php/Appuserorder/insert_message", this::rate);

        r.post("index.php/Appuserorder/refund", this::voucherRefundInfo);
        r.post("index.php/Appuserorder/refund_ajax", this::refundVouchers);
        r.post("index.php/Appuserorder/refund_list_ajax", this::voucherRefunds);
        r.post("index.php/Appuserorder/refund_info", req -> {
            JsonObject user = store.sessionUser(req);
            JsonObject refund = store.find("voucher_refunds", "id", req.param("id"));
            if (user == null) {
                return Reply.expired();
            } else if (refund == null || !str(refund, "user_id").equals(str(user, "id"))) {
                return obj("code", 201, "msg", "退款记录不存在");
            }
            return obj("code", 200, "status", str(refund, "status"), "refund_price", str(refund, "refund_price"),
                    "payment_id", str(store.find("orders", "id", str(refund, "order_id")), "payment_id"),
                    "create_time", str(refund, "create_time"), "update_time", str(refund, "update_time"),
                    "fail_reason", str(refund, "fail_reason"));
        });

        r.get("mall/mall_order.html", req -> detailPage(req, req.param("id")));
        r.get("userorder/coup_info.html", req -> detailPage(req, req.param("order_id")));
    }

    // ---- the lists of the orders tab ----

    /** A page of the user's orders that pass the filter, newest first, as OrderListModel rows. */
    private Object list(Req req, Predicate<JsonObject> filter) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return Reply.expired();
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : newestFirst(store.where("orders", "user_id", str(user, "id")))) {
            if (filter.test(o)) {
                found.add(o);
            }
        }
        JsonArray rows = new JsonArray();
        for (JsonObject o : page(found, req)) {
            rows.add(row(o));
        }
        return obj("code", "200", "list", rows);
    }

    /** An order as the lists show it: the stored fields and the state computed from codes, refunds and ratings. */
    private JsonObject row(JsonObject o) {
        JsonObject row = Reply.copy(o, "verify_codes");
        JsonArray lines = new JsonArray();
        int units = 0, refunded = 0, inRefund = 0;
        for (JsonObject line : lines(o)) {
            JsonObject shown = line.deepCopy();
            int done = RefundRoutes.refundedUnits(store, o, line, true);
            shown.addProperty("bill_number", done);
            lines.add(shown);
            units += count(line, "number");
            refunded += done;
            inRefund += RefundRoutes.refundedUnits(store, o, line, false) - done;
        }
        row.add("deal_list", lines);
        int refundStatus = 0;
        String refundCount = "0";
        if (isVoucher(o)) {
            int unused = codes(o, "1").size();
            int inProgress = 0, used = 0;
            for (JsonObject code : codes(o, "0")) {
                JsonObject refund = store.find("voucher_refunds", "id", str(code, "refund_id"));
                inProgress += refund != null && str(refund, "status").equals("0") ? 1 : 0;
                used += str(code, "delivery_status").equals("1") ? 1 : 0;
            }
            refundCount = String.valueOf(inProgress);
            refundStatus = unused > 0 ? 0 : inProgress > 0 ? 2 : used == 0 && !codes(o, "0").isEmpty() ? 1 : 0;
            row.addProperty("is_unused", unused > 0 ? "1" : "0");
        } else if (units > 0 && refunded + inRefund >= units) {
            refundStatus = inRefund > 0 ? 2 : 1;
        }
        row.addProperty("refund_order_status", refundStatus);
        row.addProperty("refund_order_count", refundCount);
        row.addProperty("refund_status", str(o, "refund_status").isEmpty() ? "0" : str(o, "refund_status"));
        row.addProperty("refund_type", str(o, "refund_type").isEmpty() ? 2 : count(o, "refund_type"));
        row.addProperty("message_id", str(o, "message_id").isEmpty() ? "0" : str(o, "message_id"));
        return row;
    }

    /** The user's VIP verifications (CateringRoutes' trade/save) as VipVerifyRecordBean rows. */
    private Object verifyRecords(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return Reply.expired();
        }
        List<JsonObject> mine = new ArrayList<>();
        for (JsonObject v : store.where("catering_orders", "userId", str(user, "id"))) {
            mine.add(0, v);
        }
        JsonArray rows = new JsonArray();
        for (JsonObject v : page(mine, req)) {
            double total = num(v, "totalAmount"), real = num(v, "realAmount");
            rows.add(obj("id", store.table("catering_orders").indexOf(v) + 1, "supplier_name", str(v, "storeName"),
                    "total_price", real, "save_money", Math.round((total - real) * 100) / 100.0,
                    "create_time", time(new Date(v.get("time").getAsLong()))));
        }
        return obj("code", "200", "list", rows);
    }

    // ---- acting on an order ----

    /** Confirm receipt: a shipped mall order (order_status 10) of the user is received (11). */
    private Object receipt(Req req) {
        if (store.sessionUser(req) == null) {
            return Reply.expired();
        }
        JsonObject order = myOrder(store, req, req.param("id"));
        if (order == null || !isMall(order) || count(order, "order_status") != 10) {
            return obj("code", 201, "msg", "订单不是待收货状态");
        }
        order.addProperty("order_status", 11);
        order.addProperty("receive_time", now());
        return obj("code", 200, "msg", "确认收货成功");
    }

    /** The rating's photos, Base64 JPEGs (the list as the request sends it), stored as uploads. */
    private Object uploadPhotos(Req req) throws Exception {
        JsonArray urls = new JsonArray();
        for (String img : listParam(req.param("img"))) {
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(img);
            } catch (IllegalArgumentException notBase64) {
                continue;
            }
            if (bytes.length == 0) {
                continue;
            }
            String key = UploadRoutes.DIR + "message_" + sha1(bytes) + ".jpg";
            if (store.find("uploads", "key", key) == null) {
                store.table("uploads").add(obj("key", key, "hash", sha1(bytes), "mime", "image/jpeg",
                        "data", Base64.getEncoder().encodeToString(bytes)));
            }
            urls.add(obj("pic_url", req.baseUrl() + key));
        }
        return urls;
    }

    /** Insert_message: rates a finished order of the user once (two rows of 1 to 5 stars). */
    private Object rate(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return Reply.expired();
        }
        JsonObject order = myOrder(store, req, req.param("order_id"));
        int star1 = req.intParam("star1", 0), star2 = req.intParam("star2", 0);
        if (order == null || !finished(order)) {
            return obj("code", 201, "status", 201, "msg", "订单完成后才能评价");
        } else if (!str(order, "message_id").isEmpty() && !str(order, "message_id").equals("0")) {
            return obj("code", 202, "status", 202, "msg", "该订单已评价");
        } else if (star1 < 1 || star1 > 5 || star2 < 1 || star2 > 5) {
            return obj("code", 203, "status", 203, "msg", "请为本次订单评分");
        }
        JsonArray imgs = new JsonArray();
        for (String url : listParam(req.param("img_arr"))) {
            imgs.add(url);
        }
        JsonObject message = store.insert("order_messages", obj("order_id", str(order, "id"), "user_id", str(user, "id"),
                "star1", star1, "star2", star2, "star3", req.param("star3"), "talk_con", req.param("talk_con").trim(),
                "imgs", imgs, "create_time", now()));
        order.addProperty("message_id", str(message, "id"));
        return obj("code", 200, "status", 200, "msg", "评价成功");
    }

    /** A mall order received, or a paid voucher order with no unused code and at least one used. */
    private boolean finished(JsonObject o) {
        if (isMall(o)) {
            return paid(o) && count(o, "order_status") == 11;
        }
        for (JsonObject code : codes(o, "0")) {
            if (str(code, "delivery_status").equals("1")) {
                return paid(o) && codes(o, "1").isEmpty();
            }
        }
        return false;
    }

    // ---- refunds of vouchers ----

    private Object voucherRefundInfo(Req req) {
        if (store.sessionUser(req) == null) {
            return Reply.expired();
        }
        JsonObject order = myOrder(store, req, req.param("order_id"));
        if (order == null || !isVoucher(order) || !paid(order)) {
            return obj("code", 201, "msg", "订单不存在");
        }
        JsonObject line = lines(order).isEmpty() ? new JsonObject() : lines(order).get(0);
        double unit = num(line, "unit_price"), reduce = couponLeft(order);
        JsonArray reasons = new JsonArray();
        for (JsonObject reason : store.table("refund_reasons")) {
            reasons.add(obj("id", str(reason, "id"), "reason", str(reason, "reason")));
        }
        return obj("code", 200, "item", obj("name", str(line, "name"), "number", codes(order, "1").size(), "one_price", money(unit)),
                "item_coupon", obj("id", str(order, "coupon_id"), "have_coupon", reduce > 0 ? 1 : 0, "total_price", Math.max(0.01, round2(unit - reduce))),
                "refund_reason", reasons);
    }

    /** The member coupon's reduction that no refund has borne yet (0 when the order had none). */
    private double couponLeft(JsonObject order) {
        for (JsonObject refund : store.where("voucher_refunds", "order_id", str(order, "id"))) {
            if (!str(refund, "status").equals("2") && num(refund, "coupon_reduce_price") > 0) {
                return 0;
            }
        }
        return num(order, "coupon_reduce_price");
    }

    /** Refund_ajax: the given number of the order's unused vouchers go into a new refund. */
    private Object refundVouchers(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return Reply.expired();
        }
        JsonObject order = myOrder(store, req, req.param("order_id"));
        int number = req.intParam("number", 0);
        if (order == null || !isVoucher(order) || !paid(order)) {
            return obj("code", 201, "status", 201, "msg", "订单不存在");
        }
        List<JsonObject> unused = codes(order, "1");
        if (number < 1 || number > unused.size()) {
            return obj("code", 202, "status", 202, "msg", "可退数量不足");
        } else if (req.param("reason_id").trim().isEmpty()) {
            return obj("code", 203, "status", 203, "msg", "请选择退款原因");
        }
        double unit = num(lines(order).get(0), "unit_price");
        double reduce = number == unused.size() ? couponLeft(order) : 0;
        double price = Math.max(0.01, round2(unit * number - reduce));
        JsonObject refund = store.insert("voucher_refunds", obj("user_id", str(user, "id"), "order_id", str(order, "id"),
                "number", number, "refund_price", money(price), "coupon_reduce_price", money(reduce),
                "reason_id", req.param("reason_id"), "other_reason", req.param("other_reason").trim(),
                "coupon_item_id", req.param("coupon_item_id"), "status", "0", "create_time", now(), "update_time", "", "fail_reason", ""));
        for (JsonObject code : unused.subList(0, number)) {
            code.addProperty("if_exist", "0");
            code.addProperty("delivery_status", "2");
            code.addProperty("refund_id", str(refund, "id"));
        }
        order.addProperty("is_unused", number < unused.size() ? "1" : "0");
        return obj("code", 200, "status", 200, "msg", "提交成功", "refund_order_id", str(refund, "id"));
    }

    private Object voucherRefunds(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return Reply.expired();
        }
        JsonArray rows = new JsonArray();
        for (JsonObject refund : page(newestFirst(store.where("voucher_refunds", "user_id", str(user, "id"))), req)) {
            JsonObject order = store.find("orders", "id", str(refund, "order_id"));
            JsonObject line = lines(order).isEmpty() ? new JsonObject() : lines(order).get(0);
            JsonArray deals = new JsonArray();
            deals.add(obj("name", str(line, "name"), "icon", str(line, "advert_pic")));
            rows.add(obj("refund_order_id", str(refund, "id"), "order_sn", str(order, "order_sn"),
                    "refund_order_status", str(refund, "status"), "deal_count", str(refund, "number"),
                    "total_price", str(refund, "refund_price"), "create_time", str(refund, "create_time"), "deal_list", deals));
        }
        return obj("code", 200, "list", rows);
    }

    // ---- the order detail pages (POST_URL_M) ----

    /** The detail web page of an order of the user, with the JS bridge's confirm and rate buttons. */
    private Reply detailPage(Req req, String id) {
        JsonObject order = store.find("orders", "id", id);
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>订单详情</title></head><body>");
        if (order == null || !str(order, "user_id").equals(req.param("user_id"))) {
            html.append("<p>订单不存在</p>");
        } else {
            JsonObject row = row(order);
            html.append("<h3>").append(esc(str(order, "supplier_name"))).append("</h3><p>订单编号：")
                    .append(esc(str(order, "order_sn"))).append("<br>下单时间：").append(esc(str(order, "create_time"))).append("</p><ul>");
            for (JsonObject line : lines(order)) {
                html.append("<li>").append(esc(str(line, "name"))).append(" ").append(esc(str(line, "attr_str")))
                        .append(" ×").append(esc(str(line, "number"))).append(" ¥").append(esc(str(line, "total_price"))).append("</li>");
            }
            html.append("</ul>");
            if (isVoucher(order)) {
                for (JsonObject code : codes(order, "1")) {
                    html.append("<p>券码：").append(esc(str(code, "verify_code"))).append("</p>");
                }
            } else {
                html.append("<p>运费：¥").append(esc(str(order, "freight"))).append("<br>收货人：").append(esc(str(order, "consignee")))
                        .append(" ").append(esc(str(order, "mobile"))).append("<br>").append(esc(str(order, "address"))).append("</p>");
            }
            html.append("<p>合计：¥").append(esc(str(order, "total_price"))).append("</p>");
            if (isMall(order) && count(order, "order_status") == 10 && count(row, "refund_order_status") == 0) {
                html.append("<button onclick=\"app.comfirmGetAction('").append(esc(id)).append("')\">确认收货</button>");
            }
            if (finished(order) && str(row, "message_id").equals("0")) {
                html.append("<button onclick=\"app.commentAction('").append(esc(id)).append("')\">立即评价</button>");
            }
        }
        return Reply.html(html.append("</body></html>").toString());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    // ---- helpers, also used by RefundRoutes ----

    /** The order of the request's user with that id, or null. */
    static JsonObject myOrder(Store store, Req req, String id) {
        JsonObject user = store.sessionUser(req);
        JsonObject order = store.find("orders", "id", id);
        return user != null && order != null && str(order, "user_id").equals(str(user, "id")) ? order : null;
    }

    static boolean isMall(JsonObject o) {
        return str(o, "type").equals("0");
    }

    static boolean isVoucher(JsonObject o) {
        return str(o, "type").equals("2");
    }

    static boolean paid(JsonObject o) {
        return count(o, "pay_status") == 2;
    }

    /** The order's lines (deal_list). */
    static List<JsonObject> lines(JsonObject o) {
        List<JsonObject> lines = new ArrayList<>();
        if (o != null && o.has("deal_list") && o.get("deal_list").isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray("deal_list")) {
                lines.add(e.getAsJsonObject());
            }
        }
        return lines;
    }

    /** The voucher order's codes whose if_exist is "1" (unused) or not ("0": used or refunded). */
    static List<JsonObject> codes(JsonObject o, String ifExist) {
        List<JsonObject> codes = new ArrayList<>();
        if (o.has("verify_codes")) {
            for (JsonElement e : o.getAsJsonArray("verify_codes")) {
                boolean unused = str(e.getAsJsonObject(), "if_exist").equals("1");
                if (unused == ifExist.equals("1")) {
                    codes.add(e.getAsJsonObject());
                }
            }
        }
        return codes;
    }

    /** Rows with the latest create_time first (ties: the higher id first). */
    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort((a, b) -> {
            int byTime = str(b, "create_time").compareTo(str(a, "create_time"));
            return byTime != 0 ? byTime : Long.compare(count(b, "id"), count(a, "id"));
        });
        return sorted;
    }

    /** A list parameter as the app's request builder writes it ("[a, b]"), or a JSON array. */
    static List<String> listParam(String value) {
        List<String> items = new ArrayList<>();
        String v = value.trim();
        if (v.startsWith("[\"")) {
            for (JsonElement e : JsonParser.parseString(v).getAsJsonArray()) {
                items.add(e.getAsString());
            }
            return items;
        }
        if (v.startsWith("[") && v.endsWith("]")) {
            v = v.substring(1, v.length() - 1);
        }
        for (String item : v.split(",\\s*")) {
            if (!item.trim().isEmpty() && !item.trim().equals("null")) {
                items.add(item.trim());
            }
        }
        return items;
    }

    private static String sha1(byte[] data) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(date);
    }

    /** A stored "yyyy-MM-dd HH:mm:ss" time as Unix seconds (the beans' int and long times). */
    static long seconds(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(time).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }
}
