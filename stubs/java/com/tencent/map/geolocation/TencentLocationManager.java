// Stand-in for the Tencent location SDK's TencentLocationManager. It locates with the device's own
// location service (the last known GPS or network fix) and names the fix, as the SDK's own service
// does, by the nearest place of its small table PLACES (province, city, district, and as city code
// the area id of the backend's region list); it knows no places around a fix (an empty POI list).
// Each listener is told, on the main thread, a fix every interval until it is removed, or error 1
// while the device has no fix.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TencentLocationManager {
    private static TencentLocationManager instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, Runnable> updates = new HashMap<>();
    /** Province, city, district, city code (the backend's area id), latitude and longitude of a district's centre. */
    private static final String[][] PLACES = {
            {"广东省", "深圳市", "福田区", "440300", "22.5431", "114.0579"},
            {"广东省", "深圳市", "南山区", "440300", "22.5333", "113.9304"},
            {"广东省", "深圳市", "罗湖区", "440300", "22.5482", "114.1315"},
            {"广东省", "广州市", "越秀区", "440100", "23.1291", "113.2644"},
            {"广东省", "广州市", "天河区", "440100", "23.1247", "113.3612"},
            {"广东省", "东莞市", "", "441900", "23.0207", "113.7518"},
            {"北京市", "北京市", "东城区", "110100", "39.9042", "116.4074"},
            {"上海市", "上海市", "黄浦区", "310100", "31.2304", "121.4737"},
            {"浙江省", "杭州市", "西湖区", "330100", "30.2590", "120.1300"},
            {"四川省", "成都市", "锦江区", "510100", "30.6570", "104.0830"},
    };

    private TencentLocationManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized TencentLocationManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new TencentLocationManager(context);
        }
        return instance;
    }

    /** Returns 0: the request is taken */
    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener) {
        removeUpdates(listener);
        Runnable update = new Runnable() {
            @Override
            public void run() {
                Location fix = lastFix();
                if (fix == null) {
                    listener.onLocationChanged(null, 1, "no location");
                } else {
                    listener.onLocationChanged(describe(fix), TencentLocation.ERROR_OK, "OK");
                }
                if (updates.get(listener) == this) {
                    handler.postDelayed(this, request.interval);
                }
            }
        };
        updates.put(listener, update);
        handler.post(update);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        Runnable update = updates.remove(listener);
        if (update != null) {
            handler.removeCallbacks(update);
        }
    }

    private Location lastFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location gps = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            return gps != null ? gps : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        } catch (SecurityException notAllowed) {
            return null;
        }
    }

    private TencentLocation describe(final Location fix) {
        String[] nearest = null;
        float best = Float.MAX_VALUE;
        float[] metres = new float[1];
        for (String[] place : PLACES) {
            Location.distanceBetween(fix.getLatitude(), fix.getLongitude(), Double.parseDouble(place[4]), Double.parseDouble(place[5]), metres);
            if (metres[0] < best) {
                best = metres[0];
                nearest = place;
            }
        }
        final String[] place = nearest;
        return new TencentLocation() {
            public double getLatitude() {
                return fix.getLatitude();
            }

            public double getLongitude() {
                return fix.getLongitude();
            }

            public String getAddress() {
                return (place[0].equals(place[1]) ? "" : place[0]) + place[1] + place[2];
            }

            public String getProvince() {
                return place[0];
            }

            public String getCityCode() {
                return place[3];
            }

            public String getCity() {
                return place[1];
            }

            public String getDistrict() {
                return place[2];
            }

            public List<TencentPoi> getPoiList() {
                return new ArrayList<>();
            }
        };
    }
}
