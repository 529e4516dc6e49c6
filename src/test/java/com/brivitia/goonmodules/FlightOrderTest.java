/*
 * Exercises the flight order screens: the order list, paying and cancelling a new order, the
 * payment time limit, refunds, changes and the passenger rows of an order's detail. The store
 * starts with one issued order. bookOutsideTheApp adds a second one by calling the server's flight
 * endpoints directly, and the list shows it first. Screens are opened from the list with next,
 * their status texts are awaited with awaitText, and the store is edited or checked under its
 * lock. The orders field keeps the list screen that flightOrders last opened, and the refund and
 * change tests use it again to reach their lists.
 */
package com.brivitia.goonmodules;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.brivitia.goonmodules.activity.ChangeDetailActivity;
import com.brivitia.goonmodules.activity.OrderSwitchListActivity;
import com.brivitia.goonmodules.activity.OrdersDetailActivity;
import com.brivitia.goonmodules.activity.OrdersListActivity;
import com.brivitia.goonmodules.activity.RefundDetailActivity;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class FlightOrderTest extends TravelTest {
    private OrdersListActivity orders;

    private RecyclerView flightOrders(int count) throws Exception {
        orders = start(OrdersListActivity.class, new Intent(app, OrdersListActivity.class));
        // Fragment 0 of the order list holds the flight orders.
        Fragment flights = orders.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rows = flights.getView().findViewById(R.id.orderListRecycle);
        await("the flight orders", () -> rows.getAdapter().getItemCount() == count);
        return rows;
    }

    private static void awaitText(android.app.Activity screen, int id, String text) throws Exception {
        // Waits until the text under id in the screen's window equals the given text, which also
        // labels the wait.
        await(text, () -> text.equals(text(screen.getWindow().getDecorView(), id)));
    }

    /** Books a seat of ZH9107 tomorrow for the member, as the booking screen does. */
    /** Opens the issued order's refund dialog and ticks its first passenger and second reason. */
    private View refundDialogWithAPassengerAndReason() throws Exception {
        row(flightOrders(1), 0).findViewById(R.id.bt_detail).performClick();
        OrdersDetailActivity detail = next(OrdersDetailActivity.class);
        // The seeded order must show as issued (订单出票完成) before 我要退票 (refund) is pressed.
        awaitText(detail, R.id.tv_order_status, "订单出票完成");
        clickText(detail.getWindow().getDecorView(), "我要退票");
        View dialog = latestDialog();
        row((RecyclerView) dialog.findViewById(R.id.rv_passenger), 0).findViewById(R.id.checkImg).performClick();
        row((RecyclerView) dialog.findViewById(R.id.rv_reason), 1).findViewById(R.id.checkImg).performClick();
        return dialog;
    }

    private void bookOutsideTheApp() throws Exception {
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        // Each call's session id feeds the next one. The search's id fetches ZH9107's details, and
        // the id of its first cabin places the order for member 1.
        String search = trip("flight/getflightlist", "{\"departAirportCode\":\"SZX\",\"arriveAirportCode\":\"BJS\",\"departDate\":\""
                + tomorrow + "\"}").get("sessionId").getAsString();
        JsonObject flight = trip("flight/getflightdetails", "{\"flightNo\":\"ZH9107\",\"sessionId\":\"" + search + "\"}");
        String cabin = flight.getAsJsonObject("flightDetails").getAsJsonArray("cabinList").get(0).getAsJsonObject().get("sessionId").getAsString();
        trip("flight/createorder", "{\"sessionid\":\"" + cabin + "\",\"memberid\":\"1\",\"contactname\":\"张三\",\"contactmobile\":"
                + "\"13800000001\",\"passengers\":[{\"passengertype\":1,\"idtype\":\"1\",\"passengername\":\"张三\",\"idnumber\":\"440301199001011234\"}]}");
    }

    @Test
    public void watchesANewOrderConfirmedThenCancelsIt() throws Exception {
        bookOutsideTheApp();
        RecyclerView rows = flightOrders(2);
        // The order made just before is row 0, so the list puts the newest first.
        assertEquals("¥1100", text(row(rows, 0), R.id.tv_total_fee));
        row(rows, 0).findViewById(R.id.bt_detail).performClick();
        OrdersDetailActivity detail = next(OrdersDetailActivity.class);
        // the screen keeps asking while the order is being confirmed
        awaitText(detail, R.id.tv_order_status, "订单待支付");
        // After paying, the order still awaits payment, and assertPaymentAskedFor checks the
        // payment request itself.
        payUnpaid(detail, "我要支付");
        awaitText(detail, R.id.tv_order_status, "订单待支付");
        assertPaymentAskedFor("4", 1100);
        clickText(detail.getWindow().getDecorView(), "我要取消");
        clickText(latestDialog(), "确定");
        awaitText(detail, R.id.tv_order_status, "订单已取消");
        // A freshly opened list also shows the cancellation.
        assertEquals("已取消", text(row(flightOrders(2), 0), R.id.tv_pay_status));
    }

    @Test
    public void refusesToPayAnOrderOnceItsPaymentTimeIsOver() throws Exception {
        bookOutsideTheApp();
        row(flightOrders(2), 0).findViewById(R.id.bt_detail).performClick();
        OrdersDetailActivity detail = next(OrdersDetailActivity.class);
        awaitText(detail, R.id.tv_order_status, "订单待支付");
        synchronized (server.store()) {
            // 31 × 60 × 1000 = 1,860,000 ms before now moves the order's confirm time past its
            // payment limit.
            server.store().table("flight_orders").get(1).addProperty("confirmtime", System.currentTimeMillis() - 31 * 60 * 1000);
        }
        clickText(detail.getWindow().getDecorView(), "我要支付");
        // 订单支付状态已超时 says the payment time has run out.
        await("the refusal", () -> "订单支付状态已超时".equals(lastToast()));
    }

    @Test
    public void appliesForARefundAndTracksIt() throws Exception {
        View dialog = refundDialogWithAPassengerAndReason();
        clickText(dialog, "确定");
        RefundDetailActivity applied = next(RefundDetailActivity.class);
        awaitText(applied, R.id.tv_order_status, "退票申请中");

        // The list screen opened by the helper is still alive, so its switch button leads to the
        // refund and change lists.
        orders.findViewById(R.id.tv_switch).performClick();
        OrderSwitchListActivity switches = next(OrderSwitchListActivity.class);
        RecyclerView refunds = switches.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.orderRefundListRecycle);
        await("the refunds", () -> refunds.getAdapter().getItemCount() == 1);
        row(refunds, 0).findViewById(R.id.bt_detail).performClick();
        RefundDetailActivity refund = next(RefundDetailActivity.class);
        // economy: 20% of the 1280 fare is kept
        awaitText(refund, R.id.tv_order_status, "已退款");
        // 1280 − 256 leaves 1024 refunded.
        assertEquals("退款金额: ¥1024", text(refund.getWindow().getDecorView(), R.id.tv_money));
        assertEquals("退款手续费: ¥256", text(refund.getWindow().getDecorView(), R.id.tv_fee));
    }

    @Test
    public void saysSoWhenARefundApplicationCannotBeSent() throws Exception {
        View dialog = refundDialogWithAPassengerAndReason();
        server.stop(); // the network is gone
        clickText(dialog, "确定");
        // 退票申请失败 says the refund application failed.
        await("the failure told", () -> "退票申请失败".equals(lastToast()));
    }

    @Test
    public void aReusedPassengerRowKeepsNothingOfThePassengerBefore() throws Exception {
        synchronized (server.store()) {
            // Passenger 0 gets status 1, and passenger 1 gets status 5 with idtype 5, so the two
            // rows differ in what they show.
            com.google.gson.JsonArray people = server.store().table("flight_orders").get(0).getAsJsonArray("passengers");
            people.get(0).getAsJsonObject().addProperty("status", 1);
            people.get(1).getAsJsonObject().addProperty("status", 5);
            people.get(1).getAsJsonObject().addProperty("idtype", "5");
        }
        row(flightOrders(1), 0).findViewById(R.id.bt_detail).performClick();
        OrdersDetailActivity detail = next(OrdersDetailActivity.class);
        awaitText(detail, R.id.tv_order_status, "订单出票完成");
        ListView passengers = detail.findViewById(R.id.passenger);
        // The view made for passenger 0 is passed back as the convertView for passenger 1, the way
        // a ListView recycles rows.
        View reused = passengers.getAdapter().getView(1, passengers.getAdapter().getView(0, null, passengers), passengers);
        // Nothing of passenger 0 may remain: no card number and no status line.
        assertEquals("", text(reused, R.id.tv_num_card));
        assertEquals(View.GONE, reused.findViewById(R.id.tv_status).getVisibility());
    }

    @Test
    public void appliesForAChangeTracksItAndCancelsIt() throws Exception {
        row(flightOrders(1), 0).findViewById(R.id.bt_detail).performClick();
        OrdersDetailActivity detail = next(OrdersDetailActivity.class);
        awaitText(detail, R.id.tv_order_status, "订单出票完成");
        clickText(detail.getWindow().getDecorView(), "我要改签");
        // Pressing 我要改签 (change) opens a date picker first, and 2031 is picked.
        pickYear(2031);
        View dialog = latestDialog();
        // Row 1 ticks the second passenger, whose status is checked at the end.
        row((RecyclerView) dialog.findViewById(R.id.rv_passenger), 1).findViewById(R.id.checkImg).performClick();
        clickText(dialog, "确定");
        ChangeDetailActivity change = next(ChangeDetailActivity.class);
        // the screen keeps asking while the change is worked out; economy costs 10% of the fare
        awaitText(change, R.id.tv_order_status, "改签待付款");
        // 10% of 1280 is 128.
        assertEquals("改签手续费: ¥128", text(change.getWindow().getDecorView(), R.id.tv_money));
        payUnpaid(change, "去支付");
        // the question's yes opens the order list
        next(OrdersListActivity.class);
        assertPaymentAskedFor("6", 128);

        orders.findViewById(R.id.tv_switch).performClick();
        OrderSwitchListActivity switches = next(OrderSwitchListActivity.class);
        // Fragment 1 of the switch list holds changes, and fragment 0 holds refunds.
        RecyclerView changes = switches.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.orderchangeListRecycle);
        await("the changes", () -> changes.getAdapter().getItemCount() == 1);

        // The change screen opened earlier is used again, and its cancel needs no dialog.
        clickText(change.getWindow().getDecorView(), "我要取消");
        awaitText(change, R.id.tv_order_status, "改签取消");
        synchronized (server.store()) {
            // Cancelling sets the changed passenger's status back to 0.
            assertEquals(0, server.store().table("flight_orders").get(0).getAsJsonArray("passengers").get(1).getAsJsonObject().get("status").getAsInt());
        }
    }

}
