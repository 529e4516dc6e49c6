/*
 * Tests the hotel result list that the home's find button opens, against a local test server
 * started for each test. filter drives the drop-down menu by position: it taps a tab by its label,
 * then works in that tab's panel, taken from the menu's third child, which holds the panels in
 * order: location at 0, price at 1 and sort at 2. The keyword test goes to the keyword screen and
 * back, checking that the typed word both reruns the search and stays as a history tag.
 */
package com.brivitia.winshop;

import static com.brivitia.winshop.HotelScreens.next;
import static com.brivitia.winshop.HotelScreens.openHome;
import static com.brivitia.winshop.HotelScreens.rows;
import static com.brivitia.winshop.HotelScreens.tap;
import static com.brivitia.winshop.HotelScreens.until;
import static com.brivitia.winshop.HotelScreens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.model.WinShopSearchParams;
import com.renritor.renrenhudong.testing.TestBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.server.StandInServer;

/**
 * The result list the home's find button opens: the drop-down filter, and the keyword screen.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelResultsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer server;

    @Before
    public void startBackend() throws Exception {
        server = TestBackend.start(app, "1");
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    private WinShopSearchActivity results() throws Exception {
        MainActivity home = openHome(app);
        tap(home.findViewById(R.id.tv_find_win));
        return next(WinShopSearchActivity.class, app);
    }

    private static String first(RecyclerView list) {
        return ((TextView) list.getChildAt(0).findViewById(R.id.shop_item_shop)).getText().toString();
    }

    /** Opens a tab of the drop-down, picks a row of its left list and confirms. */
    private static void filter(WinShopSearchActivity results, String tab, int panel, int row) throws Exception {
        View menu = results.findViewById(R.id.dropDownMenu);
        tap(withText(menu, tab));
        // The menu's third child holds one panel per tab; panel picks the one the tapped tab
        // opened.
        View shown = ((ViewGroup) ((ViewGroup) menu).getChildAt(2)).getChildAt(panel);
        ListView left = shown.findViewById(R.id.lv_left);
        // Clicks the row through the list's item-click path with a freshly built row view, using
        // the row index as both position and id.
        left.performItemClick(left.getAdapter().getView(row, null, left), row, row);
        tap(shown.findViewById(R.id.okBtn));
    }

    @Test
    public void theDropDownSortsAndNarrowsTheResults() throws Exception {
        WinShopSearchActivity results = results();
        RecyclerView list = rows(results.findViewById(R.id.search_win_recycler), 2);
        assertEquals("深圳福田悦居酒店", first(list));

        filter(results, "智能排序", 2, 3);
        // Row 3 of the sort panel puts 深圳南山海景公寓 first; the new order is waited for rather than
        // read at once.
        until(() -> "深圳南山海景公寓".equals(first(list)));
        // The menu then shows the chosen sort's text.
        withText(results.findViewById(R.id.dropDownMenu), "高价优先");

        filter(results, "位置区域", 0, 0);
        // The first location leaves only one hotel, and rows waits for that count before the first
        // name is read.
        rows(list, 1);
        assertEquals("深圳福田悦居酒店", first(list));
    }

    @Test
    public void aSortKeepsTheHourlyRoomSearch() throws Exception {
        MainActivity home = openHome(app);
        ((TabLayout) home.findViewById(R.id.tab_goods)).getTabAt(1).select();
        tap(home.findViewById(R.id.tv_find_win));
        WinShopSearchActivity results = next(WinShopSearchActivity.class, app);
        // The search model the results screen was started with; its selectType is checked once the
        // sort has been applied.
        WinShopSearchParams sent = (WinShopSearchParams) results.getIntent().getSerializableExtra("searchModel");
        rows(results.findViewById(R.id.search_win_recycler), 1);
        filter(results, "智能排序", 2, 3);
        withText(results.findViewById(R.id.dropDownMenu), "高价优先");
        assertEquals(Integer.valueOf(2), sent.getSelectType());
    }

    @Test
    public void thePriceTabShowsTheStarTags() throws Exception {
        View menu = results().findViewById(R.id.dropDownMenu);
        tap(withText(menu, "价格"));
        // Index 1 is the price panel, and its star tags show as soon as the tab opens.
        withText(((ViewGroup) ((ViewGroup) menu).getChildAt(2)).getChildAt(1), "豪华/五星");
    }

    @Test
    public void aKeywordFromTheKeywordScreenSearchesAgainAndStaysInTheHistory() throws Exception {
        WinShopSearchActivity results = results();
        RecyclerView list = rows(results.findViewById(R.id.search_win_recycler), 2);
        tap(results.findViewById(R.id.searchTextView));
        WinHistorySearchActivity keywords = next(WinHistorySearchActivity.class, app);
        // The keyword screen lists three rows, one of them showing 悦居.
        rows(keywords.findViewById(R.id.recyclerView), 3);
        withText(keywords.findViewById(R.id.recyclerView), "悦居");

        ((EditText) keywords.findViewById(R.id.contentEdit)).setText("海景");
        tap(keywords.findViewById(R.id.searchOpration));
        // Searching closes the keyword screen, and the results screen reruns its search with the
        // typed word.
        assertTrue(keywords.isFinishing());
        rows(list, 1);
        assertEquals("深圳南山海景公寓", first(list));
        // The search bar then shows the word the search used.
        assertEquals("海景", ((TextView) results.findViewById(R.id.searchTextView)).getText().toString());

        tap(results.findViewById(R.id.searchTextView));
        WinHistorySearchActivity again = next(WinHistorySearchActivity.class, app);
        // On the keyword screen's next opening the word is kept as a history tag, and tapping it
        // closes the screen as the search button did.
        tap(withText(again.findViewById(R.id.historyTag), "海景"));
        assertTrue(again.isFinishing());
    }
}
