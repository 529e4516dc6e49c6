/*
 * Builds and parses calendar dates and clock times. Each conversion makes a new SimpleDateFormat
 * in the device's default time zone and locale, and day arithmetic goes through Calendar so month
 * ends and daylight-saving changes roll over correctly. Clock times are reduced to minutes since
 * midnight for comparison and slot building. Bad input gives null, 0, an empty string or the input
 * back instead of an exception, except in hourMinuteBetween, which throws ParseException.
 */
package com.brivitia.commonlibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 日期工具类。Dates travel as "yyyy-MM-dd" strings and times of day as "HH:mm"; timestamps are
 * milliseconds.
 */
public class SimpleDateUtil {
    private static final String DAY = "yyyy-MM-dd";
    /**
     * Indexed by Calendar.DAY_OF_WEEK minus 1, so Sunday comes first in both arrays.
     */
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final String[] WEEK1 = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
    /**
     * 日期窗口的天数(低价日历等)：getAfterCurDate和getPerDay都以它为准
     */
    private static final int WINDOW_DAYS = 30;

    /**
     * 今天，yyyy-MM-dd
     */
    public static String getCurDate() {
        return format(new Date(), DAY);
    }

    /**
     * 明天，yyyy-MM-dd
     */
    public static String getTomorrayDay() {
        return getNextDay(new Date());
    }

    public static String getNextDay(Date date) {
        return format(addDays(date, 1), DAY);
    }

    public static String getPreDay(Date date) {
        return format(addDays(date, -1), DAY);
    }

    /**
     * 日期窗口的最后一天：date之后第30天，yyyy-MM-dd
     */
    public static String getAfterCurDate(Date date) {
        return format(addDays(date, WINDOW_DAYS), DAY);
    }

    /**
     * 日期窗口里的每一天：从date到getAfterCurDate(date)，含两端
     */
    public static List<String> getPerDay(Date date) {
        List<String> days = new ArrayList<>();
        // The loop runs 31 times, so the list holds WINDOW_DAYS + 1 dates starting with date
        // itself.
        for (int i = 0; i <= WINDOW_DAYS; i++) {
            days.add(format(addDays(date, i), DAY));
        }
        return days;
    }

    /**
     * "2020-03-05" 得到 "03月05日"；解析不了时为""
     */
    public static String getYearAndMonth(String date) {
        Date day = parse(date, DAY);
        // The parse is lenient, so "2020-02-30" becomes "03月01日" instead of failing.
        return day == null ? "" : format(day, "MM月dd日");
    }

    /**
     * 周日..周六
     */
    public static String getWeekOfDate(Date date) {
        return WEEK[dayOfWeek(date)];
    }

    /**
     * 星期日..星期六
     */
    public static String getWeekOfDate1(Date date) {
        return WEEK1[dayOfWeek(date)];
    }

    /**
     * 今天、明天、后天，其他日子为周几；解析不了时为""
     */
    public static String getDayName(String date) {
        Date day = parse(date, DAY);
        if (day == null) {
            return "";
        }
        // The gap runs from today to date, so yesterday gives -1 and falls through to a weekday
        // name.
        int gap = getGapCount(getCurDate(), date);
        if (gap == 0) {
            return "今天";
        } else if (gap == 1) {
            return "明天";
        } else if (gap == 2) {
            return "后天";
        }
        return getWeekOfDate(day);
    }

    /**
     * 同getDayName
     */
    public static String getOnlyDayName(String date) {
        return getDayName(date);
    }

    /**
     * 两个日期相隔的天数(住几晚)：2020-03-05到2020-03-07为2；解析不了时为0
     */
    public static int getGapCount(String startDate, String endDate) {
        Date start = parse(startDate, DAY);
        Date end = parse(endDate, DAY);
        if (start == null || end == null) {
            return 0;
        }
        // Rounding the millisecond difference instead of truncating absorbs a 23- or 25-hour day
        // across a daylight-saving change.
        return (int) Math.round((end.getTime() - start.getTime()) / (24 * 60 * 60 * 1000.0));
    }

    /**
     * 当前时刻，HH:mm
     */
    public static String getCurHourse() {
        return format(new Date(), "HH:mm");
    }

    /**
     * 当前时刻在入住时间之后，且离离店时间至少还有1小时(HH:mm)
     */
    public static boolean hourMinuteBetween(String curTime, String inTime, String outTime) throws ParseException {
        int cur = minutes(curTime);
        // With in 12:00 and out 18:00, 17:00 passes and 17:01 does not, since 17:01 plus 60
        // minutes goes past 18:00; a malformed time throws ParseException from minutes.
        return cur >= minutes(inTime) && cur + 60 <= minutes(outTime);
    }

    /**
     * 钟点房可选的时段"开始~结束"：从startTime起(不在整点时取下一个整点)每小时一个，住timeCount小时，不晚于endTime结束。
     * 例如 (2, "13:20", "18:00") 得到 14:00~16:00、15:00~17:00、16:00~18:00
     */
    public static String[] getTimeRangleArray(int timeCount, String startTime, String endTime) {
        List<String> times = new ArrayList<>();
        try {
            // Adding 59 and dividing by 60 rounds up to a whole hour: 13:20 is 800 minutes, giving
            // 840, which is 14:00, while 13:00 stays 780.
            int start = (minutes(startTime) + 59) / 60 * 60;
            int end = minutes(endTime);
            // A slot is kept only if it ends by endTime, so 2 hours with an end of 18:00 makes
            // 16:00 the last start; when nothing fits, the array is empty.
            for (int t = start; t + timeCount * 60 <= end; t += 60) {
                times.add(hourMinute(t) + "~" + hourMinute(t + timeCount * 60));
            }
        } catch (ParseException e) {
            // Both times are read before the loop, so a bad time string leaves the list empty.
            e.printStackTrace();
        }
        return times.toArray(new String[0]);
    }

    /**
     * "yyyy-MM-dd HH:mm[:ss]" 的毫秒时间戳；解析不了时为0
     */
    public static long getStringToDate(String dateTime) {
        // The seconds pattern is tried first, because the minutes pattern would also accept a
        // string with seconds and drop them.
        Date date = parse(dateTime, "yyyy-MM-dd HH:mm:ss");
        if (date == null) {
            date = parse(dateTime, "yyyy-MM-dd HH:mm");
        }
        return date == null ? 0 : date.getTime();
    }

    /**
     * "yyyy-MM-dd" 当天零点的毫秒时间戳；解析不了时为0
     */
    public static long getStringToData(String date) {
        Date day = parse(date, DAY);
        // Midnight in the device's time zone.
        return day == null ? 0 : day.getTime();
    }

    public static long getCurTimeLong() {
        return System.currentTimeMillis();
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 得到 "HH:mm"；解析不了时原样返回
     */
    public static String getHHmmss(String dateTime) {
        // The minutes pattern accepts input with or without seconds, since parsing ignores
        // trailing text.
        Date date = parse(dateTime, "yyyy-MM-dd HH:mm");
        return date == null ? dateTime : format(date, "HH:mm");
    }

    /**
     * 用时(分钟数) "330" 得到 "5时30分"，不满一小时为 "45分"；不是数字时为null
     */
    public static String getHourMinutes(String costMinutes) {
        try {
            // trim lets " 90 " through; a negative total has hours of 0 or less and prints as
            // plain minutes, so -90 gives "-90分".
            int total = Integer.parseInt(costMinutes.trim());
            int hours = total / 60;
            // 330 gives 5 hours and a remainder of 30; 60 gives "1时0分", keeping the zero minutes.
            return hours > 0 ? hours + "时" + total % 60 + "分" : total + "分";
        } catch (NullPointerException | NumberFormatException e) {
            return null;
        }
    }

    private static int minutes(String hourMinute) throws ParseException {
        // Only the first two parts are read, so "09:30:15" counts as 570 minutes.
        String[] parts = hourMinute.trim().split(":");
        try {
            return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
        } catch (RuntimeException e) {
            throw new ParseException(hourMinute, 0);
        }
    }

    private static String hourMinute(int minutes) {
        // 840 gives "14:00".
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    private static int dayOfWeek(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an index
        // from 0 to 6 into WEEK and WEEK1.
        return calendar.get(Calendar.DAY_OF_WEEK) - 1;
    }

    private static Date addDays(Date date, int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar rolls over month and year: 2020-02-28 plus one day is 2020-02-29, and
        // 2020-12-31 plus one is 2021-01-01.
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    private static String format(Date date, String pattern) {
        // SimpleDateFormat keeps mutable state, so one is made per call instead of being shared
        // between threads.
        return new SimpleDateFormat(pattern).format(date);
    }

    private static Date parse(String text, String pattern) {
        // Null gives null here rather than reaching the formatter.
        if (text == null) {
            return null;
        }
        try {
            // Parsing is lenient and stops at the end of the pattern, so out-of-range fields roll
            // over and trailing text, such as a time after a date, is ignored.
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
