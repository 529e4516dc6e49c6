/*
 * Pins the text and values that NumberUtil and PriceUtil give for prices and distances.
 */
package com.brivitia.commonlibrary.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NumberUtilTest {

    @Test
    public void pricesRoundHalfUpOnTheirDecimalValue() {
        // The double nearest 2.675 lies just below it, so "2.68" holds only if rounding works on
        // the decimal value.
        assertEquals("2.68", NumberUtil.twoPoint(2.675));
        assertEquals("3.10", NumberUtil.formatPrice(3.1));
        assertEquals("8.5", NumberUtil.formatPriceInt(8.5f));
        assertEquals("2.35", NumberUtil.formatPriceInt(2.35f));
        assertEquals("8", NumberUtil.formatPriceInt(8.0));
        assertEquals("100", NumberUtil.toPrice("100.00"));
        assertEquals("12.5", NumberUtil.toPrice(12.50));
        assertEquals("", NumberUtil.toPrice(""));
    }

    @Test
    public void distancesKeepOneDecimal() {
        // Half up, 1.25 goes to 1.3, while doubleToUp below lifts any further digit, so 1.21
        // becomes 1.3.
        assertEquals("1.3", NumberUtil.doubleToOne(1.25));
        assertEquals("1.2", NumberUtil.doubleToOne(1.24));
        assertEquals("1.3", NumberUtil.doubleToUp(1.21));
        assertEquals("1.2", NumberUtil.doubleToUp(1.2));
    }

    @Test
    public void priceArithmeticIsDecimal() {
        // Plain double addition gives 0.30000000000000004 here, and a zero delta demands the exact
        // decimal result.
        assertEquals(0.3, PriceUtil.addDouble(0.1, 0.2), 0);
        assertEquals(0.7, PriceUtil.subDouble(1.0, 0.3), 0);
        assertEquals(3.3, PriceUtil.mulDouble(1.1, 3), 0);
        assertEquals(0.85, PriceUtil.divDouble(8.5, 10, 3), 0);
        assertEquals(0.33, PriceUtil.divDouble(1, 3, 2), 0);
    }
}
