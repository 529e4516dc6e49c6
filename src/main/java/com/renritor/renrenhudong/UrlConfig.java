package com.renritor.renrenhudong;

/**
 * The app's server addresses. POST_URL (the API) and POST_URL_M (the H5 pages) are the production
 * hosts until HostSettingActivity, in a test channel, sets them to the hosts the tester picks.
 */
public class UrlConfig {
    public static String POST_URL = "http://api.host.example/";
    public static String POST_URL_M = "http://m.host.example";
    /** Base of the uploaded images (Qiniu keys); in test mode the API server, which serves them */
    public static String IMG_URL = "http://pic.app.example/";
    /** The travel H5 pages (trains and planes, GoOnActivity) and their page after payment */
    public static String GO_ON_URL = "http://m.trip-service.example/index.html";
    public static String PAY_OK_JUMP = "#/payOk?orderNo=";
    /** The ticket payment of the travel gateway, as the travel module's GoApiServer calls it */
    public static String TICKET_ORDER_URL = "http://api.trip-service.example/";
    public static String TICKET_ORDER = "v2/quma-order/v2/app/ticket/pay";
}
