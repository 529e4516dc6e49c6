/*
 * Static display-formatting helpers that keep no state. They turn a distance into meters or
 * kilometers text, add grouping spaces to phone numbers, and map star counts to Chinese numerals.
 */
package com.brivitia.winshop.utils;

import com.brivitia.commonlibrary.util.NumberUtil;
import com.brivitia.commonlibrary.util.StringUtils;

public class SimpleStringUtil {

    /**
     * 将距离转换成公里数
     */
    public static String getChangeDistance(double distance) {
        String distanceString = "<500m";
        // Below 500 gives "<500m". Above 1000, the value is divided by 1000 and "km" is appended,
        // so 2500 gives NumberUtil.doubleToOne(2.5) + "km". From 500 to 1000 inclusive, the text
        // stays in meters.
        if (distance < 500) {
            distanceString = "<500m";
        } else if (distance > 1000) {
            distanceString = NumberUtil.doubleToOne(distance / 1000) + "km";
        } else {
            distanceString = NumberUtil.doubleToOne(distance) + "m";
        }
        return distanceString;
    }

    /**
     * 将手机号码中加入空格
     */
    public static String formatPhone(String phone){
        if (StringUtils.isBlank(phone)){
            return phone;
        }
        int phoneLegth = phone.length();
        StringBuffer sBuffer = new StringBuffer();
        for (int i=0;i< phoneLegth; i++){
            // Characters at indexes 3 and 8 are kept even when they are spaces, while other spaces
            // are dropped. When the buffer reaches length 4 or 9, a space goes before its last
            // character unless that character is already a space. So "13812345678" gives "138 1234
            // 5678", and "138 1234 5678" comes back unchanged.
            if (i == 3 || i==8){
            }else if (phone.charAt(i) ==' '){
                continue;
            }
            sBuffer.append(phone.charAt(i));
            if ((sBuffer.length() ==4 || sBuffer.length() ==9)){
                if (sBuffer.charAt(sBuffer.length() -1) == ' '){
                    continue;
                }
                sBuffer.insert(sBuffer.length()-1,' ');
            }
        }
        return sBuffer.toString();
    }

    /**
     * 将星级转换为汉字评级
     */
    public static String getStarLevel(int star){
        String starLevel = "";
        // Any value outside 1 to 7 returns the empty string.
        switch (star){
            case 1:
                starLevel = "一";
                break;
            case 2:
                starLevel = "二";
                break;
            case 3:
                starLevel = "三";
                break;
            case 4:
                starLevel = "四";
                break;
            case 5:
                starLevel = "五";
                break;
            case 6:
                starLevel = "六";
                break;
            case 7:
                starLevel = "七";
                break;
        }
        return starLevel;
    }
}
