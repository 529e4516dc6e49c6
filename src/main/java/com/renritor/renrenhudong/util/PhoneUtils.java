package com.renritor.renrenhudong.util;

import java.util.regex.Pattern;

/**
 * Mobile phone numbers (mainland China).
 */
public class PhoneUtils {
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /** 11 digits starting with 13 to 19 */
    public static boolean isMobileNum(String mobile) {
        return mobile != null && MOBILE.matcher(mobile).matches();
    }

    /** The number with its middle four digits hidden: 138****0001 */
    public static String hideMid(String mobile) {
        if (mobile == null || mobile.length() < 11) {
            return mobile;
        }
        return mobile.substring(0, 3) + "****" + mobile.substring(7);
    }
}
