// Stand-in for the AMap location SDK: LocationManagerProxy, handing on to Android's LocationManager:
// the GPS provider's fixes reach each AMapLocationListener as AMapLocations.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

    private final LocationManager locationManager;

    private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

    private LocationManagerProxy(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Each call builds a new proxy with its own listener map, so removeUpdates and destory only
     * reach listeners registered through that same instance.
     */
    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /** Every provider name is served by the GPS provider. */
    public void requestLocationUpdates(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        LocationListener gps = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new AMapLocation(location));
            }
        };
        listeners.put(listener, gps);
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, minTime, minDistance, gps);
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener gps = listeners.remove(listener);
        if (gps != null) {
            locationManager.removeUpdates(gps);
        }
    }

    public void destory() {
        for (LocationListener gps : listeners.values()) {
            locationManager.removeUpdates(gps);
        }
        listeners.clear();
    }
}
