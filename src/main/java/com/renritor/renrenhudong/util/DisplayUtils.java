package com.renritor.renrenhudong.util;

/**
 * The app's name for commonlibrary's {@link com.brivitia.commonlibrary.util.DisplayUtils}.
 */
public class DisplayUtils extends com.brivitia.commonlibrary.util.DisplayUtils {
}
