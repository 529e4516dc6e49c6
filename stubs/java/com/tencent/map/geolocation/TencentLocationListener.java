// Stand-in for the Tencent location SDK's TencentLocationListener: told each fix, or why there is
// none (error other than TencentLocation.ERROR_OK).
package com.tencent.map.geolocation;

public interface TencentLocationListener {
    void onLocationChanged(TencentLocation location, int error, String reason);

    void onStatusUpdate(String name, int status, String desc);
}
