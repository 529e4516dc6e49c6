package com.brivitia.winshop.utils;

/**
 * The hotel screens' date helpers: commonlibrary's SimpleDateUtil, under the name these screens
 * import.
 */
public class SimpleDateUtil extends com.brivitia.commonlibrary.util.SimpleDateUtil {
}
