// Stand-in for the Google location client library: GoogleLocationClient, handing on to the last
// fix of Android's network location provider, passed on as {"latitude","longitude","accuracy","time"}.
package com.google.locate;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.locate.interfaces.LocationCallback;

import org.json.JSONObject;

public class GoogleLocationClient {

    private final LocationManager locationManager;

    private final LocationCallback callback;

    public GoogleLocationClient(Context context, LocationCallback callback) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.callback = callback;
    }

    public void startLocate() {
        try {
            // No new fix is asked for: the provider's cached fix is read, so it may be old or
            // null.
            Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location == null) {
                callback.onError(new IllegalStateException("no network location"));
                return;
            }
            callback.getLocation(new JSONObject().put("latitude", location.getLatitude())
                    .put("longitude", location.getLongitude()).put("accuracy", location.getAccuracy())
                    .put("time", location.getTime()));
        } catch (Exception e) {
            callback.onError(e);
        }
    }

}
