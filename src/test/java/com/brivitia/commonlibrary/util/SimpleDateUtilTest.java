/*
 * Pins SimpleDateUtil's date arithmetic, day names, hourly-room time windows and millisecond
 * timestamps.
 */
package com.brivitia.commonlibrary.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;

public class SimpleDateUtilTest {

    @Test
    public void staysCountNightsAndNameTheNearDays() {
        // 2020 is a leap year, so 28 Feb to 29 Feb to 1 Mar is two nights.
        assertEquals(2, SimpleDateUtil.getGapCount("2020-02-28", "2020-03-01"));
        assertEquals("今天", SimpleDateUtil.getDayName(SimpleDateUtil.getCurDate()));
        assertEquals("明天", SimpleDateUtil.getDayName(SimpleDateUtil.getTomorrayDay()));
        assertEquals("", SimpleDateUtil.getDayName("--"));
        assertEquals("03月05日", SimpleDateUtil.getYearAndMonth("2020-03-05"));
        assertEquals("周四", SimpleDateUtil.getDayName("2020-03-05"));
        Calendar day = Calendar.getInstance();
        day.set(2020, Calendar.MARCH, 5);
        assertEquals("2020-03-04", SimpleDateUtil.getPreDay(day.getTime()));
        // March has 31 days, matching the 31 entries expected for a March date.
        assertEquals(31, SimpleDateUtil.getPerDay(day.getTime()).size());
        // Thirty days on: 26 days reach 31 March, and 4 more give 4 April.
        assertEquals("2020-04-04", SimpleDateUtil.getAfterCurDate(day.getTime()));
    }

    @Test
    public void hourlyRoomsNeedAnHourLeftAndFitTheirLengthBeforeCheckOut() throws Exception {
        // 20:59 leaves 61 minutes before 22:00, 21:01 leaves only 59, and 07:59 falls before the
        // 08:00 start.
        assertTrue(SimpleDateUtil.hourMinuteBetween("20:59", "08:00", "22:00"));
        assertFalse(SimpleDateUtil.hourMinuteBetween("21:01", "08:00", "22:00"));
        assertFalse(SimpleDateUtil.hourMinuteBetween("07:59", "08:00", "22:00"));
        // 13:20 rounds up to 14:00, and two-hour windows step by one hour while they end by 18:00.
        // With three hours from 08:00 only one window fits, since 09:00~12:00 runs past 11:30.
        assertArrayEquals(new String[]{"14:00~16:00", "15:00~17:00", "16:00~18:00"}, SimpleDateUtil.getTimeRangleArray(2, "13:20", "18:00"));
        assertArrayEquals(new String[]{"08:00~11:00"}, SimpleDateUtil.getTimeRangleArray(3, "08:00", "11:30"));
    }

    @Test
    public void timestampsAreMilliseconds() {
        assertEquals(60 * 60 * 1000, SimpleDateUtil.getStringToDate("2020-03-05 11:00:00") - SimpleDateUtil.getStringToDate("2020-03-05 10:00:00"));
        assertEquals(24 * 60 * 60 * 1000, SimpleDateUtil.getStringToData("2020-03-06") - SimpleDateUtil.getStringToData("2020-03-05"));
        assertEquals("10:05", SimpleDateUtil.getHHmmss("2020-03-05 10:05:00"));
        // 330 minutes is 5 × 60 + 30.
        assertEquals("5时30分", SimpleDateUtil.getHourMinutes("330"));
    }
}
