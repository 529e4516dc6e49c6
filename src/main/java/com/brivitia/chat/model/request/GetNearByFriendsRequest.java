/*
 * Filled through setters before sending: the paging values current and size, and the coordinates
 * as strings. Unset ints go out as 0, and unset strings stay null, which Gson omits by default.
 */
package com.brivitia.chat.model.request;

import com.brivitia.commonlibrary.base.moder.BaseRequest;

/**
 * 附近的人：分页和我的位置
 */
public class GetNearByFriendsRequest extends BaseRequest {
    private int current;
    private int size;
    private String latitude;
    private String longitude;

    public void setCurrent(int current) {
        this.current = current;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
