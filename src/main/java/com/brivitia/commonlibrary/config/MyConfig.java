/*
 * Mutable static globals read and written anywhere in the app: current longitude and latitude,
 * four search keywords starting empty, a calendar type, and a request tag starting at 1.
 */
package com.brivitia.commonlibrary.config;

public class MyConfig {

    //定位相关变量
    public static double curLon;
    public static double curLat;
    /*搜索框中关键词*/
    public static String searchTitle1 = "";
    public static String searchTitle2 = "";

    public static String searchTitle3 = "";

    public static String searchTitle4 = "";
    public static int calendarType;
    public static int requestTag = 1;


}
