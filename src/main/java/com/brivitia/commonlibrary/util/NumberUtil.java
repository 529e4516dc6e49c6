/*
 * Formats doubles for display by turning them into BigDecimal through their shortest decimal
 * string and rounding half up to a fixed number of places. The price helpers differ only in
 * whether trailing zeros are kept.
 */
package com.brivitia.commonlibrary.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数字与价格的显示格式。Rounding works on the decimal text of the value, so 2.675 rounds to 2.68.
 */
public class NumberUtil {

    /**
     * 保留两位小数，例如 3.1 得到 "3.10"
     */
    public static String twoPoint(double value) {
        // 3.14159 becomes "3.14" and 2.005 becomes "2.01"; toPlainString keeps large values out of
        // exponent form.
        return decimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 价格：两位小数，例如 12.5 得到 "12.50"
     */
    public static String formatPrice(double value) {
        return twoPoint(value);
    }

    /**
     * 最多两位小数并去掉末尾的0，整数不带小数点：8.0 得到 "8"，8.5 得到 "8.5"，2.345 得到 "2.35"
     */
    public static String formatPriceInt(double value) {
        BigDecimal rounded = decimal(value).setScale(2, RoundingMode.HALF_UP);
        // A value that rounds to zero, such as 0.001 or -0.004, prints as "0".
        if (rounded.signum() == 0) {
            return "0";
        }
        // stripTrailingZeros alone would print 100 as "1E+2"; toPlainString gives "100".
        return rounded.stripTrailingZeros().toPlainString();
    }

    /**
     * 价格的显示，规则同formatPriceInt：例如 "12.50" 得到 "12.5"，"100.00" 得到 "100"
     */
    public static String toPrice(double value) {
        return formatPriceInt(value);
    }

    /**
     * 同上，接口返回的字符串价格；空串或不是数字时原样返回
     */
    public static String toPrice(String value) {
        try {
            return formatPriceInt(Double.parseDouble(value));
        } catch (NullPointerException | NumberFormatException e) {
            return value;
        }
    }

    /**
     * 保留一位小数，四舍五入：1.25 得到 "1.3"
     */
    public static String doubleToOne(double value) {
        return decimal(value).setScale(1, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 保留一位小数，向上进位：1.21 得到 "1.3"
     */
    public static String doubleToUp(double value) {
        // UP rounds away from zero, so -1.21 gives "-1.3", while 1.20 stays "1.2".
        return decimal(value).setScale(1, RoundingMode.UP).toPlainString();
    }

    private static BigDecimal decimal(double value) {
        // Going through the string avoids the exact binary value that new BigDecimal(double) would
        // use, where 0.1 is 0.1000000000000000055....
        return new BigDecimal(String.valueOf(value));
    }
}
