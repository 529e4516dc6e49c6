// Stand-in for the KF5 customer-service SDK's UserInfoAPI (an outside service that cannot be had
// here; the SDK is served by no registry). There is no KF5 server: every request fails, on the
// main thread, with KF5Unavailable.MESSAGE, so the app's customer-service screen runs without it.
package com.kf5.sdk.system.init;

import com.kf5.sdk.system.internet.HttpRequestCallBack;
import com.kf5.sdk.system.ui.KF5Unavailable;

import java.util.Map;

public class UserInfoAPI {
    private static final UserInfoAPI INSTANCE = new UserInfoAPI();

    public static UserInfoAPI getInstance() {
        return INSTANCE;
    }

    public void saveDeviceToken(Map<String, String> params, HttpRequestCallBack callBack) {
        KF5Unavailable.fail(callBack);
    }

    public void createUser(Map<String, String> params, HttpRequestCallBack callBack) {
        KF5Unavailable.fail(callBack);
    }

    public void loginUser(Map<String, String> params, HttpRequestCallBack callBack) {
        KF5Unavailable.fail(callBack);
    }
}
