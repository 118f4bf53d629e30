/*
 * Locator that delegates to GoogleLocationClient, which calls back into this object. start begins
 * locating, and each result arrives in getLocation as raw JSON that is passed only to
 * LocationInfoReporter. The inherited listener is never called here, and stop and onError do
 * nothing.
 */
package com.meituan.android.common.locate.locator;

import android.content.Context;

import com.google.locate.GoogleLocationClient;
import com.google.locate.interfaces.LocationCallback;
import com.meituan.android.common.locate.LocationInfoReporter;

import org.json.JSONObject;

public class GoogleLocator extends AbstractLocator implements LocationCallback {

    private final LocationInfoReporter locationInfoReporter;

    private final GoogleLocationClient locationClient;

    public GoogleLocator(LocationInfoReporter locationInfoReporter, Context context) {
        this.locationInfoReporter = locationInfoReporter;
        // The client gets this object as its callback, so getLocation and onError run when it
        // produces results or failures.
        locationClient = new GoogleLocationClient(context, this);
    }

    @Override
    public void start() {
        if (locationClient != null) {
            locationClient.startLocate();
        }
    }

    @Override
    public void stop() {
    }

    @Override
    public void getLocation(JSONObject jsonObject) {
        if (locationInfoReporter != null) {
            locationInfoReporter.reportGoogleLocationInfo(jsonObject);
        }
    }

    @Override
    public void onError(Throwable throwable) {
    }
}
