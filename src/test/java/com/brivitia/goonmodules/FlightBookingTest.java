/*
 * Drives the flight booking screens end to end against the test's server. A route search for
 * tomorrow opens the flight list, then a flight's cabins and rules are shown. A cabin is then
 * booked with a frequent passenger and insurance, and the frequent passenger list is edited. Each
 * test starts from the cabin list that cabinsOfTheFirstFlight reaches and moves on screen by
 * screen with next. It checks both the views and the server's store, always read under the store's
 * lock. The store begins with one flight order, so a new booking becomes its second.
 */
package com.brivitia.goonmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.brivitia.goonmodules.activity.AddAudatActivity;
import com.brivitia.goonmodules.activity.BookFlightTickActivity;
import com.brivitia.goonmodules.activity.FlightlistsActivity;
import com.brivitia.goonmodules.activity.FlightlistsOutActivity;
import com.brivitia.goonmodules.activity.OrdersDetailActivity;
import com.brivitia.goonmodules.activity.PassengerActivity;
import com.brivitia.goonmodules.activity.RulesActivity;
import com.brivitia.goonmodules.activity.ShippingSpaceActivity;
import com.brivitia.goonmodules.model.FlightParams;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class FlightBookingTest extends TravelTest {
    /**
     * Computed once at class load as now plus 86,400,000 ms (one day), formatted in the default
     * time zone.
     */
    private static final String TOMORROW = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 86400000L));

    /** The flight list as the home search opens it, for a route and tomorrow. */
    private Intent search(Class<?> list, String from, String to) {
        FlightParams params = new FlightParams();
        params.setDepartAirportCode(from);
        params.setArriveAirportCode(to);
        params.setDepartAirportName(from);
        params.setArriveAirportName(to);
        params.setDepartDate(TOMORROW);
        // The airport codes also serve as display names in the "flightParams" extra.
        return new Intent(app, list).putExtra("flightParams", params);
    }

    private RecyclerView cabinsOfTheFirstFlight() throws Exception {
        FlightlistsActivity list = start(FlightlistsActivity.class, search(FlightlistsActivity.class, "SZX", "BJS"));
        RecyclerView flights = list.findViewById(R.id.cheapflightsRecycle);
        // The SZX to BJS route is expected to list two flights, and row 0 is opened.
        await("the flights", () -> flights.getAdapter().getItemCount() == 2);
        row(flights, 0).findViewById(R.id.flightItemLayout).performClick();
        ShippingSpaceActivity cabins = next(ShippingSpaceActivity.class);
        RecyclerView rows = cabins.findViewById(R.id.shippingSpaceRecycle);
        // The cabin adapter may not be attached yet, hence the null check before counting its
        // three rows.
        await("the cabins", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        return rows;
    }

    @Test
    public void showsAFlightsCabinsAndTheirRules() throws Exception {
        RecyclerView cabins = cabinsOfTheFirstFlight();
        // Cabin 0 is a 1280 economy fare at 5.9折 (59% of full fare) with more than 9 seats left.
        assertEquals("1280", text(row(cabins, 0), R.id.priceText));
        assertEquals("经济舱 5.9折", text(row(cabins, 0), R.id.bottomDesc));
        assertEquals("余票大于9", text(row(cabins, 0), R.id.tickDesc));

        row(cabins, 0).findViewById(R.id.tv_rule).performClick();
        RulesActivity rules = next(RulesActivity.class);
        RecyclerView list = rules.findViewById(R.id.rulesRecycle);
        await("the rules", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertEquals("退票", text(row(list, 0), R.id.ruleNameText));
        // Each rule row nests its own RecyclerView, and the first entry under 退票 (refund) reads
        // 20% of the fare.
        assertEquals("票价的20%", text(row((RecyclerView) row(list, 0).findViewById(R.id.rouleItemRecycle), 0), R.id.tv_sheetRow2));
    }

    @Test
    public void booksADomesticFlightWithAPassengerAndInsurance() throws Exception {
        RecyclerView cabins = cabinsOfTheFirstFlight();
        row(cabins, 0).findViewById(R.id.yudingBtn).performClick();
        BookFlightTickActivity book = next(BookFlightTickActivity.class);
        RecyclerView insurances = book.findViewById(R.id.safeRecycle);
        await("the insurances", () -> insurances.getAdapter().getItemCount() == 2);

        book.findViewById(R.id.addPersonText).performClick();
        PassengerActivity passengers = next(PassengerActivity.class);
        RecyclerView people = passengers.findViewById(R.id.passerRecycle);
        await("the frequent passengers", () -> people.getAdapter().getItemCount() == 2);
        row(people, 0).findViewById(R.id.selectImg).performClick();
        passengers.findViewById(R.id.passConfirmText).performClick();
        // Lets pending work run so the chosen passenger shows on the booking screen before its
        // list is read.
        idle();
        RecyclerView chosen = book.findViewById(R.id.peopleRecycle);
        assertEquals("张三", text(row(chosen, 0), R.id.nameText));

        row(insurances, 0).findViewById(R.id.checkImg).performClick();
        // 1280 fare + 50 airport tax + 60 fuel + 30 insurance
        assertEquals("￥ 1420.0", text(book.getWindow().getDecorView(), R.id.orderPriceText));
        ((EditText) book.findViewById(R.id.contactEdit)).setText("张三");
        book.findViewById(R.id.confirmText).performClick();
        // A second row in the store shows the order request was handled; the seeded order stays at
        // index 0 and the new one sits at index 1.
        await("the order", () -> {
            synchronized (server.store()) {
                return server.store().table("flight_orders").size() == 2;
            }
        });
        OrdersDetailActivity detail = next(OrdersDetailActivity.class);
        synchronized (server.store()) {
            JsonObject order = server.store().table("flight_orders").get(1);
            // The fee is stored as a whole number, while the booking screen shows ￥ 1420.0 and the
            // detail screen ¥1420.
            assertEquals(1420, order.get("totalpayfee").getAsInt());
            assertEquals("张三", order.getAsJsonArray("passengers").get(0).getAsJsonObject().get("passengername").getAsString());
        }
        // The detail fills in after the screen opens, so its amount is awaited rather than read at
        // once.
        await("the order's detail", () -> text(detail.getWindow().getDecorView(), R.id.tv_money).equals("¥1420"));
    }

    @Test
    public void managesFrequentPassengersAndPicksThem() throws Exception {
        RecyclerView cabins = cabinsOfTheFirstFlight();
        row(cabins, 0).findViewById(R.id.yudingBtn).performClick();
        BookFlightTickActivity book = next(BookFlightTickActivity.class);
        book.findViewById(R.id.addPersonText).performClick();
        PassengerActivity passengers = next(PassengerActivity.class);
        RecyclerView people = passengers.findViewById(R.id.passerRecycle);
        await("the frequent passengers", () -> people.getAdapter().getItemCount() == 2);

        passengers.findViewById(R.id.ll_add_adult).performClick();
        AddAudatActivity add = next(AddAudatActivity.class);
        ((EditText) add.findViewById(R.id.userNameEdit)).setText("李雷");
        ((EditText) add.findViewById(R.id.familyNameEdit)).setText("LI");
        ((EditText) add.findViewById(R.id.nameEdit)).setText("LEI");
        add.findViewById(R.id.birDayText).performClick();
        // 1992 is picked in the birthday's date picker.
        pickYear(1992);
        // The birthday text is read back and placed, without dashes, in the middle of the ID
        // number, so 6 + 8 + 4 digits make 18.
        String birthday = text(add.getWindow().getDecorView(), R.id.birDayText);
        ((EditText) add.findViewById(R.id.cardNoEdit)).setText("440301" + birthday.replace("-", "") + "5678");
        add.findViewById(R.id.cardDateText).performClick();
        pickYear(2035);
        ((EditText) add.findViewById(R.id.phoneEdit)).setText("13900000009");
        add.findViewById(R.id.confirmText).performClick();
        // A confirmation dialog follows the save, and its 确定 (OK) must be pressed before the
        // screen finishes.
        clickText(latestDialog(), "确定");
        await("the new passenger saved", add::isFinishing);
        backTo(passengers);
        await("the list with the new passenger", () -> people.getAdapter().getItemCount() == 3);

        // a long press deletes; the kept ones can be picked for the booking
        row(people, 0).performLongClick();
        clickText(latestDialog(), "确定");
        await("the deleted passenger gone", () -> people.getAdapter().getItemCount() == 2);
        synchronized (server.store()) {
            // The store still holds three records after the list drops to two, so deleting from
            // the list leaves the server's record in place.
            assertEquals(3, server.store().table("travel_persons").size());
        }
        row(people, 1).findViewById(R.id.selectImg).performClick();
        passengers.findViewById(R.id.passConfirmText).performClick();
        idle();
        // Only the one ticked person reaches the booking.
        assertEquals(1, ((RecyclerView) book.findViewById(R.id.peopleRecycle)).getAdapter().getItemCount());
    }
}
