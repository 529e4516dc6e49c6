package com.renritor.renrenhudong.util;

/**
 * The app's name for commonlibrary's {@link com.brivitia.commonlibrary.util.SPUtils}.
 */
public class SPUtils extends com.brivitia.commonlibrary.util.SPUtils {
}
