/*
 * Builds the calendar view on a fresh activity and records what its selection listener reports,
 * one string per callback, in the order the callbacks arrive. Each test sets the mode, taps days
 * counted from today through tapDay, and compares the record with the dates tapDay returns, so the
 * listener must report dates in the yyyy-MM-dd form that tapDay formats.
 */
package com.brivitia.winshop;

import static com.brivitia.winshop.HotelScreens.tapDay;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.brivitia.winshop.calendarlist.CalendarList;
import com.brivitia.winshop.config.MyConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The hotel calendar's picking rules: a stay is a check-in and a later check-out, and a tap that
 * cannot end the stay starts a new one; in single mode every tap is the day.
 */
@RunWith(RobolectricTestRunner.class)
public class HotelCalendarTest {
    /**
     * Shared by the three callbacks: a range is recorded as start~end, a single day as the date
     * alone, and an unfinished stay as the word unfinished.
     */
    private final List<String> told = new ArrayList<>();

    private CalendarList calendar(int type) {
        // A static setting, written before the view is built and left set afterwards.
        MyConfig.calendarType = type;
        CalendarList calendar = new CalendarList(Robolectric.buildActivity(Activity.class).setup().get(), null);
        calendar.setOnDateSelected(new CalendarList.OnDateSelected() {
            @Override
            public void selected(String startDate, String endDate) {
                told.add(startDate + "~" + endDate);
            }

            @Override
            public void singleSelected(String date) {
                told.add(date);
            }

            @Override
            public void cancleSelected() {
                told.add("unfinished");
            }
        });
        return calendar;
    }

    @Test
    public void aStayNeedsALaterCheckOutAndAnotherTapStartsOver() throws Exception {
        CalendarList calendar = calendar(1);
        String in = tapDay(calendar, 3);
        String out = tapDay(calendar, 5);
        // Any tap after a finished stay begins a new one, so this day is only a check-in.
        String earlier = tapDay(calendar, 1);
        // The same day cannot be a later check-out, so it starts over with day 1 as check-in
        // again, which is why its returned date is not kept.
        tapDay(calendar, 1);
        String later = tapDay(calendar, 2);
        assertEquals(Arrays.asList("unfinished", in + "~" + out, "unfinished", "unfinished", earlier + "~" + later), told);
    }

    @Test
    public void singleModeTakesEachTappedDay() throws Exception {
        CalendarList calendar = calendar(0);
        String first = tapDay(calendar, 1);
        String second = tapDay(calendar, 4);
        assertEquals(Arrays.asList(first, second), told);
    }
}
