/*
 * Stand-in for the app's backend (see README, "The backend stand-in server"): the travel endpoints
 * of com.brivitia.goonmodules, i.e. the trip API "tripapi/..." (flights, international flights,
 * trains, frequent passengers), the ticket payment "quma-order/v2/app/ticket/pay" and the train
 * booking's rule page "order/train/rule".
 *
 * A trip request is the signed body {apiKey, sign, timestamp, data}: one without an apiKey, a
 * 32-digit sign or a data object is refused; the sign itself is accepted (each screen signs with
 * its own placeholder key). The answer is {success, errCode, errMsg, data}, data shaped like the
 * travel beans; the payment answers {code, msg, data} with the pay parameters for the SDK.
 *
 * Flights and trains run daily on the schedules of flights.json and trains.json; a search opens a
 * session and each offered cabin gets its own session id, which booking names. Orders, refunds and
 * changes are kept (flight_orders, flight_refunds, flight_changes, train_orders) and worked by the
 * back office as the screens watch them: a new one is answered as it is once, and at the next look
 * it has moved on (a flight order is confirmed and awaits payment, a train order holds its seats
 * for 20 minutes, a change awaits payment or confirmation, a refund is paid back). Fees: a refund
 * costs 20% of the fare in economy, 10% in business, 5% in first; a change 10% in economy and
 * nothing above; a train ticket costs 2 yuan more unless the member is black-gold (is_vip "1").
 * A payment asked for is kept (ticket_payments) and stays unpaid: the payment SDKs answer unpaid.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.function.Function;
import java.util.regex.Pattern;

import static standin.server.Store.str;

/**
 * register keeps the Store and binds each trip endpoint through trip, which posts it under
 * "tripapi/", refuses a body without an apiKey, a 32-character uppercase-hex sign or a data
 * object, refuses an order or person list without the member id, and passes the data object to the
 * handler. Handlers change Store rows in place, so the flight_sessions and flight_offers rows that
 * a search makes are what the later detail, rule, price-check and order calls look up by session
 * id. moveOn marks a row seen at its first detail read, and a status moves on only at a later
 * read. Handlers use the store field, so register must run first.
 */
final class TravelRoutes implements StandInServer.Routes {
    private static final Pattern SIGN = Pattern.compile("[0-9A-F]{32}");
    private static final long SEAT_HOLD_MS = 20 * 60 * 1000;
    private static final long PAY_WINDOW_MS = 30 * 60 * 1000;
    private Store store;

    /** A trip endpoint: the answer to the request's data object. */
    private interface Trip {
        Object answer(JsonObject d);
    }

    @Override
    public void register(Router r, Store store) {
        this.store = store;
        // flights
        trip(r, "flight/flightcitylist", d -> ok(Reply.obj("list", airportCities())));
        trip(r, "flight/getflightlist", this::flightList);
        trip(r, "flight/getlowpricecalendar", this::lowPriceCalendar);
        trip(r, "flight/getflightdetails", this::flightDetails);
        trip(r, "flight/getrefundrule", d -> {
            JsonObject offer = store.find("flight_offers", "id", str(d, "sessionId"));
            return offer == null ? fail("会话已过期，请重新查询") : ok(Reply.obj("refundRule", rules(offer)));
        });
        trip(r, "flight/getInsuranceList", d -> ok(Reply.obj("insurances", store.table("flight_insurances"))));
        trip(r, "flight/createorder", d -> createFlightOrder(d, str(d, "sessionid"), str(d, "memberid"), false));
        trip(r, "flight/getorderlist", d -> {
            List<JsonObject> mine = newestFirst(store.where("flight_orders", "memberid", str(d, "memberid")));
            JsonArray list = new JsonArray();
            for (JsonObject o : page(mine, d, "pagesize")) {
                list.add(pick(o, "id", "ordernumber", "orderstatus", "totalpayfee", "segmentinfos"));
            }
            return ok(Reply.obj("list", list, "pages", (mine.size() + size(d, "pagesize") - 1) / size(d, "pagesize")));
        });
        trip(r, "flight/getorderdetails", d -> {
            JsonObject o = mine("flight_orders", str(d, "orderid"), "memberid", str(d, "memberid"));
            if (o == null) {
                return fail("订单不存在");
            }
            if (moveOn(o) && "0".equals(str(o, "orderstatus"))) {
                o.addProperty("orderstatus", "1");
                o.addProperty("confirmtime", System.currentTimeMillis());
            }
            return ok(Reply.copy(o, "seen", "confirmtime", "cabinClass"));
        });
        trip(r, "flight/cancelorder", d -> {
            JsonObject o = mine("flight_orders", str(d, "orderid"), "memberid", str(d, "memberid"));
            if (o == null || !("0".equals(str(o, "orderstatus")) || "1".equals(str(o, "orderstatus")))) {
                return fail("该订单不能取消");
            }
            o.addProperty("orderstatus", "4");
            return ok(Reply.obj("cancelStatus", 1));
        });
        trip(r, "flight/refundapply", this::refundApply);
        trip(r, "flight/getrefundorderlist", d -> {
            JsonArray list = new JsonArray();
            for (JsonObject f : page(newestFirst(store.where("flight_refunds", "memberid", str(d, "memberid"))), d, "pagesize")) {
                list.add(pick(f, "id", "ordernumber", "status", "refundmoney", "segmentinfos"));
            }
            return ok(Reply.obj("list", list));
        });
        trip(r, "flight/getrefundorderdetails", d -> {
            JsonObject f = mine("flight_refunds", str(d, "refundid"), "memberid", str(d, "memberid"));
            if (f == null) {
                return fail("退票单不存在");
            }
            if (moveOn(f) && "0".equals(str(f, "status"))) {
                f.addProperty("status", "3");
                f.addProperty("completetime", now());
                f.addProperty("statusmsg", "已退款");
            }
            return ok(Reply.copy(f, "seen"));
        });
        trip(r, "flight/changeapply", this::changeApply);
        trip(r, "flight/getchangeorderlist", d -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : page(newestFirst(store.where("flight_changes", "memberid", str(d, "memberid"))), d, "pagesize")) {
                list.add(pick(c, "id", "changeordernumber", "status", "changefee", "changeSegmentinfos"));
            }
            return ok(Reply.obj("list", list));
        });
        trip(r, "flight/getchangeorderdetails", d -> {
            JsonObject c = mine("flight_changes", str(d, "changeid"), "memberid", str(d, "memberid"));
            if (c == null) {
                return fail("改签单不存在");
            }
            if (moveOn(c) && "0".equals(str(c, "status"))) {
                c.addProperty("status", "1");
                c.addProperty("statusmsg", c.get("changefee").getAsInt() > 0 ? "待支付" : "待确认");
            }
            return ok(Reply.copy(c, "seen"));
        });
        trip(r, "flight/cancelchange", d -> {
            JsonObject c = mine("flight_changes", str(d, "changeid"), "memberid", str(d, "memberid"));
            if (c == null || !("0".equals(str(c, "status")) || "1".equals(str(c, "status")))) {
                return fail("该改签单不能取消");
            }
            c.addProperty("status", "4");
            c.addProperty("statusmsg", "已取消");
            setPassengerStatus(store.find("flight_orders", "id", str(c, "orderid")), tickets(c), 0);
            return ok(Reply.obj("cancelStatus", 1));
        });
        trip(r, "flight/confirmchange", d -> {
            JsonObject c = mine("flight_changes", str(d, "changeid"), "memberid", str(d, "memberid"));
            if (c == null || !"1".equals(str(c, "status"))) {
                return fail("该改签单不能确认");
            }
            if (c.get("changefee").getAsInt() > 0) {
                return fail("请先支付改签费用");
            }
            c.addProperty("status", "3");
            c.addProperty("statusmsg", "改签成功");
            c.addProperty("finishtime", now());
            JsonObject order = store.find("flight_orders", "id", str(c, "orderid"));
            order.add("segmentinfos", c.get("changeSegmentinfos").deepCopy());
            setPassengerStatus(order, tickets(c), 0);
            return ok(Reply.obj("changeid", str(c, "id"), "confirmStatus", 1));
        });
        // international flights
        trip(r, "interflight/getflightlist", this::interFlightList);
        trip(r, "interflight/checkprice", d -> {
            JsonObject offer = store.find("flight_offers", "id", str(d, "sessionId"));
            if (offer == null || str(offer, "date").compareTo(today()) < 0) {
                return fail("会话已过期，请重新查询");
            }
            JsonObject check = store.insert("flight_checks", Reply.obj("id", store.randomHex(8), "offer", str(offer, "id")));
            return ok(Reply.obj("ret", true, "sessionId", str(check, "id")));
        });
        trip(r, "interflight/createorder", d -> {
            JsonObject check = store.find("flight_checks", "id", str(d, "checkSessionId"));
            if (check == null || !str(check, "offer").equals(str(d, "flightSessionId"))) {
                return fail("请先验价");
            }
            return createFlightOrder(d, str(d, "flightSessionId"), str(d, "memberId"), true);
        });
        trip(r, "interflight/getrefundrule", d -> {
            JsonObject offer = store.find("flight_offers", "id", str(d, "sessionId"));
            if (offer == null) {
                return fail("会话已过期，请重新查询");
            }
            JsonArray rules = new JsonArray();
            for (JsonElement rule : rules(offer).get(0).getAsJsonObject().getAsJsonArray("ruleList")) {
                JsonObject ru = rule.getAsJsonObject();
                String desc = str(ru, "remark") + "，" + str(ru.getAsJsonArray("ruleFeeList").get(0).getAsJsonObject(), "value");
                rules.add(Reply.obj("name", str(ru, "ruleName") + "规则", "list", Reply.array(Arrays.asList(
                        Reply.obj("passengertype", 0, "desc", desc), Reply.obj("passengertype", 1, "desc", desc)))));
            }
            return ok(Reply.obj("rules", rules));
        });
        // trains
        trip(r, "train/gettrainstations", d -> {
            JsonArray stations = new JsonArray();
            for (JsonObject s : store.table("stations")) {
                stations.add(Reply.obj("stationname", str(s, "name"), "pinyin", str(s, "pinyin"), "code", str(s, "code")));
            }
            return ok(Reply.obj("stations", stations));
        });
        trip(r, "train/gettrainlist", this::trainList);
        trip(r, "train/getinsuranceproducts", d -> ok(Reply.obj("products", store.table("train_insurances"))));
        trip(r, "train/booking", this::trainBooking);
        trip(r, "train/getorderlist", d -> {
            List<JsonObject> mine = newestFirst(store.where("train_orders", "memberId", str(d, "memberId")));
            JsonArray orders = new JsonArray();
            for (JsonObject o : page(mine, d, "pagesize")) {
                orders.add(pick(o, "id", "ordernumber", "orderstatus", "fromstation", "tostation", "trainno", "departtime", "payprice"));
            }
            return ok(Reply.obj("orders", orders, "totalPage", (mine.size() + size(d, "pagesize") - 1) / size(d, "pagesize")));
        });
        trip(r, "train/getorderdetails", d -> {
            JsonObject o = mine("train_orders", str(d, "orderId"), "memberId", str(d, "memberId"));
            if (o == null) {
                return fail("订单不存在");
            }
            if (moveOn(o) && o.get("orderstatus").getAsInt() == 0) {
                o.addProperty("orderstatus", 1);
                o.addProperty("occupyseattime", now());
            }
            return ok(Reply.obj("orderDetails", Reply.copy(o, "seen", "memberId", "changeof", "changepassenger")));
        });
        trip(r, "train/cancelorder", d -> cancelTrain(d, "1"));
        trip(r, "train/cancelchange", d -> cancelTrain(d, "2"));
        trip(r, "train/confirmchange", d -> {
            JsonObject o = mine("train_orders", str(d, "orderId"), "memberId", str(d, "memberId"));
            if (o == null || !"2".equals(str(o, "ordertype")) || o.get("orderstatus").getAsInt() != 1) {
                return fail("该改签单不能确认");
            }
            if (Double.parseDouble(str(o, "payprice")) > 0) {
                return fail("请先支付改签差价");
            }
            o.addProperty("orderstatus", 3);
            o.addProperty("ticketno", "E" + store.randomHex(4).toUpperCase());
            setTrainPassengerStatus(o, "0");
            return ok(Reply.obj("confirmStatus", 1));
        });
        trip(r, "train/refundticket", d -> {
            JsonObject o = mine("train_orders", str(d, "orderId"), "memberId", str(d, "memberId"));
            JsonObject p = o == null ? null : passenger(o, str(d, "passengerIds"));
            if (p == null || o.get("orderstatus").getAsInt() != 3 || !"0".equals(str(p, "status"))) {
                return fail("该车票不能退票");
            }
            p.addProperty("status", "1");
            double price = p.get("price").getAsDouble();
            return ok(Reply.obj("orderId", str(o, "id"), "refundmoney", round1(price * 0.95), "refundfee", round1(price * 0.05)));
        });
        trip(r, "train/changeticket", this::trainChange);
        // frequent passengers and payment
        trip(r, "member/getpersonlist", d -> {
            List<JsonObject> persons = new ArrayList<>();
            for (JsonObject p : store.where("travel_persons", "memberId", str(d, "memberId"))) {
                if (str(p, "bid").equals(str(d, "bid"))) {
                    persons.add(p);
                }
            }
            return ok(Reply.obj("persons", page(persons, d, "pageSize")));
        });
        trip(r, "member/addperson", d -> {
            if (store.find("users", "id", str(d, "memberId")) == null) {
                return fail("会员不存在");
            }
            JsonObject info = d.getAsJsonObject("personInfo");
            for (JsonObject p : store.where("travel_persons", "memberId", str(d, "memberId"))) {
                if (str(p, "bid").equals(str(info, "bid")) && str(p, "idnumber").equals(str(info, "idnumber"))) {
                    return fail("该乘客已存在");
                }
            }
            JsonObject p = store.insert("travel_persons", person(Reply.obj("memberId", str(d, "memberId")), info));
            return ok(Reply.obj("personId", str(p, "id")));
        });
        trip(r, "member/modifyperson", d -> {
            JsonObject p = store.find("travel_persons", "id", str(d, "personId"));
            if (p == null) {
                return fail("乘客不存在");
            }
            person(p, d.getAsJsonObject("personInfo"));
            return ok(Reply.obj("personId", str(p, "id")));
        });
        trip(r, "member/removeperson", d -> {
            JsonObject p = mine("travel_persons", str(d, "personId"), "memberId", str(d, "memberId"));
            if (p == null) {
                return fail("乘客不存在");
            }
            store.table("travel_persons").remove(p);
            return ok(new JsonObject());
        });
        trip(r, "member/checkorderpay", d -> ok(Reply.obj("checkstatus", payable(d))));
        r.post("quma-order/v2/app/ticket/pay", this::pay);
        r.get("order/train/rule", req -> Reply.html(trainRules()));
    }

    /** The train booking's 购票须知 (TrainRuleActivity): the rules that this stand-in applies to train orders. */
    private String trainRules() {
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>购票须知</title></head><body><h3>购票须知</h3>"
                + "<p>下单后座位保留" + SEAT_HOLD_MS / 60000 + "分钟，请在此时间内完成支付。</p><p>每张车票另收服务费2元，黑金会员免收。</p>");
        for (JsonObject insurance : store.table("train_insurances")) {
            html.append("<p>").append(str(insurance, "insurename")).append("：").append(str(insurance, "insureprice"))
                    .append("元/份，保额").append(str(insurance, "insurequota")).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    // ---- flights ----

    private JsonArray airportCities() {
        JsonArray list = new JsonArray();
        for (JsonObject c : store.table("cities")) {
            if ("1".equals(str(c, "hasairport"))) {
                list.add(c);
            }
        }
        return list;
    }

    private List<JsonObject> flights(boolean international, String from, String to) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject f : store.table("flights")) {
            if ("1".equals(str(f, "international")) == international
                    && (from.equals(str(f, "departCityCode")) || from.equals(str(f, "departAirportCode")))
                    && (to.equals(str(f, "arriveCityCode")) || to.equals(str(f, "arriveAirportCode")))) {
                found.add(f);
            }
        }
        return found;
    }

    /** Orders flights as the list's sortType asks: "20" by the price, else by the departure time. */
    private static void sortFlights(List<JsonObject> flights, JsonObject d, Function<JsonObject, Integer> price) {
        final boolean byPrice = "20".equals(str(d, "sortType"));
        flights.sort(Comparator.comparing(f -> byPrice ? String.format("%08d", price.apply(f)) : str(f, "departTime")));
    }

    /** The cheapest cabin of the flight, of the class when one is given; null when none. */
    private static JsonObject lowCabin(JsonObject f, String cabinClass) {
        JsonObject low = null;
        for (JsonElement e : f.getAsJsonArray("cabins")) {
            JsonObject c = e.getAsJsonObject();
            if ((cabinClass.isEmpty() || cabinClass.equals(str(c, "cabinClass")))
                    && (low == null || c.get("price").getAsInt() < low.get("price").getAsInt())) {
                low = c;
            }
        }
        return low;
    }

    private Object flightList(JsonObject d) {
        String date = str(d, "departDate");
        if (!isDay(date) || date.compareTo(today()) < 0) {
            return fail("请选择正确的出发日期");
        }
        String cabinClass = str(d, "cabinCode");
        JsonObject session = store.insert("flight_sessions", Reply.obj("id", store.randomHex(8), "date", date, "cabinClass", cabinClass));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject f : flights(false, str(d, "departAirportCode"), str(d, "arriveAirportCode"))) {
            JsonObject low = lowCabin(f, cabinClass);
            if (low != null) {
                rows.add(Reply.obj("flightNo", str(f, "flightNo"), "airlineCode", str(f, "airlineCode"),
                        "airlineName", str(f, "airlineName"), "craftType", str(f, "planeType"), "meal", meal(f),
                        "departTime", str(f, "departTime"), "arriveTime", str(f, "arriveTime"),
                        "departAirportName", str(f, "departAirportName"), "arriveAirportName", str(f, "arriveAirportName"),
                        "departAirportTerminal", str(f, "departTerminal"), "arriveAirportTerminal", str(f, "arriveTerminal"),
                        "lowCabin", Reply.obj("cabinName", str(low, "cabinName"), "cabinPrice", low.get("price").getAsInt(),
                                "discount", tenths(low))));
            }
        }
        sortFlights(rows, d, f -> f.getAsJsonObject("lowCabin").get("cabinPrice").getAsInt());
        return ok(Reply.obj("flightList", rows, "sessionId", str(session, "id")));
    }

    private Object lowPriceCalendar(JsonObject d) {
        JsonArray list = new JsonArray();
        List<JsonObject> found = flights(false, str(d, "orgcitycode"), str(d, "dstcitycode"));
        String day = str(d, "deptdate").compareTo(today()) < 0 ? today() : str(d, "deptdate");
        for (int i = 0; isDay(day) && day.compareTo(str(d, "enddate")) <= 0 && !found.isEmpty() && i < 366; i++) {
            int price = Integer.MAX_VALUE;
            for (JsonObject f : found) {
                price = Math.min(price, lowCabin(f, "").get("price").getAsInt());
            }
            list.add(Reply.obj("deptdate", day, "price", String.valueOf(price)));
            day = addDays(day, 1);
        }
        return ok(Reply.obj("list", list));
    }

    private Object flightDetails(JsonObject d) {
        JsonObject session = store.find("flight_sessions", "id", str(d, "sessionId"));
        JsonObject f = store.find("flights", "flightNo", str(d, "flightNo"));
        if (session == null || f == null) {
            return fail("会话已过期，请重新查询");
        }
        JsonArray cabins = new JsonArray();
        for (JsonElement e : f.getAsJsonArray("cabins")) {
            JsonObject c = e.getAsJsonObject();
            if (!str(session, "cabinClass").isEmpty() && !str(session, "cabinClass").equals(str(c, "cabinClass"))) {
                continue;
            }
            JsonObject offer = offer(f, c, str(session, "date"));
            cabins.add(Reply.obj("sessionId", str(offer, "id"), "cabinName", str(c, "cabinName"),
                    "cabinClassName", str(c, "cabinName"), "cabinPrice", c.get("price").getAsInt(), "discount", tenths(c),
                    "seatNum", str(c, "seats"), "priceInfo", priceInfo(f, c, false)));
        }
        return ok(Reply.obj("flightDetails", Reply.obj("flightNo", str(f, "flightNo"), "airlineCode", str(f, "airlineCode"),
                "airlineName", str(f, "airlineName"), "craftType", str(f, "planeType"), "meal", meal(f),
                "stopInformation", null, "duration", duration(f), "departDate", str(session, "date"),
                "departTime", str(f, "departTime"), "arriveTime", str(f, "arriveTime"),
                "departCityName", cityName(str(f, "departCityCode")), "arriveCityName", cityName(str(f, "arriveCityCode")),
                "departAirportName", str(f, "departAirportName"), "arriveAirportName", str(f, "arriveAirportName"),
                "departAirportTerminal", str(f, "departTerminal"), "arriveAirportTerminal", str(f, "arriveTerminal"),
                "cabinList", cabins)));
    }

    /** A cabin of a flight on a day, as booking names it. */
    private JsonObject offer(JsonObject f, JsonObject cabin, String date) {
        return store.insert("flight_offers", Reply.obj("id", store.randomHex(8), "flightNo", str(f, "flightNo"),
                "cabinCode", str(cabin, "cabinCode"), "date", date));
    }

    /** Adult and child fares: a child pays half the fare and half the fuel, and no airport tax. */
    private static JsonObject priceInfo(JsonObject f, JsonObject c, boolean international) {
        int price = c.get("price").getAsInt(), tax = f.get("airportTax").getAsInt(), fuel = f.get("fuelTax").getAsInt();
        return international
                ? Reply.obj("adult", fare(price, tax + fuel, 0), "child", fare(price / 2, fuel / 2, 0))
                : Reply.obj("adult", fare(price, tax, fuel), "child", fare(price / 2, 0, fuel / 2));
    }

    private static JsonObject fare(int price, int tax, int fuel) {
        return Reply.obj("price", price, "tax", tax, "fuel", fuel);
    }

    private Object interFlightList(JsonObject d) {
        String date = str(d, "departDate");
        if (!isDay(date) || date.compareTo(today()) < 0) {
            return fail("请选择正确的出发日期");
        }
        JsonArray list = new JsonArray();
        List<JsonObject> found = flights(true, str(d, "departCityCode"), str(d, "arriveCityCode"));
        sortFlights(found, d, f -> lowCabin(f, "").get("price").getAsInt());
        for (JsonObject f : found) {
            JsonObject low = lowCabin(f, "");
            JsonObject segment = segment(f, date);
            list.add(Reply.obj("sessionId", str(offer(f, low, date), "id"), "tripType", 1,
                    "gotrip", Reply.obj("startTime", str(segment, "departtime"), "endTime", str(segment, "arrivetime"),
                            "startCityName", cityName(str(f, "departCityCode")), "endCityName", cityName(str(f, "arriveCityCode")),
                            "segments", Reply.array(Collections.singletonList(Reply.obj(
                                    "aircompanyName", str(f, "airlineName"), "aircompanyCode", str(f, "airlineCode"),
                                    "departAirportName", str(f, "departAirportName"), "arriveAirportName", str(f, "arriveAirportName"),
                                    "departTerminal", str(f, "departTerminal"), "arriveTerminal", str(f, "arriveTerminal"),
                                    "departTime", str(segment, "departtime"), "arriveTime", str(segment, "arrivetime"))))),
                    "priceInfo", priceInfo(f, low, true)));
        }
        return ok(Reply.obj("count", list.size(), "flightList", list));
    }

    private Object createFlightOrder(JsonObject d, String offerId, String memberId, boolean international) {
        JsonObject offer = store.find("flight_offers", "id", offerId);
        if (offer == null || str(offer, "date").compareTo(today()) < 0) {
            return fail("会话已过期，请重新查询");
        }
        if (store.find("users", "id", memberId) == null) {
            return fail("会员不存在");
        }
        JsonArray passengers = d.has("passengers") ? d.getAsJsonArray("passengers") : new JsonArray();
        if (passengers.size() == 0 || str(d, "contactname").isEmpty() || str(d, "contactmobile").isEmpty()) {
            return fail("请填写乘客和联系人");
        }
        JsonObject f = store.find("flights", "flightNo", str(offer, "flightNo"));
        JsonObject cabin = null;
        for (JsonElement e : f.getAsJsonArray("cabins")) {
            if (str(e.getAsJsonObject(), "cabinCode").equals(str(offer, "cabinCode"))) {
                cabin = e.getAsJsonObject();
            }
        }
        String seats = str(cabin, "seats");
        if (!"A".equals(seats) && Integer.parseInt(seats) < passengers.size()) {
            return fail("余票不足");
        }
        int insurance = 0;
        if (d.has("insurances")) {
            for (JsonElement id : d.getAsJsonArray("insurances")) {
                insurance += store.find("flight_insurances", "id", id.getAsString()).get("cost").getAsInt();
            }
        }
        JsonObject fares = priceInfo(f, cabin, international);
        JsonArray people = new JsonArray();
        int total = 0;
        for (JsonElement e : passengers) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "passengername").isEmpty() || str(p, "idnumber").isEmpty()) {
                return fail("请填写乘客姓名和证件号");
            }
            JsonObject fare = fares.getAsJsonObject("1".equals(str(p, "passengertype")) ? "adult" : "child");
            int ticket = fare.get("price").getAsInt();
            total += ticket + fare.get("tax").getAsInt() + fare.get("fuel").getAsInt() + insurance;
            people.add(Reply.obj("id", String.valueOf(people.size() + 1), "passengername", str(p, "passengername"),
                    "idtype", str(p, "idtype"), "idnumber", str(p, "idnumber"), "mobile", str(p, "mobile"),
                    "birthday", str(p, "birthday"), "passengertype", str(p, "passengertype"), "status", 0,
                    "ticketnumber", null, "ticketprice", String.valueOf(ticket)));
        }
        JsonObject order = store.insert("flight_orders", Reply.obj("memberid", memberId,
                "isinterorder", international ? "1" : "0", "orderstatus", "0", "createtime", now(), "paytime", "",
                "contactname", str(d, "contactname"), "contactmobile", str(d, "contactmobile"), "totalpayfee", total,
                "cabinClass", str(cabin, "cabinClass"), "segmentinfos", Reply.array(Collections.singletonList(
                        segment(f, str(offer, "date")))), "passengers", people));
        order.addProperty("ordernumber", "F" + stamp() + str(order, "id"));
        int id = Integer.parseInt(str(order, "id"));
        return ok(international ? Reply.obj("orderId", id, "orderNo", str(order, "ordernumber"))
                : Reply.obj("orderid", id, "ordernumber", str(order, "ordernumber")));
    }

    /** A flight on a day as an order's segment. */
    private JsonObject segment(JsonObject f, String date) {
        boolean nextDay = str(f, "arriveTime").compareTo(str(f, "departTime")) < 0;
        return Reply.obj("flightnumber", str(f, "flightNo"), "aircompanyname", str(f, "airlineName"),
                "aircompanycode", str(f, "airlineCode"), "departcityname", cityName(str(f, "departCityCode")),
                "arrivecityname", cityName(str(f, "arriveCityCode")), "startairportname", str(f, "departAirportName"),
                "arriveairportname", str(f, "arriveAirportName"), "startterimal", str(f, "departTerminal"),
                "arriveterimal", str(f, "arriveTerminal"), "departtime", date + " " + str(f, "departTime"),
                "arrivetime", (nextDay ? addDays(date, 1) : date) + " " + str(f, "arriveTime"),
                "duration", duration(f), "meal", meal(f));
    }

    /** The refund (ruleList[0]) and change (ruleList[1]) rules of the offer's cabin, per passenger type. */
    private JsonArray rules(JsonObject offer) {
        String cabinClass = "";
        for (JsonElement e : store.find("flights", "flightNo", str(offer, "flightNo")).getAsJsonArray("cabins")) {
            if (str(e.getAsJsonObject(), "cabinCode").equals(str(offer, "cabinCode"))) {
                cabinClass = str(e.getAsJsonObject(), "cabinClass");
            }
        }
        JsonArray groups = new JsonArray();
        for (String type : new String[]{"成人", "儿童"}) {
            JsonArray ruleList = new JsonArray();
            ruleList.add(rule("退票", "起飞前可申请退票", refundRate(cabinClass)));
            ruleList.add(rule("改签", "起飞前可申请改签，改签后如有差价另补", changeRate(cabinClass)));
            groups.add(Reply.obj("passengerType", type, "ruleList", ruleList));
        }
        return groups;
    }

    private static JsonObject rule(String name, String remark, int percent) {
        return Reply.obj("ruleName", name, "remark", remark, "ruleFeeList", Reply.array(Collections.singletonList(
                Reply.obj("name", "起飞前", "value", percent == 0 ? "免费" : "票价的" + percent + "%"))));
    }

    private static int refundRate(String cabinClass) {
        return "F".equals(cabinClass) ? 5 : "C".equals(cabinClass) ? 10 : 20;
    }

    private static int changeRate(String cabinClass) {
        return "Y".equals(cabinClass) ? 10 : 0;
    }

    private Object refundApply(JsonObject d) {
        JsonObject o = mine("flight_orders", str(d, "orderid"), "memberid", str(d, "memberid"));
        List<String> tickets = strings(d.getAsJsonArray("ticketnumbers"));
        if (o == null || !"3".equals(str(o, "orderstatus")) || tickets.isEmpty() || !allIssued(o, tickets)) {
            return fail("该订单不能退票");
        }
        int rate = refundRate(str(o, "cabinClass"));
        JsonArray people = new JsonArray();
        int money = 0, charge = 0;
        for (JsonObject p : passengers(o, tickets)) {
            int price = Integer.parseInt(str(p, "ticketprice"));
            int fee = price * rate / 100;
            money += price - fee;
            charge += fee;
            people.add(Reply.obj("passengername", str(p, "passengername"), "idtype", str(p, "idtype"),
                    "idnumber", str(p, "idnumber"), "passengertype", str(p, "passengertype"),
                    "ticketnumber", str(p, "ticketnumber"), "refundmoney", String.valueOf(price - fee),
                    "chargemoney", String.valueOf(fee)));
        }
        setPassengerStatus(o, tickets, 1);
        JsonObject f = store.insert("flight_refunds", Reply.obj("orderid", str(o, "id"), "ordernumber", str(o, "ordernumber"),
                "memberid", str(o, "memberid"), "mobile", str(o, "contactmobile"), "status", "0", "statusmsg", "退票申请中",
                "refundtype", str(d, "refundtype"), "refundreason", str(d, "refundreason"), "applytime", now(),
                "completetime", "", "refundmoney", money, "chargemoney", charge,
                "segmentinfos", o.get("segmentinfos").deepCopy(), "refundPassengers", people));
        return ok(Reply.obj("applyid", Integer.parseInt(str(f, "id"))));
    }

    private Object changeApply(JsonObject d) {
        JsonObject o = mine("flight_orders", str(d, "orderid"), "memberid", str(d, "memberid"));
        List<String> tickets = strings(d.getAsJsonArray("ticketnumbers"));
        String date = str(d, "changedate");
        if (o == null || !"3".equals(str(o, "orderstatus")) || tickets.isEmpty() || !allIssued(o, tickets)) {
            return fail("该订单不能改签");
        }
        if (!isDay(date) || date.compareTo(today()) < 0) {
            return fail("改签时间不得小于当前时间");
        }
        JsonObject segment = o.getAsJsonArray("segmentinfos").get(0).getAsJsonObject().deepCopy();
        JsonObject f = store.find("flights", "flightNo", str(segment, "flightnumber"));
        JsonObject changed = segment(f, date);
        int fee = 0;
        JsonArray people = new JsonArray();
        for (JsonObject p : passengers(o, tickets)) {
            int one = Integer.parseInt(str(p, "ticketprice")) * changeRate(str(o, "cabinClass")) / 100;
            fee += one;
            people.add(Reply.obj("passengername", str(p, "passengername"), "idtype", str(p, "idtype"),
                    "idnumber", str(p, "idnumber"), "passengertype", str(p, "passengertype"),
                    "ticketnumber", str(p, "ticketnumber"), "flightnumber", str(f, "flightNo"),
                    "flightdate", str(segment, "departtime").substring(0, 10), "changeflightnumber", str(f, "flightNo"),
                    "changeflightdate", date, "changefee", String.valueOf(one)));
        }
        setPassengerStatus(o, tickets, 2);
        JsonObject c = store.insert("flight_changes", Reply.obj("orderid", str(o, "id"), "ordernumber", str(o, "ordernumber"),
                "memberid", str(o, "memberid"), "mobile", str(o, "contactmobile"), "status", "0", "statusmsg", "申请中",
                "changetype", "自愿改签", "changeremark", str(d, "changeremark"), "changeflightdate", date,
                "createtime", now(), "finishtime", "", "changefee", fee, "tickets", Reply.array(tickets),
                "changeSegmentinfos", Reply.array(Collections.singletonList(changed)), "changePassengers", people));
        c.addProperty("changeordernumber", "C" + stamp() + str(c, "id"));
        return ok(Reply.obj("changeid", Integer.parseInt(str(c, "id")), "changeordernumber", str(c, "changeordernumber"),
                "status", "0", "statusmsg", "申请中"));
    }

    private boolean allIssued(JsonObject order, List<String> tickets) {
        return passengers(order, tickets).size() == tickets.size();
    }

    /** The order's passengers holding one of the tickets and no refund or change yet. */
    private static List<JsonObject> passengers(JsonObject order, List<String> tickets) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : order.getAsJsonArray("passengers")) {
            JsonObject p = e.getAsJsonObject();
            if (tickets.contains(str(p, "ticketnumber")) && p.get("status").getAsInt() == 0) {
                found.add(p);
            }
        }
        return found;
    }

    private static void setPassengerStatus(JsonObject order, List<String> tickets, int status) {
        for (JsonElement e : order.getAsJsonArray("passengers")) {
            if (tickets.contains(str(e.getAsJsonObject(), "ticketnumber"))) {
                e.getAsJsonObject().addProperty("status", status);
            }
        }
    }

    private static List<String> tickets(JsonObject change) {
        return strings(change.getAsJsonArray("tickets"));
    }

    // ---- trains ----

    private boolean stationIs(String code, String asked) {
        JsonObject s = store.find("stations", "code", code);
        return s != null && (asked.equals(str(s, "name")) || asked.equals(str(s, "city")));
    }

    private Object trainList(JsonObject d) {
        String date = str(d, "trainDate");
        if (!isDay(date) || date.compareTo(today()) < 0) {
            return fail("请选择正确的出发日期");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject t : store.table("trains")) {
            boolean highSpeed = "G".equals(str(t, "trainType")) || "D".equals(str(t, "trainType"));
            if (stationIs(str(t, "fromStation"), str(d, "fromStation")) && stationIs(str(t, "toStation"), str(d, "toStation"))
                    && (highSpeed || !"1".equals(str(d, "isDG")))) {
                rows.add(train(t, date));
            }
        }
        final String sort = str(d, "sortType");
        rows.sort(Comparator.comparing(t -> "price".equals(sort) ? String.format("%010.1f", t.get("lowPrice").getAsDouble())
                : "costTime".equals(sort) ? String.format("%06d", t.get("costTime").getAsInt()) : str(t, "departTime")));
        return ok(Reply.obj("trainList", rows));
    }

    /** A train on a day, with the seats left. */
    private JsonObject train(JsonObject t, String date) {
        JsonArray seats = new JsonArray();
        double low = Double.MAX_VALUE;
        for (JsonElement e : t.getAsJsonArray("seats")) {
            JsonObject s = e.getAsJsonObject();
            low = Math.min(low, s.get("price").getAsDouble());
            seats.add(Reply.obj("seatName", str(s, "seatName"), "seatType", str(s, "seatType"), "price", s.get("price").getAsDouble(),
                    "seatNum", String.valueOf(s.get("count").getAsInt() - sold(str(t, "trainNo"), date, str(s, "seatType")))));
        }
        int minutes = t.get("runMinutes").getAsInt();
        boolean nextDay = str(t, "arriveTime").compareTo(str(t, "departTime")) < 0;
        return Reply.obj("trainNo", str(t, "trainNo"), "fromStation", stationName(str(t, "fromStation")),
                "toStation", stationName(str(t, "toStation")), "departTime", date + " " + str(t, "departTime"),
                "arriveTime", (nextDay ? addDays(date, 1) : date) + " " + str(t, "arriveTime"),
                "departShortTime", str(t, "departTime"), "arriveShortTime", str(t, "arriveTime"),
                "costTime", String.valueOf(minutes), "costTimeInfo", (minutes >= 60 ? minutes / 60 + "时" : "") + minutes % 60 + "分",
                "lowPrice", low, "seats", seats);
    }

    private int sold(String trainNo, String date, String seatType) {
        JsonObject row = soldRow(trainNo, date, seatType);
        return row == null ? 0 : row.get("count").getAsInt();
    }

    private JsonObject soldRow(String trainNo, String date, String seatType) {
        for (JsonObject row : store.where("train_sold", "trainNo", trainNo)) {
            if (date.equals(str(row, "date")) && seatType.equals(str(row, "seatType"))) {
                return row;
            }
        }
        return null;
    }

    private void sell(String trainNo, String date, String seatType, int count) {
        JsonObject row = soldRow(trainNo, date, seatType);
        if (row == null) {
            row = store.insert("train_sold", Reply.obj("trainNo", trainNo, "date", date, "seatType", seatType, "count", 0));
        }
        row.addProperty("count", row.get("count").getAsInt() + count);
    }

    /** The train and seat the request asks for, when seats are left for the passengers; else null. */
    private JsonObject seat(JsonObject d, int passengers) {
        for (JsonObject t : store.where("trains", "trainNo", str(d, "trainNo"))) {
            if (!isDay(str(d, "trainDate")) || str(d, "trainDate").compareTo(today()) < 0) {
                return null;
            }
            for (JsonElement e : train(t, str(d, "trainDate")).getAsJsonArray("seats")) {
                JsonObject s = e.getAsJsonObject();
                if (str(s, "seatType").equals(str(d, "seatType")) && Integer.parseInt(str(s, "seatNum")) >= passengers) {
                    return Reply.merge(train(t, str(d, "trainDate")), Reply.obj("seat", s));
                }
            }
        }
        return null;
    }

    private Object trainBooking(JsonObject d) {
        JsonObject member = store.find("users", "id", str(d, "memberId"));
        JsonArray passengers = d.has("passengers") ? d.getAsJsonArray("passengers") : new JsonArray();
        if (member == null) {
            return fail("会员不存在");
        }
        if (passengers.size() == 0 || str(d, "contactName").isEmpty() || str(d, "contactMobile").isEmpty()) {
            return fail("请填写乘客和联系人");
        }
        JsonObject train = seat(d, passengers.size());
        if (train == null) {
            return fail("余票不足");
        }
        JsonObject seat = train.getAsJsonObject("seat");
        double price = seat.get("price").getAsDouble();
        double each = price + ("1".equals(str(d, "isinsurance"))
                ? store.find("train_insurances", "id", str(d, "insuranceId")).get("insureprice").getAsDouble() : 0)
                + ("1".equals(str(member, "is_vip")) ? 0 : 2);
        JsonArray people = new JsonArray();
        for (JsonElement e : passengers) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "passengername").isEmpty() || str(p, "idnumber").isEmpty()) {
                return fail("请填写乘客姓名和证件号");
            }
            people.add(trainPassenger(p, seat, people.size()));
        }
        sell(str(d, "trainNo"), str(d, "trainDate"), str(seat, "seatType"), passengers.size());
        JsonObject o = trainOrder(d, train, "1", String.valueOf(round1(price * passengers.size())), "0",
                String.valueOf(round1(each * passengers.size())), people);
        return ok(Reply.obj("orderId", Integer.parseInt(str(o, "id")), "orderNo", str(o, "ordernumber")));
    }

    private JsonObject trainPassenger(JsonObject p, JsonObject seat, int index) {
        return Reply.obj("id", store.randomHex(4), "passengername", str(p, "passengername"), "idtype", str(p, "idtype"),
                "idnumber", str(p, "idnumber"), "seattype", str(seat, "seatType"), "seattypename", str(seat, "seatName"),
                "coach", String.format("%02d车", 3 + index / 20), "seatno", String.format("%02d%s", 1 + index / 5 % 4,
                        "ABCDF".charAt(index % 5)), "price", seat.get("price").getAsDouble(), "status", "0");
    }

    private JsonObject trainOrder(JsonObject d, JsonObject train, String type, String orderPrice, String fee, String pay,
                                  JsonArray people) {
        JsonObject o = store.insert("train_orders", Reply.obj("memberId", str(d, "memberId"), "ordertype", type,
                "orderstatus", 0, "createtime", now(), "trainno", str(train, "trainNo"),
                "fromstation", str(train, "fromStation"), "tostation", str(train, "toStation"),
                "departtime", str(train, "departTime"), "arrivetime", str(train, "arriveTime"),
                "departshorttime", str(train, "departShortTime"), "arriveshorttime", str(train, "arriveShortTime"),
                "costtimeinfo", str(train, "costTimeInfo"), "orderprice", orderPrice, "orderfee", fee, "payprice", pay,
                "isnoseat", str(d, "isNoseat"), "occupyseattime", "", "ticketno", "",
                "contactname", str(d, "contactName"), "contactmobile", str(d, "contactMobile"), "passengers", people));
        o.addProperty("ordernumber", "T" + stamp() + str(o, "id"));
        return o;
    }

    private Object trainChange(JsonObject d) {
        JsonObject o = mine("train_orders", str(d, "orderId"), "memberId", str(d, "memberId"));
        JsonObject old = o == null ? null : passenger(o, str(d, "passengerIds"));
        if (old == null || o.get("orderstatus").getAsInt() != 3 || !"0".equals(str(old, "status"))) {
            return fail("该车票不能改签");
        }
        JsonObject train = seat(d, 1);
        if (train == null) {
            return fail("余票不足");
        }
        JsonObject seat = train.getAsJsonObject("seat");
        double price = seat.get("price").getAsDouble();
        double difference = Math.max(0, round1(price - old.get("price").getAsDouble()));
        JsonObject p = trainPassenger(old, seat, 0);
        p.addProperty("status", "2");
        sell(str(d, "trainNo"), str(d, "trainDate"), str(seat, "seatType"), 1);
        old.addProperty("status", "2");
        JsonObject change = trainOrder(d, train, "2", String.valueOf(price), String.valueOf(difference),
                String.valueOf(difference), Reply.array(Collections.singletonList(p)));
        change.addProperty("changeof", str(o, "id"));
        change.addProperty("changepassenger", str(old, "id"));
        return ok(Reply.obj("orderId", str(change, "id"), "orderNo", str(change, "ordernumber")));
    }

    /** Cancels an unpaid order (type "1") or change (type "2"); the seats go back on sale. */
    private Object cancelTrain(JsonObject d, String type) {
        JsonObject o = mine("train_orders", str(d, "orderId"), "memberId", str(d, "memberId"));
        if (o == null || !type.equals(str(o, "ordertype")) || o.get("orderstatus").getAsInt() > 1) {
            return fail("该订单不能取消");
        }
        o.addProperty("orderstatus", 4);
        JsonArray people = o.getAsJsonArray("passengers");
        sell(str(o, "trainno"), str(o, "departtime").substring(0, 10), str(people.get(0).getAsJsonObject(), "seattype"), -people.size());
        if ("2".equals(type)) {
            JsonObject original = store.find("train_orders", "id", str(o, "changeof"));
            passenger(original, str(o, "changepassenger")).addProperty("status", "0");
        }
        return ok(Reply.obj("cancelStatus", 1));
    }

    private static JsonObject passenger(JsonObject order, String id) {
        for (JsonElement e : order.getAsJsonArray("passengers")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void setTrainPassengerStatus(JsonObject order, String status) {
        for (JsonElement e : order.getAsJsonArray("passengers")) {
            e.getAsJsonObject().addProperty("status", status);
        }
    }

    // ---- frequent passengers and payment ----

    /** Puts the person info of the request into the row. */
    private static JsonObject person(JsonObject row, JsonObject info) {
        for (String f : new String[]{"name", "firstname", "lastname", "idnumber", "idenddate", "birthday", "mobile", "sex",
                "country", "bid"}) {
            row.addProperty(f, str(info, f));
        }
        row.addProperty("idtype", Integer.parseInt(str(info, "idtype")));
        row.addProperty("persontype", Integer.parseInt(str(info, "persontype")));
        return row;
    }

    /** Whether the order (bid 2: a flight order or change, bid 4: a train order) may still be paid. */
    private boolean payable(JsonObject d) {
        String id = str(d, "orderId");
        if ("4".equals(str(d, "bid"))) {
            JsonObject o = store.find("train_orders", "id", id);
            return o != null && o.get("orderstatus").getAsInt() == 1
                    && (!d.has("orderNo") || str(o, "ordernumber").equals(str(d, "orderNo")))
                    && System.currentTimeMillis() < time(str(o, "occupyseattime")) + SEAT_HOLD_MS;
        }
        JsonObject o = store.find("flight_orders", "id", id);
        JsonObject c = store.find("flight_changes", "id", id);
        return o != null && "1".equals(str(o, "orderstatus")) && System.currentTimeMillis() < o.get("confirmtime").getAsLong() + PAY_WINDOW_MS
                || c != null && "1".equals(str(c, "status")) && c.get("changefee").getAsInt() > 0;
    }

    /**
     * The pay parameters of an order (orderType 4 flight, 6 flight change, 5 train) for the payment
     * SDK. The travel web pages' bridge (GoOnActivity) names no user: the order number alone.
     */
    private Object pay(Req req) {
        JsonObject user = store.sessionUser(req);
        boolean named = !req.param("user_id", req.header("userid")).isEmpty() || !req.param("token", req.header("token")).isEmpty();
        if (user == null && named) {
            return Reply.obj("code", 401, "msg", "请先登录", "data", null);
        }
        String number = req.param("externalTraceNo");
        double amount = -1;
        JsonObject o;
        switch (req.param("orderType")) {
            case "4":
                o = store.find("flight_orders", "ordernumber", number);
                amount = o != null && "1".equals(str(o, "orderstatus")) ? o.get("totalpayfee").getAsDouble() : -1;
                break;
            case "6":
                o = store.find("flight_changes", "changeordernumber", number);
                amount = o != null && "1".equals(str(o, "status")) ? o.get("changefee").getAsDouble() : -1;
                break;
            case "5":
                o = store.find("train_orders", "ordernumber", number);
                amount = o != null && o.get("orderstatus").getAsInt() == 1 ? Double.parseDouble(str(o, "payprice")) : -1;
                break;
            default:
                break;
        }
        if (amount <= 0) {
            return Reply.obj("code", 400, "msg", "订单不能支付", "data", null);
        }
        store.insert("ticket_payments", Reply.obj("externalTraceNo", number, "orderType", req.param("orderType"),
                "amt", amount, "time", now(), "paid", false));
        return Reply.obj("code", 200, "msg", "ok", "data", Reply.obj("externalTraceNo", number, "amt", amount,
                "txnType", "PUR", "merchantId", "812000000000001", "merchantName", "趣码出行", "idBiz", "2",
                "terminalId", "00000001", "requestTime", now(), "resultCode", "00", "resultMessage", "交易成功",
                "responseMessage", "请在支付页面完成付款",
                "mpayInfo", Reply.obj("actionType", "pay", "authRef", store.randomHex(8),
                        "payUrl", "")));
    }

    // ---- helpers ----

    private void trip(Router r, String path, Trip trip) {
        r.post("tripapi/" + path, req -> {
            JsonObject body = req.jsonObject();
            if (str(body, "apiKey").isEmpty() || !SIGN.matcher(str(body, "sign")).matches()
                    || !body.has("data") || !body.get("data").isJsonObject()) {
                return fail("签名校验失败");
            }
            JsonObject d = body.getAsJsonObject("data");
            // a list of the member's own rows names the member as its endpoint does
            String member = path.endsWith("list") && path.contains("order") ? (path.startsWith("train") ? "memberId" : "memberid")
                    : path.equals("member/getpersonlist") ? "memberId" : null;
            return member != null && str(d, member).isEmpty() ? fail("缺少会员ID") : trip.answer(d);
        });
    }

    static JsonObject ok(Object data) {
        return Reply.obj("success", true, "errCode", "0", "errMsg", "", "data", data);
    }

    static JsonObject fail(String msg) {
        return Reply.obj("success", false, "errCode", "1", "errMsg", msg, "data", null);
    }

    /** The row of the table with that id, when it belongs to the member. */
    private JsonObject mine(String table, String id, String memberField, String memberId) {
        JsonObject row = store.find(table, "id", id);
        return row != null && !memberId.isEmpty() && memberId.equals(str(row, memberField)) ? row : null;
    }

    /** False at the first look at a row, true at the later ones: the back office works between them. */
    private static boolean moveOn(JsonObject row) {
        boolean seen = row.has("seen");
        row.addProperty("seen", true);
        return seen;
    }

    private static JsonObject pick(JsonObject row, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) {
            o.add(f, row.get(f));
        }
        return o;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        rows.sort(Comparator.comparing((JsonObject o) -> Long.parseLong(str(o, "id"))).reversed());
        return rows;
    }

    private static int size(JsonObject d, String sizeField) {
        try {
            return Math.max(1, Integer.parseInt(str(d, sizeField)));
        } catch (NumberFormatException e) {
            return 10;
        }
    }

    private static List<JsonObject> page(List<JsonObject> rows, JsonObject d, String sizeField) {
        int page;
        try {
            page = Math.max(1, Integer.parseInt(str(d, "page")));
        } catch (NumberFormatException e) {
            page = 1;
        }
        return Reply.page(rows, page, size(d, sizeField));
    }

    private static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                list.add(e.getAsString());
            }
        }
        return list;
    }

    private String cityName(String code) {
        return str(store.find("cities", "code", code), "name");
    }

    private String stationName(String code) {
        return str(store.find("stations", "code", code), "name");
    }

    private static String duration(JsonObject f) {
        int minutes = minutes(str(f, "arriveTime")) - minutes(str(f, "departTime"));
        minutes = minutes < 0 ? minutes + 24 * 60 : minutes;
        return minutes / 60 + "小时" + minutes % 60 + "分";
    }

    private static String meal(JsonObject f) {
        return duration(f).startsWith("0小时") || duration(f).startsWith("1小时") ? "无餐食" : "有餐食";
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    /** A discount as the ten-point scale the app shows ("5.9折"); 10 is full fare. */
    private static double tenths(JsonObject cabin) {
        return Math.round(cabin.get("discount").getAsDouble() * 100) / 10.0;
    }

    private static double round1(double v) {
        return Math.round(v * 10) / 10.0;
    }

    private static boolean isDay(String s) {
        return s.matches("\\d{4}-\\d{2}-\\d{2}");
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static String stamp() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    private static long time(String dateTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    private static String addDays(String day, int days) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar c = Calendar.getInstance();
            c.setTime(format.parse(day));
            c.add(Calendar.DATE, days);
            return format.format(c.getTime());
        } catch (ParseException e) {
            return day;
        }
    }
}
