// Stand-in for the Tencent location SDK's TencentLocation (the served SDK's classes fail the JVM's
// verifier and need native code, so they cannot load under Robolectric): one position fix.
package com.tencent.map.geolocation;

import java.util.List;

public interface TencentLocation {
    int ERROR_OK = 0;

    double getLatitude();

    double getLongitude();

    String getAddress();

    String getProvince();

    String getCity();

    /** The city's area id in the backend's region list (e.g. 440300 for 深圳市). */
    String getCityCode();

    String getDistrict();

    List<TencentPoi> getPoiList();
}
