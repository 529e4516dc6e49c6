package com.brivitia.commonlibrary.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * 时间转换。The app's TimeUtil under the library's name (longToStr takes seconds), with
 * date2TimeStamp added.
 */
public class TimeUtil extends com.renritor.renrenhudong.util.TimeUtil {

    /**
     * 按格式解析日期字符串
     *
     * @return 毫秒时间戳，解析不了时为0
     */
    public static long date2TimeStamp(String date, String format) {
        try {
            return new SimpleDateFormat(format).parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }
}
