/*
 * Stand-in for the app's backend (see README, "The backend stand-in server"): the payment side of
 * mall and voucher orders - the payment channels the server offers, the user's bank cards, the
 * hand-off of an order to a payment SDK, and the bank-card fast pay (Kuaiqian) with its SMS code.
 *
 * No payment service is reached: an order handed to WeChat, Alipay or Kuaiqian stays unpaid (the
 * SDKs, or their stand-ins, answer unpaid), and a fast pay answers that the bank took no money.
 * Only the balances kept here (MallRoutes, VoucherRoutes) pay at once.
 *
 * Tables: pay_channels (channel_id, ids: the rows PayChannelBean turns on - 1 WeChat app pay
 * 53, 3 WeChat through Kuaiqian 49, 2 Alipay app pay 54, 4 Alipay through Kuaiqian 55, 5 fast pay
 * 56, 6 the cashier's last row), bank_cards (id, user_id, bankname, classify 1 credit / 2 debit,
 * pan, icon_url, background_url); kept from the requests: fastpay_sms (sms_token, order_sn,
 * bank_id, mobile).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static standin.server.Store.str;

final class PayRoutes implements StandInServer.Routes {
    /** The app id a WeChat app payment names (the app's own WeChat id is a placeholder too). */
    static final String WECHAT_APP_ID = "wx0000000000000000";

    /** Order statuses of the hand-offs, in the order of handOff's list, as each endpoint's caller reads them. */
    static final String[] ORDER_DONE = {"4", "13", "16", "17", "18"};
    static final String[] ORDER_PAY = {"3", "5", "16", "17", "18"};
    static final String[] COUP_DONE = {"10", "15", "16", "17", "18"};
    /** The payment ids handOff knows. */
    static final List<String> HAND_OFFS = Arrays.asList("53", "49", "55", "54", "56");

    private Store store;

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        r.post("index.php/channel/pay_list", req -> {
            JsonObject channel = store.find("pay_channels", "channel_id", req.param("channel_id"));
            JsonArray rows = new JsonArray();
            if (channel != null) {
                for (JsonElement id : channel.getAsJsonArray("ids")) {
                    rows.add(Reply.obj("ids", id));
                }
            }
            return Reply.obj("code", 200, "msg", rows);
        });
        r.post("index.php/Paychannel/bank_list", req -> {
            JsonObject user = store.sessionUser(req);
            if (user == null) {
                return Reply.expired();
            }
            JsonArray cards = new JsonArray();
            for (JsonObject card : store.where("bank_cards", "user_id", str(user, "id"))) {
                cards.add(Reply.copy(card, "user_id"));
            }
            return Reply.obj("code", 200, "msg", cards);
        });
        r.post("index.php/Paybank/index", this::fastPaySms);
        r.post("index.php/Paybank/pay_order", this::fastPay);
    }

    /**
     * The answer that hands an unpaid order to the payment chosen (payment_id): 53 WeChat app pay,
     * 49 WeChat through Kuaiqian, 55 Alipay through Kuaiqian, 54 Alipay app pay, 56 fast pay; the
     * statuses are the caller's numbers for these five. Null for another payment id.
     */
    static JsonObject handOff(Req req, Store store, JsonObject order, String paymentId, String[] statuses) {
        String sn = str(order, "order_sn");
        switch (paymentId) {
            case "53":
                return Reply.obj("status", statuses[0], "msg", "正在前往微信支付", "name", "", "parameters",
                        Reply.obj("apiKey", WECHAT_APP_ID, "mchId", "1900000109", "orderId", "wx" + store.randomHex(14),
                                "nonceStr", store.randomHex(16), "timeStamp", String.valueOf(System.currentTimeMillis() / 1000),
                                "sign", store.randomHex(16).toUpperCase(Locale.ROOT)));
            case "49":
                return Reply.obj("status", statuses[1], "code", 200, "msg", "正在前往微信支付", "parameters", fused(req, order, "wxpay"));
            case "55":
                return Reply.obj("status", statuses[2], "code", 200, "msg", "正在前往支付宝", "parameters", fused(req, order, "alipay"));
            case "54":
                return Reply.obj("status", statuses[3], "msg", "正在前往支付宝", "alipay_parameters",
                        "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + sn
                                + "&total_amount=" + str(order, "total_price") + "&sign=" + store.randomHex(16));
            case "56":
                return Reply.obj("status", statuses[4], "msg", "请选择银行卡", "total_price", str(order, "total_price"),
                        "order_sn", sn, "notify_url", req.baseUrl() + "index.php/Paybank/notify");
            default:
                return null;
        }
    }

    /** Kuaiqian's fused-pay parameters for the order (the travel module's BaseAlipayBean). */
    private static JsonObject fused(Req req, JsonObject order, String actionType) {
        String sn = str(order, "order_sn");
        return Reply.obj("externalTraceNo", sn, "amt", Double.parseDouble(str(order, "total_price")), "txnType", "PUR",
                "merchantId", "812000000000001", "merchantName", "趣码", "idBiz", "mall", "resultCode", "00",
                "responseMessage", "正在前往支付", "requestTime", new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()),
                "mpayInfo", Reply.obj("payUrl", req.baseUrl() + "pay/" + actionType + "/" + sn, "actionType", actionType, "authRef", sn));
    }

    /** Paybank/index: the bank sends a code to the card owner's phone for an unpaid order of that amount. */
    private Object fastPaySms(Req req) {
        JsonObject card = store.find("bank_cards", "id", req.param("bank_id"));
        JsonObject order = store.find("orders", "order_sn", req.param("pay_order"));
        JsonObject user = card == null ? null : store.find("users", "id", str(card, "user_id"));
        if (user == null) {
            return fail("请选择银行卡");
        }
        if (order == null || !str(order, "user_id").equals(str(user, "id")) || order.get("pay_status").getAsInt() != 0) {
            return fail("订单不存在或已支付");
        }
        if (Math.abs(MallRoutes.num(order, "total_price") - MallRoutes.parse(req.param("amount"))) > 0.001) {
            return fail("支付金额与订单不符");
        }
        String mobile = str(user, "mobile");
        if (mobile.isEmpty()) {
            return fail("请先绑定手机号");
        }
        if (store.issueSms(mobile, "fastpay") == null) {
            return fail("请稍等10分钟后再次获取");
        }
        String token = store.randomHex(8);
        store.table("fastpay_sms").add(Reply.obj("sms_token", token, "order_sn", str(order, "order_sn"),
                "bank_id", str(card, "id"), "mobile", mobile));
        return Reply.obj("code", 200, "msg", Reply.obj("data", "验证码已发送", "pay_order", str(order, "order_sn"), "sms_token", token));
    }

    /** Paybank/pay_order: checks the code; the bank (a payment service) never takes the money. */
    private Object fastPay(Req req) {
        JsonObject sms = store.find("fastpay_sms", "sms_token", req.param("sms_token"));
        if (sms == null || !str(sms, "order_sn").equals(req.param("pay_order")) || !str(sms, "bank_id").equals(req.param("bank_id"))) {
            return fail("请重新获取验证码");
        }
        if (!store.useSms(str(sms, "mobile"), "fastpay", req.param("code"))) {
            return fail("验证码错误");
        }
        return Reply.obj("code", 202, "msg", Reply.obj("data", "银行未完成扣款，订单未支付"));
    }

    private static JsonObject fail(String why) {
        return Reply.obj("code", 201, "msg", Reply.obj("data", why));
    }
}
