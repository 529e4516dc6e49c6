/*
 * Holds shared static state for the travel screens along with a few helpers. The shared state is a
 * train station, a flight city, and a string recording which page opened location. Setters
 * overwrite these fields and getters return whatever was last stored, or null. toDate parses GMT
 * timestamps with milliseconds, getSenecds builds on it, and checkPhoneNumber tests a fixed mobile
 * pattern.
 */
package com.brivitia.goonmodules.utils;

import com.brivitia.goonmodules.model.FlightCityModel;
import com.brivitia.goonmodules.model.TrainsStation;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class DataUtil {

    public static TrainsStation trainLocal; // 火车存储起始到达使用

    public static FlightCityModel flightLocal; // 机票共同赋值

    /**
     * Defaults to "1" until setType runs, and every caller shares it.
     */
    private static String mType = "1";

    /**
     * Returns target minus now in milliseconds, positive for a future time and negative once it
     * has passed; str must match toDate's pattern, because toDate returns null for anything else.
     */
    public static long getSenecds(String str) {
        Date shijian = toDate(str);
        Date date = new Date(System.currentTimeMillis());
        return shijian.getTime() - date.getTime();
    }

    /**
     * 将Date日期转化成long类型
     *
     * @param date 准备将要被转化的date日期
     * @return 返回的是被转化的long类型的毫秒数
     */
    public static long dateToLong(Date date) {
        return date.getTime();
    }

    /**
     * 将时间转换为时间器
     *
     * @param str
     * @return
     */
    public static Date toDate(String str) {
        try {
            // Creates a new formatter on each call because SimpleDateFormat holds mutable parse
            // state; using GMT makes the parsed instant independent of the device time zone.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
            format.setTimeZone(TimeZone.getTimeZone("GMT"));

            Date date = format.parse(str);

            return date;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * 验证手机号是否正确
     *
     * @param phoneNumber 手机号
     * @return true 格式正确 false 格式错误
     * @throws PatternSyntaxException 正则表达式异常
     */
    public static boolean checkPhoneNumber(String phoneNumber) throws PatternSyntaxException {
        // Accepts exactly 11 digits that start with 1 and have a second digit from 3 to 9; a
        // number beginning 12, or one carrying a leading +86, fails.
        String REGEX_MOBILE_SIMPLE = "^1[3-9]\\d{9}$";
        Pattern p = Pattern.compile(REGEX_MOBILE_SIMPLE);
        Matcher m = p.matcher(phoneNumber);
        return m.matches();
    }

    /**
     * 设置机票城市数据
     *
     * @param flightLocal 出发地点
     */
    public static void setFlightLocalData(FlightCityModel flightLocal) {
        DataUtil.flightLocal = flightLocal;
    }

    /**
     * 设置火车站城市数据
     *
     * @param trainLocal 出发地点
     */
    public static void setTrainLocalData(TrainsStation trainLocal) {
        DataUtil.trainLocal = trainLocal;
    }

    /**
     * 获取机票共享数据
     *
     * @return 获取当前城市
     */
    public static FlightCityModel getFlightLocalData() {
        if (flightLocal != null) {
            return flightLocal;
        }
        return null;
    }

    /**
     * 获取火车票共享数据
     *
     * @return 获取火车站
     */
    public static TrainsStation getTrainLocalData() {
        if (trainLocal != null) {
            return trainLocal;
        }
        return null;
    }

    /**
     * 哪个页面进入定位
     * @param type
     */
    public static void setType(String type){
        mType = type;
    }

    /**
     * 获取哪个页面进入定位
     * @return
     */
    public static String getType(){
        return mType;
    }

}
