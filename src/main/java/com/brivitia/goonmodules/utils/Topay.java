/*
 * Callback that takes an info string and an int position.
 */
package com.brivitia.goonmodules.utils;

public interface Topay {
    void GoAliPay(String info,int position);
}
