/*
 * Reads the hardware address of the interface named wlan0 through NetworkInterface, and returns a
 * fixed placeholder when none is found or the lookup throws.
 */
package com.renritor.renrenhudong.util;

import android.content.Context;

import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's Wi-Fi MAC address, the device token of the customer service.
 */
public class MacUtil {
    private static final String UNKNOWN = "02:00:00:00:00:00";

    public static String getMac(Context context) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                // Only wlan0 counts; interfaces without a hardware address are skipped.
                if (!"wlan0".equalsIgnoreCase(nif.getName()) || mac == null) {
                    continue;
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    // Each byte becomes two uppercase hex digits, colon-separated: bytes 0x0A,
                    // 0xFF give "0A:FF".
                    sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UNKNOWN;
    }
}
