package com.renritor.renrenhudong.util;

/**
 * The app's name for commonlibrary's {@link com.brivitia.commonlibrary.util.DeviceUtil}.
 */
public class DeviceUtil extends com.brivitia.commonlibrary.util.DeviceUtil {
}
