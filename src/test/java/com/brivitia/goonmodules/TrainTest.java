/*
 * Exercises the train search, booking and passenger picking screens of the travel home against the
 * test server. trainSearch opens the home, switches to the train tab and fills both ends through
 * the station picker. A test then presses search and reads the results through trains, which waits
 * for an exact row count. The booking tests go from a train's first seat type to the booking form,
 * add a frequent passenger, confirm, and check the new order's pay price in train_orders under the
 * store's lock. Other tests cover stations before login, tab switching, passenger paging and the
 * date dialog.
 */
package com.brivitia.goonmodules;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brivitia.commonlibrary.util.ACache;
import com.brivitia.goonmodules.activity.BookTrainTicketActivity;
import com.brivitia.goonmodules.activity.MainActivity;
import com.brivitia.goonmodules.activity.PassengerActivity;
import com.brivitia.goonmodules.activity.TrainOrdersDetailActivity;
import com.brivitia.goonmodules.activity.TrainRuleActivity;
import com.brivitia.goonmodules.activity.TrainStationActivity;
import com.brivitia.goonmodules.activity.TranListActivity;
import com.brivitia.goonmodules.dialog.TrainBookDialog;
import com.brivitia.goonmodules.model.MessageEvent;
import com.brivitia.goonmodules.model.PersonsBean;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import standin.server.Reply;

public class TrainTest extends TravelTest {

    /** The train search of the travel home, from one station or city to another. */
    private View trainSearch(String from, String to) throws Exception {
        MainActivity home = travelHome();
        home.findViewById(R.id.trainBtn).performClick();
        // Fragment index 1 is taken as the train search fragment after trainBtn is clicked; its
        // view holds the station fields and the search button that every caller uses.
        View search = home.getSupportFragmentManager().getFragments().get(1).getView();
        search.findViewById(R.id.set_out_text).performClick();
        // Each station field opens its own picker screen, so the first picker must be started and
        // used before the second field is clicked.
        pickStation(next(TrainStationActivity.class), from);
        search.findViewById(R.id.destination_text).performClick();
        pickStation(next(TrainStationActivity.class), to);
        return search;
    }

    private void pickStation(TrainStationActivity picker, String name) throws Exception {
        RecyclerView stations = picker.findViewById(R.id.main_recycler);
        // This waits only for a non-empty list. The loop then lays out each row in turn and clicks
        // the first whose name matches exactly, and the test fails if none does.
        await("the stations", () -> stations.getAdapter().getItemCount() > 0);
        for (int i = 0; i < stations.getAdapter().getItemCount(); i++) {
            View row = row(stations, i);
            if (name.equals(text(row, R.id.tv_name))) {
                row.findViewById(R.id.itemLayout).performClick();
                return;
            }
        }
        throw new AssertionError("no station " + name);
    }

    private RecyclerView trains(TranListActivity list, int count) throws Exception {
        RecyclerView trains = list.findViewById(R.id.trainListRecycle);
        // The adapter stays null until the first answer is bound, so it is checked before its
        // count is read.
        await(count + " trains", () -> trains.getAdapter() != null && trains.getAdapter().getItemCount() == count);
        return trains;
    }

    @Test
    public void searchesTrainsByCityWithTheHighSpeedFilterDateAndSort() throws Exception {
        View search = trainSearch("深圳", "广州");
        search.findViewById(R.id.tv_search).performClick();
        TranListActivity list = next(TranListActivity.class);
        RecyclerView trains = trains(list, 3);
        assertEquals("G6012", text(row(trains, 0), R.id.trainNoText));
        list.findViewById(R.id.priceSearchBtn).performClick();
        // The row is looked up through the activity again on each check, and K9078 must come first
        // once the list is sorted by price.
        await("the cheapest first", () -> trains.getAdapter().getItemCount() == 3
                && "K9078".equals(text(row((RecyclerView) list.findViewById(R.id.trainListRecycle), 0), R.id.trainNoText)));
        String today = text(list.getWindow().getDecorView(), R.id.curDateText);
        // Moving one day on must reload the same three trains, and only the changed date label
        // tells the reload apart.
        list.findViewById(R.id.afterDayBtn).performClick();
        trains(list, 3);
        assertEquals(false, today.equals(text(list.getWindow().getDecorView(), R.id.curDateText)));

        // Ticking the high-speed filter on the same search view and searching again starts a
        // second list screen, which shows only two of the three trains.
        search.findViewById(R.id.checkStatusIcon).performClick();
        search.findViewById(R.id.tv_search).performClick();
        RecyclerView highSpeed = trains(next(TranListActivity.class), 2);
        assertEquals("D7312", text(row(highSpeed, 1), R.id.trainNoText));
    }

    @Test
    public void booksATrainTicketWithoutTheFeeForABlackGoldMember() throws Exception {
        trainSearch("深圳北", "广州南").findViewById(R.id.tv_search).performClick();
        RecyclerView trains = trains(next(TranListActivity.class), 1);
        View g6012 = row(trains, 0);
        // Clicking the row's root expands it to show its seat types. The first seat row is built
        // with getView, so its book button can be clicked without layout.
        g6012.findViewById(R.id.ll_root).performClick();
        ListView seats = g6012.findViewById(R.id.lv_seatType);
        seats.getAdapter().getView(0, null, seats).findViewById(R.id.bt_book).performClick();
        BookTrainTicketActivity book = next(BookTrainTicketActivity.class);
        View screen = book.getWindow().getDecorView();
        // The tip starts with the black-gold greeting only after the member's level has been
        // fetched, and the fee line below stays hidden for this member.
        await("the member's fee waiver", () -> text(screen, R.id.tv_vip_tip).startsWith("尊敬的黑金会员"));
        book.findViewById(R.id.lookRuleText).performClick();
        TrainRuleActivity rules = next(TrainRuleActivity.class);
        // The rules page is loaded from the server's base url, so the loaded url must equal the
        // server address plus the rule path.
        assertEquals(server.url() + "order/train/rule", shadowOf((WebView) rules.findViewById(R.id.webView)).getLastLoadedUrl());

        book.findViewById(R.id.addPersonText).performClick();
        PassengerActivity passengers = next(PassengerActivity.class);
        RecyclerView people = passengers.findViewById(R.id.passerRecycle);
        await("the frequent passengers", () -> people.getAdapter().getItemCount() == 1);
        row(people, 0).findViewById(R.id.selectImg).performClick();
        passengers.findViewById(R.id.passConfirmText).performClick();
        // Running the main looper lets the form apply the picked passenger before the fee line's
        // visibility is read.
        idle();
        assertEquals(View.GONE, book.findViewById(R.id.feePriceText).getVisibility());
        ((EditText) book.findViewById(R.id.contactEdit)).setText("张三");
        book.findViewById(R.id.confirmText).performClick();
        // A size of 2 means the new order has been stored; it sits at index 1, after the order the
        // server starts with.
        await("the order", () -> {
            synchronized (server.store()) {
                return server.store().table("train_orders").size() == 2;
            }
        });
        synchronized (server.store()) {
            JsonObject order = server.store().table("train_orders").get(1);
            // 74.5 is the price with no fee; the member who is not black gold is charged 76.5 for
            // the same seat.
            assertEquals("74.5", order.get("payprice").getAsString());
        }
        // the booking screen shows the seat being taken, and 10 s later the order
        await("the booking dialog", () -> ShadowDialog.getLatestDialog() instanceof TrainBookDialog);
        // The dialog stays up while the seat is being taken. Moving the main looper's clock on by
        // 10 seconds fires the delayed move to the order detail without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TrainOrdersDetailActivity detail = next(TrainOrdersDetailActivity.class);
        await("the seat held", () -> "订单待支付".equals(text(detail.getWindow().getDecorView(), R.id.tv_order_status)));
    }

    @Test
    public void chargesTheFeeToAMemberWhoIsNotBlackGold() throws Exception {
        // Member 2 replaces the member logged in by the base setup before any screen opens, so
        // every request carries the new token.
        logIn("2", "13800000002");
        trainSearch("深圳北", "广州南").findViewById(R.id.tv_search).performClick();
        View g6012 = row(trains(next(TranListActivity.class), 1), 0);
        g6012.findViewById(R.id.ll_root).performClick();
        ListView seats = g6012.findViewById(R.id.lv_seatType);
        seats.getAdapter().getView(0, null, seats).findViewById(R.id.bt_book).performClick();
        BookTrainTicketActivity book = next(BookTrainTicketActivity.class);
        await("the fee notice", () -> text(book.getWindow().getDecorView(), R.id.tv_vip_tip).startsWith("非黑金会员"));
        // Member 2's passenger is added through the trip API while the booking form is open, so
        // the passenger screen opened next has to fetch it.
        trip("member/addperson", "{\"memberId\":\"2\",\"personInfo\":{\"idtype\":\"1\",\"idnumber\":\"440301198602031236\","
                + "\"name\":\"李四\",\"bid\":\"4\",\"birthday\":\"1986-02-03\",\"mobile\":\"13800000002\",\"persontype\":\"1\"}}");
        book.findViewById(R.id.addPersonText).performClick();
        PassengerActivity passengers = next(PassengerActivity.class);
        RecyclerView people = passengers.findViewById(R.id.passerRecycle);
        await("the new passenger", () -> people.getAdapter().getItemCount() == 1);
        row(people, 0).findViewById(R.id.selectImg).performClick();
        passengers.findViewById(R.id.passConfirmText).performClick();
        idle();
        // One passenger adds a fee shown as + 2, which raises the stored pay price from 74.5 to
        // 76.5.
        assertEquals("+ 2", text(book.getWindow().getDecorView(), R.id.feePriceText));
        ((EditText) book.findViewById(R.id.contactEdit)).setText("李四");
        book.findViewById(R.id.confirmText).performClick();
        await("the order", () -> {
            synchronized (server.store()) {
                return server.store().table("train_orders").size() == 2;
            }
        });
        synchronized (server.store()) {
            assertEquals("76.5", server.store().table("train_orders").get(1).get("payprice").getAsString());
        }
    }

    @Test
    public void listsTheStationsBeforeLogIn() throws Exception {
        // Clearing the token and user id logs the member out, so the station lists and the search
        // fields have to work without a login.
        ACache.get(app).put("token", null);
        ACache.get(app).put("user_id", null);
        assertEquals("广州", text(trainSearch("深圳", "广州"), R.id.destination_text));
    }

    @Test
    public void thePlaneButtonLeavesTheTrainTab() throws Exception {
        MainActivity home = travelHome();
        ((TabLayout) home.findViewById(R.id.tabLayout)).getTabAt(1).select();
        home.findViewById(R.id.flyBtn).performClick();
        assertEquals(0, ((ViewPager) home.findViewById(R.id.viewPager)).getCurrentItem());
    }

    /** Back from adding a passenger after paging on, the list starts again at its first page. */
    @Test
    public void showsAPassengerAddedAfterPagingOn() throws Exception {
        // The passenger screen is started directly, not from a booking form, with the source extra
        // set to 4.
        PassengerActivity passengers = start(PassengerActivity.class, new Intent(app, PassengerActivity.class).putExtra("source", "4"));
        RecyclerView people = passengers.findViewById(R.id.passerRecycle);
        await("the frequent passengers", () -> people.getAdapter().getItemCount() == 1);
        // The second page comes back empty, and the loading dialog going away marks its answer.
        passengers.onLoadMore((SmartRefreshLayout) passengers.findViewById(R.id.mFilterContentView)); // pulled up
        await("the empty second page", () -> !ShadowDialog.getLatestDialog().isShowing());
        trip("member/addperson", "{\"memberId\":\"1\",\"personInfo\":{\"idtype\":\"1\",\"idnumber\":\"440301199202021237\","
                + "\"name\":\"王五\",\"bid\":\"4\",\"birthday\":\"1992-02-02\",\"mobile\":\"13800000001\",\"persontype\":\"1\"}}");
        // Pausing and resuming, as a return from another screen does, must reload from the first
        // page, so the passenger added through the trip API raises the count from 1 to 2.
        backTo(passengers);
        await("the new passenger", () -> people.getAdapter().getItemCount() == 2);
    }

    /** The caller's pick marks rows as they come; paging on keeps what the user changed. */
    @Test
    public void pagingOnKeepsTheUsersChoice() throws Exception {
        // Ten more passengers for member 1 make 11 in all: a full first page of 10, then 1 more on
        // the second page, as the counts below expect.
        synchronized (server.store()) {
            for (int i = 0; i < 10; i++) {
                server.store().insert("travel_persons", Reply.obj("memberId", "1", "bid", "4", "name", "乘客" + i, "persontype", 1, "idtype", 1));
            }
        }
        MessageEvent picked = new MessageEvent();
        // The caller's pick is one person with id 3, sent in a MessageEvent. The screen marks that
        // person as rows arrive, so the label counts 1, and row 0 is clicked as that person.
        picked.setParamsList(Collections.singletonList(new Gson().fromJson("{\"id\":3}", PersonsBean.class)));
        PassengerActivity passengers = start(PassengerActivity.class, new Intent(app, PassengerActivity.class).putExtra("source", "4").putExtra("messageEvenet", picked));
        RecyclerView people = passengers.findViewById(R.id.passerRecycle);
        await("the first page", () -> people.getAdapter().getItemCount() == 10);
        assertEquals("已选 1 人", text(passengers.getWindow().getDecorView(), R.id.selectTextDes));
        row(people, 0).findViewById(R.id.selectImg).performClick(); // the caller's pick, taken off
        passengers.onLoadMore((SmartRefreshLayout) passengers.findViewById(R.id.mFilterContentView)); // pulled up
        await("the second page", () -> people.getAdapter().getItemCount() == 11);
        // The label still counts 0 after the second page is appended, so loading more did not
        // reapply the caller's original pick.
        assertEquals("已选 0 人", text(passengers.getWindow().getDecorView(), R.id.selectTextDes));
    }

    /** A day tapped in the date dialog that is then closed is not searched. */
    @Test
    public void closingTheDateDialogKeepsTheDay() throws Exception {
        trainSearch("深圳", "广州").findViewById(R.id.tv_search).performClick();
        TranListActivity list = next(TranListActivity.class);
        trains(list, 3);
        list.findViewById(R.id.curDateText).performClick();
        idle();
        View dialog = latestDialog();
        // The target day is three days from today, matched by its day-of-month text among cells
        // with click listeners. For example, on the 10th the cell reading 13 is clicked, and cells
        // without a listener are skipped.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 3);
        // Child 1 of the calendar list is the recycler of day cells. row is called on it only to
        // measure and lay it out, so getChildAt returns its cells.
        RecyclerView days = (RecyclerView) ((ViewGroup) dialog.findViewById(R.id.calendarList)).getChildAt(1);
        row(days, 0); // laid out
        for (int i = 0; i < days.getChildCount(); i++) {
            View cell = days.getChildAt(i);
            if (cell.hasOnClickListeners() && String.valueOf(day.get(Calendar.DAY_OF_MONTH)).equals(((TextView) cell).getText().toString())) {
                cell.performClick();
                break;
            }
        }
        // Closing the dialog drops the tapped day, so the next-day button moves on from the
        // searched day and the label must read tomorrow.
        dialog.findViewById(R.id.closeBtn).performClick();
        list.findViewById(R.id.afterDayBtn).performClick();
        String tomorrow = new SimpleDateFormat("MM月dd日").format(System.currentTimeMillis() + 86400000L);
        // Only the first six characters, the MM月dd日 date, are compared, since the label may carry
        // more text after them.
        assertEquals(tomorrow, text(list.getWindow().getDecorView(), R.id.curDateText).substring(0, 6));
    }
}
