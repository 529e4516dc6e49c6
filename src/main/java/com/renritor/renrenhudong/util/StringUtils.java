package com.renritor.renrenhudong.util;

/**
 * The app's name for commonlibrary's {@link com.brivitia.commonlibrary.util.StringUtils}.
 */
public class StringUtils extends com.brivitia.commonlibrary.util.StringUtils {
}
