// Stand-in for the Alipay SDK's PayTask (a payment service). The served SDK (15.8.12) calls Alipay's
// own gateway when the Alipay app is not at hand, so it cannot run on these machines. No payment is
// ever made here: a signed order string is answered as when the user leaves Alipay's cashier
// (resultStatus 6001), so the order stays unpaid; one without its app id or sign fails (4000).
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Answers at once with the result map the app reads (resultStatus, result). */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : String.valueOf(orderInfo).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", fields.containsKey("app_id") && fields.containsKey("sign") ? "6001" : "4000");
        result.put("result", "");
        return result;
    }
}
