// Stand-in for the KF5 customer-service SDK's SPUtils: keeps the KF5 user token the app hands it.
package com.kf5.sdk.system.utils;

public class SPUtils {
    private static String userToken;

    public static void saveUserToken(String token) {
        userToken = token;
    }
}
