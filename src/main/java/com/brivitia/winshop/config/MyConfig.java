/*
 * Holds app-wide mutable static state: a request tag starting at 1, four search titles defaulting
 * to empty strings, a longitude and latitude pair, and a calendar type.
 */
package com.brivitia.winshop.config;

public class MyConfig {
    public static int requestTag = 1 ;
    public static String searchTitle1 = "";
    public static String searchTitle2 = "";
    public static String searchTitle3 = "";
    public static String searchTitle4 = "";
    public static double curLon ;
    public static double curLat ;
    public static int calendarType ;

}
