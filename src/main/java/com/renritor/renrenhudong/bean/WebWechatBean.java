/*
 * Six signing values, apiKey, mchId, orderId, nonceStr, timeStamp and sign, all Strings with
 * getters only, so they read back exactly as filled.
 */
package com.renritor.renrenhudong.bean;

import java.io.Serializable;

public class WebWechatBean implements Serializable {

    private String apiKey;
    private String mchId;
    private String orderId;
    private String nonceStr;
    private String timeStamp;
    private String sign;

    public String getApiKey() {
        return apiKey;
    }

    public String getMchId() {
        return mchId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getNonceStr() {
        return nonceStr;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
