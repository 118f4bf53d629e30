// Stand-in for the Baidu location SDK: LocationClient, handing on to Android's network location
// provider. Each fix goes to the listeners as the SDK's answer:
// {"result":{"error":"161"},"content":{"radius":R,"point":{"x":LNG,"y":LAT}}}.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationClient implements LocationListener {

    private final LocationManager locationManager;

    private final List<ReceiveListener> listeners = new ArrayList<ReceiveListener>();

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void closeGPS() {
        // The network provider never uses GPS.
    }

    public void setCoorType(String coorType) {
        // Fixes are passed on in the provider's own coordinates.
    }

    public void setAddrType(String addrType) {
        // No address is passed on.
    }

    public void setServiceMode(LocServiceMode mode) {
        // Every request is answered as soon as the provider has a fix.
    }

    public void addRecerveListener(ReceiveListener listener) {
        listeners.add(listener);
    }

    public void removeReceiveListeners() {
        listeners.clear();
    }

    public void start() {
        // The provider needs no start; getLocation asks it for a fix.
    }

    public void getLocation() {
        locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, Looper.getMainLooper());
    }

    public void stop() {
        locationManager.removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        String result;
        try {
            JSONObject point = new JSONObject().put("x", location.getLongitude()).put("y", location.getLatitude());
            JSONObject content = new JSONObject().put("radius", location.getAccuracy()).put("point", point);
            result = new JSONObject().put("result", new JSONObject().put("error", "161"))
                    .put("content", content).toString();
        } catch (JSONException e) {
            return;
        }
        // A copy, since a listener may remove the listeners while being called.
        for (ReceiveListener listener : new ArrayList<ReceiveListener>(listeners)) {
            listener.onReceive(result);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

}
