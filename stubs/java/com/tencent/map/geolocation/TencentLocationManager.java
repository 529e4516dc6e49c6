// Stand-in for the Tencent location SDK's TencentLocationManager. It locates with the device's own
// location service (the last known GPS or network fix) and names the place with the system
// Geocoder (names it does not know are empty); each listener is told, on the main thread, a fix every interval until it is removed,
// or error 1 while the device has no fix.
package com.tencent.map.geolocation;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TencentLocationManager {
    private static TencentLocationManager instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<TencentLocationListener, Runnable> updates = new HashMap<>();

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
        final List<TencentPoi> pois = new ArrayList<>();
        Address found = null;
        if (Geocoder.isPresent()) {
            try {
                List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocation(fix.getLatitude(), fix.getLongitude(), 5);
                for (Address a : addresses) {
                    if (found == null) {
                        found = a;
                    }
                    if (a.getFeatureName() != null) {
                        pois.add(poi(a));
                    }
                }
            } catch (Exception noGeocoder) {
                // the position alone
            }
        }
        final Address place = found;
        return new TencentLocation() {
            public double getLatitude() {
                return fix.getLatitude();
            }

            public double getLongitude() {
                return fix.getLongitude();
            }

            public String getAddress() {
                return place == null || place.getAddressLine(0) == null ? "" : place.getAddressLine(0);
            }

            public String getProvince() {
                return place == null || place.getAdminArea() == null ? "" : place.getAdminArea();
            }

            public String getCityCode() {
                return place == null || place.getPostalCode() == null ? "" : place.getPostalCode();
            }

            public String getCity() {
                return place == null || place.getLocality() == null ? "" : place.getLocality();
            }

            public String getDistrict() {
                return place == null || place.getSubLocality() == null ? "" : place.getSubLocality();
            }

            public List<TencentPoi> getPoiList() {
                return pois;
            }
        };
    }

    private static TencentPoi poi(final Address a) {
        return new TencentPoi() {
            public String getName() {
                return a.getFeatureName();
            }

            public String getAddress() {
                return a.getAddressLine(0);
            }

            public double getLatitude() {
                return a.getLatitude();
            }

            public double getLongitude() {
                return a.getLongitude();
            }
        };
    }
}
