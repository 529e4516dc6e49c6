/*
 * Stand-in for the app's backend (see README, "The backend stand-in server"): the user's money
 * on the mine tab - the platform balance and its spending history, top-ups, income and its
 * withdrawal (with the SMS check and the fee rate), red-envelope income, 趣豆 (balance, purchase,
 * records), the 趣卡 coupons, the withdrawal card and the fast-pay bank cards, and the 趣条
 * real-name activation.
 *
 * Money lives on the user row (money the platform balance, u_money 趣豆, u_cash_money income);
 * the withdrawal card too (bank_id, bank_name, bank_images, cash_name, cash_account,
 * bank_address). Tables: settings (name, value: cash_fee_rate %, cash_min, beans_per_yuan),
 * banks (id, name, images, zm, bins: card number prefixes with classify 1 credit / 2 debit),
 * balance_records (user_id, type, cate, reason, total_price signed, name, create_time; the
 * orders paid from the balance, payment 15, are spending records too), withdrawals,
 * red_envelopes (user_id, from_user_id, reward_money, create_time), beans_purchases (paid or
 * not), beans_records (趣豆 spent at a shop; voucher orders with qd count too), fun_coupons,
 * qutiao (the activations with audit_status 1 in review, 2 passed, 3 rejected); kept from the
 * requests: cash_macs (devices that passed the withdrawal SMS check), bank_binds (cards waiting
 * for their SMS code), qutiao_sms. A top-up is an order of type "recharge" in the table orders,
 * handed to the payment chosen like any order (PayRoutes), so it stays unpaid.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static standin.server.MallRoutes.count;
import static standin.server.MallRoutes.money;
import static standin.server.MallRoutes.num;
import static standin.server.MallRoutes.page;
import static standin.server.MallRoutes.parse;
import static standin.server.Reply.obj;
import static standin.server.Store.str;

final class WalletRoutes implements StandInServer.Routes {
    /** The statuses YuEChongZhiAty reads for the hand-offs, in PayRoutes.handOff's order. */
    static final String[] RECHARGE = {"200", "5", "16", "17", "18"};
    static final String[] PAYMENT_NAMES = {"微信支付", "微信支付", "支付宝", "支付宝", "银行卡快捷支付"};

    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        // balance
        r.post("index.php/apprecharge/plat_list_ajax.html", req -> user(req, u -> obj("code", "200", "list", Reply.array(page(balanceRecords(u), req)))));
        r.post("index.php/apprecharge/plat_detail.html", this::balanceRecord);
        r.post("index.php/apprecharge/recharge_ajax.html", this::recharge);
        r.post("index.php/apprecharge/recharge_item_ajax.html", req -> user(req, u -> obj("code", "200", "list", Reply.array(page(recharges(u, req.param("supplier_id", "0")), req)))));
        // income and withdrawal
        r.post("index.php/apprecharge/my_shouru.html", req -> user(req, u -> obj("code", "200", "u_cash_money", money(num(u, "u_cash_money")))));
        r.post("index.php/appwithdraw/index.html", this::withdrawInfo);
        r.post("index.php/appwithdraw/cash_code.html", this::cashCode);
        r.post("index.php/appwithdraw/withdraw_cash_ajax.html", this::withdraw);
        r.post("index.php/appwithdraw/detail_ajax.html", req -> user(req, u -> obj("code", "200", "list", Reply.array(page(newestFirst(store.where("withdrawals", "user_id", str(u, "id"))), req)))));
        r.post("index.php/appwithdraw/detail_info.html", req -> user(req, u -> {
            JsonObject w = store.find("withdrawals", "id", req.param("Id"));
            return w == null || !str(w, "user_id").equals(str(u, "id")) ? obj("code", "201", "msg", "记录不存在") : obj("code", "200", "list", w);
        }));
        r.post("index.php/appwithdraw/income_list.html", this::incomeSummary);
        r.post("index.php/appwithdraw/income_data.html", this::incomeList);
        // 趣豆
        r.post("index.php/apprecharge/my_qubi.html", req -> user(req, u -> obj("code", "200", "list", obj("u_money", str(u, "u_money")))));
        r.post("index.php/apprecharge/qubi_recharge.html", req -> user(req, u -> {
            int rate = count(setting("beans_per_yuan"), "value");
            return obj("status", "200", "user_money", str(u, "u_money"), "ku_moeny1", 10 * rate, "ku_moeny2", 20 * rate,
                    "ku_moeny3", 50 * rate, "ku_moeny4", 100 * rate);
        }));
        r.post("index.php/apprecharge/qubi_done.html", this::buyBeans);
        r.post("index.php/apprecharge/qubi_recharge_item.html", req -> user(req, u -> {
            List<JsonObject> paid = new ArrayList<>();
            for (JsonObject p : store.where("beans_purchases", "user_id", str(u, "id"))) {
                if (str(p, "pay_status").equals("2")) {
                    paid.add(p);
                }
            }
            return obj("code", "200", "list", Reply.array(page(newestFirst(paid), req)));
        }));
        r.post("index.php/apprecharge/qubi_list_ajax.html", req -> user(req, u -> obj("status", "200", "list", Reply.array(page(beansRecords(u), req)))));
        r.post("index.php/apprecharge/kubi_detail.html", req -> user(req, u -> {
            for (JsonObject b : beansRecords(u)) {
                if (str(b, "id").equals(req.param("Id"))) {
                    return obj("status", 200, "type", 43, "detail", obj("create_time", str(b, "create_time"), "supplier_name", str(b, "supplier_name")));
                }
            }
            return obj("status", 201, "msg", "记录不存在");
        }));
        // 趣卡 coupons: a 创客 (groups 4 to 6) holds them
        r.post("index.php/index.php/Appck/coupons.html", req -> user(req, u -> {
            JsonArray unused = new JsonArray(), used = new JsonArray();
            for (JsonObject c : store.where("fun_coupons", "user_id", str(u, "id"))) {
                (str(c, "used").equals("1") ? used : unused).add(Reply.copy(c, "user_id", "used"));
            }
            return obj("status", "200", "ck_info", isMaker(u) ? "1" : "0", "not_list", unused, "end_list", used);
        }));
        // the withdrawal card
        r.post("index.php/appwithdraw/bank_add.html", req -> user(req, u -> {
            JsonArray banks = new JsonArray();
            for (JsonObject b : store.table("banks")) {
                banks.add(obj("id", str(b, "id"), "name", str(b, "name"), "images", str(b, "images")));
            }
            return obj("code", "200", "bank", banks, "user", account(u), "address_detail", str(u, "bank_address"));
        }));
        r.post("index.php/appwithdraw/bank_add_ajax.html", this::saveCashCard);
        // fast-pay cards (table bank_cards of PayRoutes)
        r.post("index.php/Paychannel/bank_name", req -> {
            JsonObject bin = bin(req.param("bank"));
            return bin == null ? obj("code", 201, "msg", obj("data", "暂不支持该银行卡，请核对卡号"))
                    : obj("code", 200, "msg", obj("classify", bin.get("classify"), "bank_zm", str(bin, "zm"), "bank_name", str(bin, "name"), "data", "ok"));
        });
        r.post("index.php/Userbank/index", this::bindCard);
        r.post("index.php/Userbank/duan_sms", this::confirmCard);
        r.post("index.php/Userbank/xyk_jb", req -> {
            JsonObject card = store.find("bank_cards", "id", req.param("bank_id"));
            if (card == null) {
                return obj("code", 201, "msg", "银行卡不存在");
            }
            store.table("bank_cards").remove(card);
            return obj("code", 200, "msg", "删除成功");
        });
        // 趣条
        r.post("index.php/Appqutiao/win", req -> user(req, u -> {
            JsonObject a = store.find("qutiao", "user_id", str(u, "id"));
            return obj("code", "200", "audit_status", str(a, "audit_status"), "memo", str(a, "memo"));
        }));
        r.post("index.php/Appqutiao/images_path", this::images);
        r.post("index.php/Appqutiao/sms_code", req -> user(req, u -> {
            String mobile = req.param("mobile").trim();
            if (!mobile.matches("1\\d{10}")) {
                return Reply.status(203, "请输入正确手机号码");
            }
            if (store.issueSms(mobile, "qutiao") == null) {
                return Reply.status(202, "请稍等10分钟后再次获取");
            }
            store.table("qutiao_sms").removeIf(s -> str(s, "user_id").equals(str(u, "id")));
            store.table("qutiao_sms").add(obj("user_id", str(u, "id"), "mobile", mobile));
            return Reply.status(200, "发送成功");
        }));
        r.post("index.php/Appqutiao/insert_ajax", this::activate);
    }

    interface UserAnswer {
        Object answer(JsonObject user) throws Exception;
    }

    /** The answer for the logged-in user, or the log-out answer. */
    private Object user(Req req, UserAnswer answer) throws Exception {
        JsonObject user = store.sessionUser(req);
        return user == null ? Reply.expired() : answer.answer(user);
    }

    private JsonObject setting(String name) {
        return store.find("settings", "name", name);
    }

    // ---- the platform balance ----

    /** The user's balance records: the stored ones and the orders paid from the balance, newest first. */
    private List<JsonObject> balanceRecords(JsonObject user) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject r : store.where("balance_records", "user_id", str(user, "id"))) {
            all.add(Reply.copy(r, "user_id"));
        }
        for (JsonObject o : store.where("orders", "user_id", str(user, "id"))) {
            if (str(o, "payment_id").equals("15") && count(o, "pay_status") != 0) {
                List<JsonObject> lines = OrderRoutes.lines(o);
                all.add(obj("id", "o" + str(o, "id"), "type", 7, "cate", 0, "reason", "",
                        "total_price", money(-num(o, "total_price")), "create_time", str(o, "create_time"),
                        "name", lines.isEmpty() ? str(o, "supplier_name") : str(lines.get(0), "name")));
            }
        }
        return newestFirst(all);
    }

    private Object balanceRecord(Req req) {
        String id = req.param("Id");
        JsonObject found = null;
        JsonObject order = id.startsWith("o") ? store.find("orders", "id", id.substring(1)) : null;
        if (order != null) {
            for (JsonObject r : balanceRecords(store.find("users", "id", str(order, "user_id")))) {
                found = str(r, "id").equals(id) ? r : found;
            }
        } else {
            found = store.find("balance_records", "id", id);
        }
        return found == null ? obj("code", 201, "msg", "记录不存在")
                : obj("code", 200, "list", obj("total_price", str(found, "total_price"), "create_time", str(found, "create_time"),
                "name", str(found, "name"), "cate", count(found, "cate")));
    }

    /** A top-up of 1 to 10000 yuan: an unpaid order handed to the payment chosen. */
    private Object recharge(Req req) {
        JsonObject user = store.sessionUser(req);
        if (user == null) {
            return Reply.expired();
        }
        String amount = req.param("money").trim();
        if (!amount.matches("[1-9]\\d{0,4}") || Integer.parseInt(amount) > 10000) {
            return obj("status", "201", "msg", "充值金额须在1到10000元之间");
        }
        int payment = PayRoutes.HAND_OFFS.indexOf(req.param("payment_id"));
        if (payment < 0) {
            return obj("status", "201", "msg", "不支持的支付方式");
        }
        JsonObject order = store.insert("orders", obj("order_sn", "R" + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                        + store.randomHex(2), "type", "recharge", "type_name", "余额充值", "user_id", str(user, "id"),
                "supplier_id", req.param("supplier_id", "0"), "total_price", money(Integer.parseInt(amount)), "pay_status", 0,
                "payment_id", req.param("payment_id"), "payment_name", PAYMENT_NAMES[payment], "create_time", MallRoutes.now()));
        return PayRoutes.handOff(req, store, order, req.param("payment_id"), RECHARGE);
    }

    private List<JsonObject> recharges(JsonObject user, String supplierId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject o : store.where("orders", "user_id", str(user, "id"))) {
            if (str(o, "type").equals("recharge") && str(o, "supplier_id").equals(supplierId)) {
                found.add(obj("order_sn", str(o, "order_sn"), "type_name", str(o, "type_name"), "payment_name", str(o, "payment_name"),
                        "total_price", str(o, "total_price"), "pay_status", str(o, "pay_status"), "create_time", str(o, "create_time")));
            }
        }
        return newestFirst(found);
    }

    // ---- income and its withdrawal ----

    /** The user with the fields of the withdrawal pages: the account is open with a real name, bound with a card. */
    private JsonObject account(JsonObject user) {
        JsonObject a = Reply.copy(user, "password");
        a.addProperty("open", str(user, "real_name").isEmpty() ? 0 : 1);
        a.addProperty("openbank", str(user, "cash_account").isEmpty() ? 0 : 1);
        a.addProperty("is_business", 0);
        return a;
    }

    private Object withdrawInfo(Req req) throws Exception {
        return user(req, u -> {
            JsonObject rate = setting("cash_fee_rate"), min = setting("cash_min");
            return obj("code", "200", "status", "200", "time", System.currentTimeMillis() / 1000, "user", account(u),
                    "conf", obj("id", "1", "name", "cash_fee_rate", "value", str(rate, "value")),
                    "minconf", obj("id", "2", "name", "cash_min", "value", str(min, "value")),
                    "cash_count", String.valueOf(withdrawalsToday(u)), "mac_status", macPassed(u) ? 1 : 0);
        });
    }

    private int withdrawalsToday(JsonObject user) {
        String today = MallRoutes.now().substring(0, 10);
        int n = 0;
        for (JsonObject w : store.where("withdrawals", "user_id", str(user, "id"))) {
            n += str(w, "create_time").startsWith(today) ? 1 : 0;
        }
        return n;
    }

    private boolean macPassed(JsonObject user) {
        for (JsonObject m : store.where("cash_macs", "user_id", str(user, "id"))) {
            if (str(m, "mac").equals(str(user, "mac"))) {
                return true;
            }
        }
        return false;
    }

    /** Without a code: sends one to the user's phone. With a code: checks it, and the device passes. */
    private Object cashCode(Req req) throws Exception {
        return user(req, u -> {
            String mobile = str(u, "mobile");
            if (!req.has("code")) {
                return mobile.isEmpty() ? Reply.status(203, "请先绑定手机号")
                        : store.issueSms(mobile, "cash") == null ? Reply.status(202, "请稍等10分钟后再次获取") : Reply.status(200, "发送成功");
            }
            if (!store.useSms(mobile, "cash", req.param("code"))) {
                return Reply.status(201, "验证码错误");
            }
            store.table("cash_macs").add(obj("user_id", str(u, "id"), "mac", str(u, "mac")));
            return Reply.status(200, "验证成功");
        });
    }

    /** money is what reaches the card, service_fee the fee: both leave the income. */
    private Object withdraw(Req req) throws Exception {
        return user(req, u -> {
            double toCard = parse(req.param("money")), fee = parse(req.param("service_fee"));
            double amount = toCard + fee, balance = num(u, "u_cash_money");
            double rate = num(setting("cash_fee_rate"), "value") / 100;
            String why = account(u).get("openbank").getAsInt() == 0 ? "请先绑定提现银行卡"
                    : !macPassed(u) ? "请先完成短信验证"
                    : toCard <= 0 ? "提现金额不能为0"
                    : amount < num(setting("cash_min"), "value") ? "提现金额必须>=" + str(setting("cash_min"), "value") + "元"
                    : amount > balance + 0.001 ? "提现金额不能超过可提现金额"
                    : Math.abs(fee - Math.round(amount * rate * 100) / 100.0) > 0.011 ? "手续费有误"
                    : count(u, "group_id") >= 4 && count(u, "group_id") <= 6
                        && Calendar.getInstance().get(Calendar.DAY_OF_WEEK) != Calendar.MONDAY ? "仅能在周一提现" : null;
            if (why != null) {
                return Reply.status(201, why);
            }
            if (withdrawalsToday(u) > 0) {
                return Reply.status(202, "今日已达最大提现次数");
            }
            u.addProperty("u_cash_money", money(balance - amount));
            String card = str(u, "cash_account");
            JsonObject w = store.insert("withdrawals", obj("user_id", str(u, "id"), "money", money(toCard), "service_fee", money(fee),
                    "account_money", money(balance - amount), "bank_name", str(u, "bank_name"), "bank_images", str(u, "bank_images"),
                    "payment_name", str(u, "bank_name") + "(" + card.substring(Math.max(0, card.length() - 4)) + ")",
                    "payment_account", "**** " + card.substring(Math.max(0, card.length() - 4)),
                    "status", "0", "is_frozen", "0", "fail_str", "", "create_time", MallRoutes.now()));
            return Reply.status(200, "提现成功", "id", str(w, "id"));
        });
    }

    // ---- red envelopes (invitation rewards) ----

    private List<JsonObject> envelopes(JsonObject user, String timeType) {
        String now = MallRoutes.now();
        String prefix = timeType.equals("1") ? now.substring(0, 10) : timeType.equals("2") ? now.substring(0, 7) : "";
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject e : store.where("red_envelopes", "user_id", str(user, "id"))) {
            if (str(e, "create_time").startsWith(prefix)) {
                JsonObject from = store.find("users", "id", str(e, "from_user_id"));
                found.add(obj("user_name", str(from, "user_name"), "img_path", str(from, "img_path"),
                        "reward_money", str(e, "reward_money"), "create_time", str(e, "create_time")));
            }
        }
        return newestFirst(found);
    }

    private static String sum(List<JsonObject> rows) {
        double s = 0;
        for (JsonObject r : rows) {
            s += num(r, "reward_money");
        }
        return money(s);
    }

    private Object incomeSummary(Req req) throws Exception {
        return user(req, u -> {
            List<JsonObject> all = envelopes(u, "0");
            return obj("status", "200", "all_money", sum(all), "all_count", String.valueOf(all.size()),
                    "day_money", sum(envelopes(u, "1")), "month_money", sum(envelopes(u, "2")));
        });
    }

    private Object incomeList(Req req) throws Exception {
        return user(req, u -> obj("status", "200", "list", Reply.array(page(envelopes(u, req.param("time_type", "0")), req))));
    }

    // ---- 趣豆 ----

    /** 趣豆 spent: the stored records and the voucher orders paid partly with 趣豆, newest first. */
    private List<JsonObject> beansRecords(JsonObject user) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject b : store.where("beans_records", "user_id", str(user, "id"))) {
            all.add(Reply.copy(b));
        }
        for (JsonObject o : store.where("orders", "user_id", str(user, "id"))) {
            if (count(o, "qd") > 0 && count(o, "pay_status") != 0) {
                all.add(obj("id", "o" + str(o, "id"), "user_id", str(user, "id"), "order_sn", str(o, "order_sn"),
                        "kb_amount", str(o, "qd"), "supplier_name", str(o, "supplier_name"), "create_time", str(o, "create_time")));
            }
        }
        return newestFirst(all);
    }

    /** A purchase of 趣豆 with WeChat Pay: unpaid until WeChat (which answers unpaid) pays it. */
    private Object buyBeans(Req req) throws Exception {
        return user(req, u -> {
            String amount = req.param("money").trim();
            if (!amount.matches("[1-9]\\d{0,4}")) {
                return obj("code", "201", "msg", "购买金额须为1到99999元的整数");
            }
            int beans = Integer.parseInt(amount) * count(setting("beans_per_yuan"), "value");
            JsonObject purchase = store.insert("beans_purchases", obj("user_id", str(u, "id"), "order_sn", "D"
                            + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + store.randomHex(2),
                    "total_price", money(Integer.parseInt(amount)), "ku_money", String.valueOf(beans), "old_money", str(u, "u_money"),
                    "new_money", String.valueOf(count(u, "u_money") + beans), "type", "1", "pay_status", "0",
                    "payment_id", req.param("payment_id"), "create_time", MallRoutes.now()));
            JsonObject answer = PayRoutes.handOff(req, store, purchase, "53", RECHARGE);
            answer.addProperty("code", "200");
            return answer;
        });
    }

    private static boolean isMaker(JsonObject user) {
        int group = count(user, "group_id");
        return group >= 4 && group <= 6;
    }

    // ---- the withdrawal card ----

    private Object saveCashCard(Req req) throws Exception {
        return user(req, u -> {
            JsonObject bank = store.find("banks", "id", req.param("bank_id"));
            String account = req.param("cash_account").replaceAll("\\s", "");
            if (bank == null) {
                return Reply.status(201, "请选择开户银行");
            } else if (req.param("cash_name").trim().isEmpty() || req.param("bank_address").trim().isEmpty()) {
                return Reply.status(201, "请输入正确信息");
            } else if (!account.matches("\\d{12,19}")) {
                return Reply.status(201, "请输入正确的银行卡号");
            }
            Reply.merge(u, obj("bank_id", str(bank, "id"), "bank_name", str(bank, "name"), "bank_images", str(bank, "images"),
                    "cash_name", req.param("cash_name").trim(), "cash_account", account, "bank_address", req.param("bank_address").trim()));
            return Reply.status(200, "变更成功");
        });
    }

    // ---- fast-pay cards ----

    /** The bank and kind of a card number, from the number's prefix; null when none matches. */
    private JsonObject bin(String cardNumber) {
        String pan = cardNumber.replaceAll("\\s", "");
        if (!pan.matches("\\d{12,19}")) {
            return null;
        }
        for (JsonObject bank : store.table("banks")) {
            for (JsonElement b : bank.getAsJsonArray("bins")) {
                if (pan.startsWith(str(b.getAsJsonObject(), "prefix"))) {
                    return obj("id", str(bank, "id"), "name", str(bank, "name"), "zm", str(bank, "zm"), "images", str(bank, "images"),
                            "classify", b.getAsJsonObject().get("classify").getAsInt());
                }
            }
        }
        return null;
    }

    /** Checks the card and its holder and sends the bank's code to the reserved phone. */
    private Object bindCard(Req req) throws Exception {
        return user(req, u -> {
            String pan = req.param("pan").replaceAll("\\s", "");
            JsonObject bin = bin(pan);
            String why = bin == null ? "暂不支持该银行卡"
                    : req.param("user_name").trim().isEmpty() ? "请输入姓名"
                    : !req.param("person_card").trim().matches("\\d{17}[\\dXx]") ? "身份证号格式不正确"
                    : !req.param("phone").trim().matches("1\\d{10}") ? "请输入正确的预留手机号"
                    : bin.get("classify").getAsInt() == 1 && (!req.param("card_time").trim().matches("\\d{2}/?\\d{2}")
                        || !req.param("cvv2").trim().matches("\\d{3}")) ? "请输入信用卡有效期和安全码" : null;
            for (JsonObject c : store.where("bank_cards", "user_id", str(u, "id"))) {
                why = why == null && str(c, "pan").equals(masked(pan)) ? "该银行卡已绑定" : why;
            }
            if (why != null) {
                return obj("code", 201, "msg", obj("bank_yz", ""), "data", why);
            }
            if (store.issueSms(req.param("phone").trim(), "bankcard") == null) {
                return obj("code", 202, "msg", obj("bank_yz", ""), "data", "请稍等10分钟后再次获取");
            }
            String token = store.randomHex(8);
            store.table("bank_binds").add(obj("bank_yz", token, "user_id", str(u, "id"), "pan", masked(pan),
                    "bankname", str(bin, "name"), "classify", bin.get("classify"), "icon_url", str(bin, "images"), "phone", req.param("phone").trim()));
            return obj("code", 200, "msg", obj("bank_yz", token));
        });
    }

    private Object confirmCard(Req req) {
        JsonObject bind = store.find("bank_binds", "bank_yz", req.param("bank_yz"));
        if (bind == null) {
            return obj("code", 201, "msg", "请重新获取验证码");
        }
        if (!store.useSms(str(bind, "phone"), "bankcard", req.param("yz_code"))) {
            return obj("code", 201, "msg", "验证码错误");
        }
        store.table("bank_binds").remove(bind);
        JsonObject card = store.insert("bank_cards", obj("user_id", str(bind, "user_id"), "bankname", str(bind, "bankname"),
                "classify", bind.get("classify"), "pan", str(bind, "pan"), "icon_url", str(bind, "icon_url"), "background_url", ""));
        return obj("code", 200, "msg", "添加成功", "data", "", "id", Integer.parseInt(str(card, "id")));
    }

    /** A card number as the card list shows it: "6225 **** **** 1234". */
    private static String masked(String pan) {
        return pan.substring(0, 4) + " **** **** " + pan.substring(pan.length() - 4);
    }

    // ---- 趣条 activation ----

    /**
     * The photos of an activation, Base64 images: the form field img holds them as the app's
     * request builder writes a list ("[a, b, c]"). Each is kept as an upload; the answer is the
     * array of their URLs.
     */
    private Object images(Req req) throws Exception {
        return user(req, u -> {
            JsonArray urls = new JsonArray();
            for (String part : req.param("img").replaceAll("^\\[|\\]$", "").split(",")) {
                byte[] jpeg;
                try {
                    jpeg = Base64.getMimeDecoder().decode(part.trim());
                } catch (IllegalArgumentException e) {
                    return Reply.status(201, "图片格式错误");
                }
                if (jpeg.length == 0) {
                    return Reply.status(201, "图片格式错误");
                }
                String key = UploadRoutes.DIR + "qutiao_" + store.randomHex(8) + ".jpg";
                store.table("uploads").add(obj("key", key, "hash", "", "mime", "image/jpeg", "data", Base64.getEncoder().encodeToString(jpeg)));
                urls.add(obj("pic_url", req.baseUrl() + key));
            }
            return urls;
        });
    }

    private Object activate(Req req) throws Exception {
        return user(req, u -> {
            JsonObject before = store.find("qutiao", "user_id", str(u, "id"));
            JsonObject sms = store.find("qutiao_sms", "user_id", str(u, "id"));
            String why = before != null && !str(before, "audit_status").equals("3") ? "您已提交过认证"
                    : req.param("real_name").trim().isEmpty() ? "请填写真实姓名"
                    : !req.param("identity_card").trim().matches("\\d{17}[\\dXx]") ? "身份证号格式不正确"
                    : req.param("card_one_images").isEmpty() || req.param("card_two_images").isEmpty()
                        || req.param("card_three_images").isEmpty() ? "请上传身份证照片"
                    : !req.param("bank_card").replaceAll("\\s", "").matches("\\d{12,19}") ? "请填写正确的银行卡号"
                    : store.find("banks", "id", req.param("bank_id")) == null ? "请选择银行"
                    : req.param("bank_one_images").isEmpty() || req.param("bank_two_images").isEmpty() ? "请上传银行卡照片"
                    : !req.param("mobile").trim().matches("1\\d{10}") ? "请输入正确手机号码"
                    : sms == null || !store.useSms(str(sms, "mobile"), "qutiao", req.param("code")) ? "验证码错误" : null;
            if (why != null) {
                return Reply.status(201, why);
            }
            store.table("qutiao").remove(before);
            JsonObject a = obj("user_id", str(u, "id"), "audit_status", "1", "memo", "", "create_time", MallRoutes.now());
            for (String f : new String[]{"real_name", "identity_card", "card_one_images", "card_two_images", "card_three_images",
                    "bank_card", "bank_id", "bank_one_images", "bank_two_images", "mobile"}) {
                a.addProperty(f, req.param(f).trim());
            }
            store.insert("qutiao", a);
            return Reply.status(200, "提交成功，请等待审核");
        });
    }

    static List<JsonObject> newestFirst(List<JsonObject> rows) {
        List<JsonObject> sorted = new ArrayList<>(rows);
        sorted.sort(Comparator.comparing((JsonObject o) -> str(o, "create_time")).reversed());
        return sorted;
    }
}
