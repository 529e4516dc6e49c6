/*
 * Does arithmetic on doubles through BigDecimal built from each operand's decimal string and
 * converts back, so results match decimal arithmetic up to the final double conversion.
 */
package com.brivitia.commonlibrary.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 金额的精确加减乘除：按十进制计算，避免double的误差(0.1 + 0.2 得到 0.3)
 */
public class PriceUtil {

    public static double addDouble(double v1, double v2) {
        return decimal(v1).add(decimal(v2)).doubleValue();
    }

    public static double subDouble(double v1, double v2) {
        return sub(v1, v2).doubleValue();
    }

    /**
     * Returns the exact BigDecimal difference, which subDouble converts to double.
     */
    public static BigDecimal sub(double v1, double v2) {
        return decimal(v1).subtract(decimal(v2));
    }

    public static double mulDouble(double v1, double v2) {
        return decimal(v1).multiply(decimal(v2)).doubleValue();
    }

    /**
     * 除法，结果四舍五入保留scale位小数：divDouble(8.5, 10, 3) 得到 0.85
     */
    public static double divDouble(double v1, double v2, int scale) {
        // A zero divisor throws ArithmeticException; the quotient is rounded half up at scale
        // places before becoming a double, so divDouble(2, 3, 2) is 0.67.
        return decimal(v1).divide(decimal(v2), scale, RoundingMode.HALF_UP).doubleValue();
    }

    private static BigDecimal decimal(double value) {
        return new BigDecimal(String.valueOf(value));
    }
}
