/*
 * Covers flight search from the travel home screen through the result lists. It chooses cities and
 * a cabin class, sorts by price, switches day on the date strip and books an international flight,
 * then checks the message shown when the server is down. Both home tabs are child fragments of the
 * home's first fragment, with domestic at 0 and international at 1. Cities are chosen with
 * pickCity, which scans a station list for the row whose name matches and clicks it. Results are
 * checked on screen, and the searches and orders the server recorded are checked in its store
 * under its lock.
 */
package com.brivitia.goonmodules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.brivitia.goonmodules.activity.FlightStationActivity;
import com.brivitia.goonmodules.activity.BookFlightTickActivity;
import com.brivitia.goonmodules.activity.FlightlistsActivity;
import com.brivitia.goonmodules.activity.FlightlistsOutActivity;
import com.brivitia.goonmodules.activity.OrdersDetailActivity;
import com.brivitia.goonmodules.activity.PassengerActivity;
import com.brivitia.goonmodules.activity.MainActivity;
import com.brivitia.goonmodules.model.FlightParams;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FlightSearchTest extends TravelTest {

    @Test
    public void searchesDomesticFlightsFromTheTravelHome() throws Exception {
        MainActivity home = travelHome();
        Fragment plane = home.getSupportFragmentManager().getFragments().get(0);
        View domestic = plane.getChildFragmentManager().getFragments().get(0).getView();

        domestic.findViewById(R.id.set_out_text).performClick();
        // 深圳 is Shenzhen and 北京 is Beijing.
        pickCity(next(FlightStationActivity.class), "深圳");
        domestic.findViewById(R.id.destination_text).performClick();
        pickCity(next(FlightStationActivity.class), "北京");
        assertEquals("深圳", text(domestic, R.id.set_out_text));

        domestic.findViewById(R.id.tickTypeLayout).performClick();
        // 头等舱 is first class, so the list below shows that class's fares.
        clickText(latestDialog(), "头等舱");

        domestic.findViewById(R.id.tv_search).performClick();
        FlightlistsActivity list = next(FlightlistsActivity.class);
        RecyclerView flights = list.findViewById(R.id.cheapflightsRecycle);
        await("the flights", () -> flights.getAdapter().getItemCount() == 2);
        // first class of CZ3101 at 08:00, then ZH9107 at 14:30; by price the cheaper one first
        assertEquals("08:00", text(row(flights, 0), R.id.startTimeText));
        assertEquals("6300", text(row(flights, 0), R.id.priceText));
        // After sorting, 5800 leads ahead of the 6300 that came first by time.
        list.findViewById(R.id.priceSearchBtn).performClick();
        await("the flights by price", () -> flights.getAdapter().getItemCount() == 2
                && "5800".equals(text(row(flights, 0), R.id.priceText)));

        // the date strip shows the lowest fare of each day; a tap searches that day
        RecyclerView days = list.findViewById(R.id.lowPriceCandleRecy);
        // Waiting for laid-out children as well lets the next line check that the rows have a real
        // height.
        await("the date strip", () -> days.getAdapter().getItemCount() > 2 && days.getChildCount() > 0);
        assertTrue("the date strip shows its days", days.getChildAt(0).getHeight() > 0);
        assertEquals("￥990", text(row(days, 2), R.id.priceText1));
        // Row 2 is the third day shown, expected to be two days from now.
        row(days, 2).findViewById(R.id.lowPriceLayout).performClick();
        await("the flights of that day", () -> flights.getAdapter().getItemCount() == 2);
        String dayAfterTomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 2 * 86400000L));
        synchronized (server.store()) {
            List<JsonObject> searches = server.store().table("flight_sessions");
            // The last search session recorded must be for that day.
            assertEquals(dayAfterTomorrow, searches.get(searches.size() - 1).get("date").getAsString());
        }
    }

    @Test
    public void searchesAndBooksAnInternationalFlight() throws Exception {
        MainActivity home = travelHome();
        Fragment plane = home.getSupportFragmentManager().getFragments().get(0);
        // flyRightText switches to the international tab, child fragment 1.
        plane.getView().findViewById(R.id.flyRightText).performClick();
        View international = plane.getChildFragmentManager().getFragments().get(1).getView();

        international.findViewById(R.id.set_out_text).performClick();
        // International cities are listed in main_recycler1; 香港 is Hong Kong and 东京 is Tokyo.
        pickCity(next(FlightStationActivity.class), R.id.main_recycler1, "香港");
        international.findViewById(R.id.destination_text).performClick();
        pickCity(next(FlightStationActivity.class), R.id.main_recycler1, "东京");
        international.findViewById(R.id.tv_search).performClick();
        FlightlistsOutActivity list = next(FlightlistsOutActivity.class);
        RecyclerView flights = list.findViewById(R.id.cheapflightsRecycle);
        // Hong Kong to Tokyo gives one flight at 2380.
        await("the flights", () -> flights.getAdapter().getItemCount() == 1);
        assertEquals("2380", text(row(flights, 0), R.id.priceText));

        // The international row leads straight to booking, with no cabin screen in between.
        row(flights, 0).findViewById(R.id.flightItemLayout).performClick();
        BookFlightTickActivity book = next(BookFlightTickActivity.class);
        book.findViewById(R.id.addPersonText).performClick();
        PassengerActivity passengers = next(PassengerActivity.class);
        RecyclerView people = passengers.findViewById(R.id.passerRecycle);
        await("the frequent passengers", () -> people.getAdapter().getItemCount() == 2);
        // The first frequent passenger is picked, and idle lets the choice reach the booking
        // screen.
        row(people, 0).findViewById(R.id.selectImg).performClick();
        passengers.findViewById(R.id.passConfirmText).performClick();
        idle();
        // 2380 fare + 380 taxes
        assertEquals("￥ 2760.0", text(book.getWindow().getDecorView(), R.id.orderPriceText));
        ((EditText) book.findViewById(R.id.contactEdit)).setText("张三");
        book.findViewById(R.id.confirmText).performClick();
        // Two orders in the store mean the new one, at index 1, has been saved.
        await("the order", () -> {
            synchronized (server.store()) {
                return server.store().table("flight_orders").size() == 2;
            }
        });
        next(OrdersDetailActivity.class);
        synchronized (server.store()) {
            JsonObject order = server.store().table("flight_orders").get(1);
            // The order is marked international with "1" and totals 2760, and one record is added
            // to flight_checks.
            assertEquals("1", order.get("isinterorder").getAsString());
            assertEquals(2760, order.get("totalpayfee").getAsInt());
            assertEquals(1, server.store().table("flight_checks").size());
        }
    }

    @Test
    public void sortsInternationalFlightsByPrice() throws Exception {
        synchronized (server.store()) {
            // deepCopy keeps the seeded CX5072 unchanged, while the copy gets its own number, an
            // 18:00 departure and a first cabin at 1980.
            JsonObject later = server.store().find("flights", "flightNo", "CX5072").deepCopy();
            later.addProperty("flightNo", "CX5090");
            later.addProperty("departTime", "18:00");
            later.getAsJsonArray("cabins").get(0).getAsJsonObject().addProperty("price", 1980);
            server.store().table("flights").add(later);
        }
        FlightParams params = new FlightParams();
        params.setDepartAirportCode("HKG");
        params.setArriveAirportCode("TYO");
        params.setDepartDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // Opened directly for today, skipping the home form.
        FlightlistsOutActivity list = start(FlightlistsOutActivity.class, new Intent(app, FlightlistsOutActivity.class).putExtra("flightParams", params));
        RecyclerView flights = list.findViewById(R.id.cheapflightsRecycle);
        await("the flights", () -> flights.getAdapter().getItemCount() == 2);
        // Before sorting 2380 leads, and after sorting the cheaper 1980 copy comes first.
        assertEquals("2380", text(row(flights, 0), R.id.priceText));
        list.findViewById(R.id.priceSearchBtn).performClick();
        await("the flights by price", () -> flights.getAdapter().getItemCount() == 2
                && "1980".equals(text(row(flights, 0), R.id.priceText)));
    }

    private void pickCity(FlightStationActivity picker, String name) throws Exception {
        // The domestic picker's list is main_recycler.
        pickCity(picker, R.id.main_recycler, name);
    }

    private void pickCity(FlightStationActivity picker, int listId, String name) throws Exception {
        RecyclerView cities = picker.findViewById(listId);
        // Rows are scanned only once the list has items.
        await("the cities", () -> cities.getAdapter().getItemCount() > 0);
        for (int i = 0; i < cities.getAdapter().getItemCount(); i++) {
            View row = row(cities, i);
            if (name.equals(text(row, R.id.tv_name))) {
                row.findViewById(R.id.itemLayout).performClick();
                return;
            }
        }
        // A missing city fails the test at once instead of waiting.
        throw new AssertionError("no city " + name);
    }

    @Test
    public void tellsWhyASearchFailedWhenTheServerCannotBeReached() throws Exception {
        // The server is stopped before the list opens, so its first search cannot connect.
        server.stop();
        FlightParams params = new FlightParams();
        params.setDepartAirportCode("SZX");
        params.setArriveAirportCode("BJS");
        params.setDepartDate(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        start(FlightlistsActivity.class, new Intent(app, FlightlistsActivity.class).putExtra("flightParams", params));
        // ShadowToast.showedToast is true if a toast with this text, 网络连接失败 (network connection
        // failed), was shown.
        await("the failure", () -> ShadowToast.showedToast("网络连接失败"));
    }
}
