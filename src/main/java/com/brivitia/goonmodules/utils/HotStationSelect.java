/*
 * Click callback that passes only a name as a string.
 */
package com.brivitia.goonmodules.utils;

public interface HotStationSelect {
    void itemClick(String name);
}
