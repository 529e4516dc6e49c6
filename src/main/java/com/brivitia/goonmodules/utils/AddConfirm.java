/*
 * Callback with a single no-argument method for confirming an add action.
 */
package com.brivitia.goonmodules.utils;

public interface AddConfirm {
    void AddInfoConfirm();
}
