/*
 * Click callback that passes two strings, a position and a name.
 */
package com.brivitia.goonmodules.utils;

public interface HotSelect {
    void itemClick(String position, String name);
}
