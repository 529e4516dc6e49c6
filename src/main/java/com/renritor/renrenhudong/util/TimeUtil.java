/*
 * Converts between second-based Unix timestamps, Date objects and display strings, and reads
 * calendar fields from timestamps. Nearly every timestamp method first calls stampToTime to turn
 * seconds into a Date, then either reads a field from a Calendar or formats the Date with
 * SimpleDateFormat. Calendar.getInstance and SimpleDateFormat use the device's default time zone
 * and locale, so the same timestamp can give different fields on differently configured devices.
 * The only shared state is FORMAT_FULL, which getYear relies on.
 */
package com.renritor.renrenhudong.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间转换
 */
public class TimeUtil {
    /**
     * getYear takes the first four characters of a string formatted with this pattern, so the
     * pattern must keep starting with the four-digit year.
     */
    public static  String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss.S";

    //以时间戳来获取周
    public static String stampToWeek(long stamp) {
        String want = null;
        Calendar c = Calendar.getInstance();
        c.setTime(stampToTime(stamp));
        // Calendar numbers Sunday as 1 through Saturday as 7, which is the order of the branches
        // below.
        int i = c.get(Calendar.DAY_OF_WEEK);
        if (i == 1) {
            want = "周日";
        } else if (i == 2) {
            want = "周一";
        } else if (i == 3) {
            want = "周二";
        } else if (i == 4) {
            want = "周三";
        } else if (i == 5) {
            want = "周四";
        } else if (i == 6) {
            want = "周五";
        } else if (i == 7) {
            want = "周六";
        }
        return want;
    }
    /**
     * Like the one-argument version, but puts the caller's text in front of the single day
     * character instead of the fixed prefix.
     */
    public static String stampToWeek(long stamp,String text) {
        String want = null;
        Calendar c = Calendar.getInstance();
        c.setTime(stampToTime(stamp));
        int i = c.get(Calendar.DAY_OF_WEEK);
        if (i == 1) {
            want = text+"日";
        } else if (i == 2) {
            want = text+"一";
        } else if (i == 3) {
            want = text+"二";
        } else if (i == 4) {
            want = text+"三";
        } else if (i == 5) {
            want = text+"四";
        } else if (i == 6) {
            want = text+"五";
        } else if (i == 7) {
            want = text+"六";
        }
        return want;
    }

    /**
     * Returns the raw Calendar value, 1 for Sunday through 7 for Saturday, not a Monday-based
     * index.
     */
    public static int stampToWeekNum(long stamp) {
        Calendar c = Calendar.getInstance();
        c.setTime(stampToTime(stamp));
        return c.get(Calendar.DAY_OF_WEEK);
    }

    //时间转时间戳
    public static long timeToStamp(Date date) {
        // Integer division drops the milliseconds, so 1500 ms and 1999 ms both give 1.
        return date.getTime()/1000;
    }

    //时间戳转时间
    public static Date stampToTime(long stamp) {
        // Input is seconds; multiplying by 1000 gives the milliseconds Date expects, so 2 becomes
        // 2000.
        return new Date(Long.parseLong(String.valueOf(stamp * 1000l)));
    }

    public static String getSystemTimeStamp() {
       // Zero-pads to at least ten digits, so a value of 5 would print as 0000000005; longer
       // values are not cut.
       return String.format("%010d",System.currentTimeMillis() / 1000);
    }

    /**
     * 日期时间戳转年月日时分秒分别属性
     * @param str_date   时间戳
     * @param str_type   day、month、year、hour、minute 或 second
     */
    public static int getTimeDetail(long str_date, String str_type) {
        Date date = TimeUtil.stampToTime(str_date);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int i_day = cal.get(Calendar.DAY_OF_MONTH);
        // Calendar months start at 0, so January reads 0 and is returned as 1.
        int i_month = cal.get(Calendar.MONTH) + 1;
        int i_year = cal.get(Calendar.YEAR);

        int i_hour = cal.get(Calendar.HOUR_OF_DAY);
        int i_minute = cal.get(Calendar.MINUTE);
        int i_second = cal.get(Calendar.SECOND);
        // str_type must not be null, because equals is called on it; any unrecognized type falls
        // through to 0.
        if (str_type.equals("day")) {
            return i_day;
        } else if (str_type.equals("month")) {
            return i_month;
        } else if (str_type.equals("year")) {
            return i_year;
        } else if (str_type.equals("hour")) {
            return i_hour;
        } else if (str_type.equals("minute")) {
            return i_minute;
        } else if (str_type.equals("second")) {
            return i_second;
        } else {
            return 0;
        }
    }


    /** 将字符串转为日期 */
    public static Date strToDate(String dateStr) {
        // The pattern separates hour, minute and second with hyphens, so input using colons fails
        // to parse and the method returns null after printing the stack trace.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
        try {
            return dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 将日期转为字符串 */
    public static String dateToStr(Date time) {
        // Only the date part is kept; the time of day is dropped.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(time);
    }
    /**
     * 将秒级时间戳按给定格式转成字符串
     */
    public static String longToStr(long time,String format){
        SimpleDateFormat sdf=new SimpleDateFormat(format);
        // time is in seconds, unlike Date's milliseconds, hence the multiplication.
        Date date=new Date(time*1000);
        return sdf.format(date);
    }


    /**
     * 将传入的秒数转为分钟：秒钟
     */
    public static String sed2sedminu(int value){
        String text="";
        // Each part is padded to two digits: 125 gives 2 minutes and 5 seconds, printed as 02:05,
        // and 45 gives 00:45. Minutes above 99 keep all their digits, so 6000 gives 100:00.
        if(value>=60){
            int i1=value/60;
            int i2=value%60;
            if(i1>9){
                if(i2>9){
                    text=i1+":"+i2;
                }else{
                    text=i1+":0"+i2;
                }
            }else{
                if(i2>9){
                    text="0"+i1+":"+i2;
                }else{
                    text="0"+i1+":0"+i2;
                }
            }

        }else{
            if(value>9){
                text="00:"+value;
            }else{
                text="00:0"+value;
            }
        }
        return text;
    }

    //获取年
    public static String getYear(long time){
        Date date = stampToTime(time);
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_FULL);
        String strDate = sdf.format(date);
        return strDate.substring(0,4);
    }

    //获取月
    public static int getMonth(long time){
        Date date = stampToTime(time);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int month = cal.get(Calendar.MONTH)+1; //0开始的
        return month;
    }

    //获取日
    public static int getDay(long time){
        Date date = stampToTime(time);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    //获取时
    public static int getHour(long time){
        Date date = stampToTime(time);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.HOUR_OF_DAY);
    }

    //获取分
    public static int getMinute(long time){
        Date date = stampToTime(time);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.MINUTE);
    }

    //获取秒
    public static int getSecond(long time){
        Date date = stampToTime(time);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.SECOND);
    }

    //获取毫秒
    public static long getMillis(long time){
        Date date = stampToTime(time);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Returns the same instant in milliseconds, so a stamp of 3 gives 3000.
        return cal.getTimeInMillis();
    }
}
