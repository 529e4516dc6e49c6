/*
 * Drives the member's train orders through the order list and detail screens against the test
 * server. A test either books an order through the trip API first or uses the orders the server
 * already holds. It opens the order through orderInTheList and waits on the detail's status text
 * with passengersOf before acting on it. Holding, paying, cancelling, refunding and changing a
 * ticket are each checked on screen, and where it matters in the server's tables, which are read
 * under the store's lock.
 */
package com.brivitia.goonmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.brivitia.goonmodules.activity.OrdersListActivity;
import com.brivitia.goonmodules.activity.TrainOrdersDetailActivity;
import com.brivitia.goonmodules.activity.TranListActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class TrainOrderTest extends TravelTest {

    /** The detail of the member's train order in the given row of the order list. */
    private TrainOrdersDetailActivity orderInTheList(int position, int orders) throws Exception {
        OrdersListActivity list = start(OrdersListActivity.class, new Intent(app, OrdersListActivity.class));
        list.findViewById(R.id.ll_train).performClick();
        // Fragment index 1 is taken as the train tab's fragment once ll_train has been clicked, so
        // this depends on the order of fragments in the manager.
        Fragment trains = list.getSupportFragmentManager().getFragments().get(1);
        RecyclerView rows = trains.getView().findViewById(R.id.orderTrainListRecycle);
        // The count must match exactly so that the detail click lands on a loaded row: the booking
        // test expects 2 because it adds one order to the one the refund and change tests find
        // alone.
        await("the train orders", () -> rows.getAdapter().getItemCount() == orders);
        row(rows, position).findViewById(R.id.bt_detail).performClick();
        return next(TrainOrdersDetailActivity.class);
    }

    private ListView passengersOf(TrainOrdersDetailActivity detail, String status) throws Exception {
        // Waiting on the exact status text both syncs with the detail's request and checks the
        // order's state; the passenger list is returned only after it matches.
        await("the order " + status, () -> status.equals(text(detail.getWindow().getDecorView(), R.id.tv_order_status)));
        return detail.findViewById(R.id.passenger);
    }

    @Test
    public void holdsTheSeatsOfANewOrderTwentyMinutesAndCancelsIt() throws Exception {
        // The train date is 24 hours from now (86400000 ms), formatted as yyyy-MM-dd for the
        // trainDate field.
        String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));
        trip("train/booking", "{\"memberId\":\"1\",\"trainDate\":\"" + tomorrow + "\",\"trainNo\":\"G6012\",\"seatType\":\"O\","
                + "\"isNoseat\":\"0\",\"contactName\":\"张三\",\"contactMobile\":\"13800000001\",\"passengers\":"
                + "[{\"passengertype\":1,\"passengername\":\"张三\",\"idtype\":\"1\",\"idnumber\":\"440301199001011234\"}]}");
        TrainOrdersDetailActivity detail = orderInTheList(0, 2);
        View screen = detail.getWindow().getDecorView();
        // the detail keeps asking while the seats are being taken, until they are held
        passengersOf(detail, "订单待支付");
        String hint = text(screen, R.id.tv_time_hint);
        // The remaining time may read 20:00 or anything from 19:00 to 19:59, which allows for the
        // clock moving on between the hold and this read.
        assertTrue(hint, hint.matches("坐席占座成功，请在(19:\\d\\d|20:00)分钟内完成支付"));

        payUnpaid(detail, "我要支付");
        // the question's yes opens the order list
        next(OrdersListActivity.class);
        // Order type 5 marks a train payment, and 74.5 is this black-gold member's order price
        // with no fee added.
        assertPaymentAskedFor("5", 74.5);
        clickTextOn(detail, "我要取消");
        clickText(latestDialog(), "确定");
        passengersOf(detail, "已取消");
        // Row 1 is the order booked above, and status 4 is what cancelling leaves in the store.
        synchronized (server.store()) {
            assertEquals(4, server.store().table("train_orders").get(1).get("orderstatus").getAsInt());
        }
    }

    @Test
    public void refundsOneTicketOfAnIssuedOrder() throws Exception {
        ListView passengers = passengersOf(orderInTheList(0, 1), "出票完成");
        // getView with a null convertView builds a fresh row, so the refund button can be clicked
        // without the list being laid out; the wait builds the row again to read its new status.
        passengers.getAdapter().getView(0, null, passengers).findViewById(R.id.bt_refund).performClick();
        await("the refund", () -> "(已申请退票)".equals(text(passengers.getAdapter().getView(0, null, passengers), R.id.tv_status)));
        assertEquals("退票申请成功", lastToast());
    }

    @Test
    public void changesATicketToAnotherSeatOfTheSameTrain() throws Exception {
        TrainOrdersDetailActivity detail = orderInTheList(0, 1);
        ListView passengers = passengersOf(detail, "出票完成");
        passengers.getAdapter().getView(0, null, passengers).findViewById(R.id.bt_change).performClick();
        clickText(latestDialog(), "我知道了");
        TranListActivity trains = next(TranListActivity.class);
        RecyclerView list = trains.findViewById(R.id.trainListRecycle);
        // The adapter is null until the first search answer is bound, hence the null check before
        // counting.
        await("the trains of that day", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        View g6012 = row(list, 0);
        g6012.findViewById(R.id.ll_root).performClick();
        ListView seats = g6012.findViewById(R.id.lv_seatType);
        View secondClass = seats.getAdapter().getView(0, null, seats);
        // In this flow the first seat's book button reads as a change, not a booking, which shows
        // the list was opened to change a ticket.
        assertEquals("改签", text(secondClass, R.id.bt_book));
        secondClass.findViewById(R.id.bt_book).performClick();

        TrainOrdersDetailActivity change = next(TrainOrdersDetailActivity.class);
        passengersOf(change, "订单待支付");
        // A change to the same seat class costs nothing, and confirming it must take the new order
        // back to issued.
        assertEquals("无改签费用", text(change.getWindow().getDecorView(), R.id.tv_money));
        clickTextOn(change, "确认改签");
        passengersOf(change, "出票完成");
    }

    /**
     * Clicks the first view in the screen's window whose text is exactly the given string.
     */
    private static void clickTextOn(android.app.Activity screen, String text) {
        clickText(screen.getWindow().getDecorView(), text);
    }
}
