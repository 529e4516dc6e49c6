package com.brivitia.winshop.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates of the hotel screens: days as "yyyy-MM-dd", times of day as "HH:mm".
 */
public class SimpleDateUtil {
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    private static SimpleDateFormat dayFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    private static SimpleDateFormat timeFormat() {
        return new SimpleDateFormat("HH:mm", Locale.CHINA);
    }

    public static String getCurDate() {
        return dayFormat().format(new Date());
    }

    public static String getCurHourse() {
        return timeFormat().format(new Date());
    }

    /**
     * "2020-03-05" gives "03月05日"; a day that does not parse gives "".
     */
    public static String getYearAndMonth(String date) {
        try {
            return new SimpleDateFormat("MM月dd日", Locale.CHINA).format(dayFormat().parse(date));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Nights from start to end; 0 when either does not parse.
     */
    public static int getGapCount(String start, String end) {
        try {
            long gap = dayFormat().parse(end).getTime() - dayFormat().parse(start).getTime();
            return (int) Math.round(gap / (24 * 3600 * 1000.0));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * 今天, 明天 or 后天 for the next days, otherwise the weekday such as 周三; "" when the day does
     * not parse.
     */
    public static String getDayName(String date) {
        int gap = getGapCount(getCurDate(), date);
        if (gap >= 0 && gap <= 2 && !getYearAndMonth(date).isEmpty()) {
            return new String[]{"今天", "明天", "后天"}[gap];
        }
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dayFormat().parse(date));
            return WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
        } catch (Exception e) {
            return "";
        }
    }

    public static String getOnlyDayName(String date) {
        return getDayName(date);
    }

    /**
     * Whether now lies between inTime and outTime with at least an hour left before outTime.
     */
    public static boolean hourMinuteBetween(String now, String inTime, String outTime) throws ParseException {
        long cur = timeFormat().parse(now).getTime();
        return cur >= timeFormat().parse(inTime).getTime() && cur + 3600 * 1000 <= timeFormat().parse(outTime).getTime();
    }

    /**
     * Stays of hours each, one starting every whole hour from start (rounded up to the hour) that
     * end by end: hours 2, "13:20", "18:00" give "14:00~16:00", "15:00~17:00", "16:00~18:00".
     */
    public static String[] getTimeRangleArray(int hours, String start, String end) {
        List<String> ranges = new ArrayList<>();
        try {
            Calendar from = Calendar.getInstance();
            from.setTime(timeFormat().parse(start));
            if (from.get(Calendar.MINUTE) > 0) {
                from.set(Calendar.MINUTE, 0);
                from.add(Calendar.HOUR_OF_DAY, 1);
            }
            long last = timeFormat().parse(end).getTime();
            Calendar to = (Calendar) from.clone();
            to.add(Calendar.HOUR_OF_DAY, Math.max(hours, 1));
            while (to.getTimeInMillis() <= last) {
                ranges.add(timeFormat().format(from.getTime()) + "~" + timeFormat().format(to.getTime()));
                from.add(Calendar.HOUR_OF_DAY, 1);
                to.add(Calendar.HOUR_OF_DAY, 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return ranges.toArray(new String[0]);
    }
}
