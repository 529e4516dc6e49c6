package com.renritor.renrenhudong.util;

/**
 * The app's name for commonlibrary's {@link com.brivitia.commonlibrary.util.NumberUtil}.
 */
public class NumberUtil extends com.brivitia.commonlibrary.util.NumberUtil {
}
