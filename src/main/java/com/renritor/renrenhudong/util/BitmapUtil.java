package com.renritor.renrenhudong.util;

/**
 * The app's name for commonlibrary's {@link com.brivitia.commonlibrary.util.BitmapUtil}.
 */
public class BitmapUtil extends com.brivitia.commonlibrary.util.BitmapUtil {
}
