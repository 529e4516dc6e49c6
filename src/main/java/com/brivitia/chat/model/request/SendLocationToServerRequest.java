/*
 * Request body reporting the user's position; longitude and latitude are set once in the
 * constructor and have no getters or setters.
 */
package com.brivitia.chat.model.request;

import com.brivitia.commonlibrary.base.moder.BaseRequest;

/**
 * 上报我的位置
 */
public class SendLocationToServerRequest extends BaseRequest {
    private double longitude;
    private double latitude;

    public SendLocationToServerRequest(double longitude, double latitude) {
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
