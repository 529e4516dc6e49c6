/*
 * Holds a single shared, mutable static string, currentNo, which starts null.
 */
package com.renritor.renrenhudong.base;

/**
 * 保存常量
 */

public class Config {
    public static String currentNo;
}
