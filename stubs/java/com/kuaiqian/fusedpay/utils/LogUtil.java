// Stand-in for the Kuaiqian fused-pay SDK's LogUtil: its debug-logging switch.
package com.kuaiqian.fusedpay.utils;

public class LogUtil {
    public static boolean isDebug;
}
