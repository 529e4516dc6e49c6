package com.renritor.renrenhudong.util;

import java.math.BigDecimal;

/**
 * Sizes of the image caches, as the settings screen shows them.
 */
public class GlideUtils {

    /** "0K", "512.00KB", "1.50MB", ... */
    public static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        double value = kiloByte;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
