// Stand-in for the KF5 customer-service SDK's HelpCenterHttpAPI (see UserInfoAPI): the help
// centre's forums and posts cannot be had, so every request fails with KF5Unavailable.MESSAGE.
package com.kf5.sdk.helpcenter.api;

import com.kf5.sdk.system.internet.HttpRequestCallBack;
import com.kf5.sdk.system.ui.KF5Unavailable;

import java.util.Map;

public class HelpCenterHttpAPI {
    private static final HelpCenterHttpAPI INSTANCE = new HelpCenterHttpAPI();

    public static HelpCenterHttpAPI getInstance() {
        return INSTANCE;
    }

    public void getForumsList(Map<String, String> params, HttpRequestCallBack callBack) {
        KF5Unavailable.fail(callBack);
    }

    public void getPostList(Map<String, String> params, HttpRequestCallBack callBack) {
        KF5Unavailable.fail(callBack);
    }
}
