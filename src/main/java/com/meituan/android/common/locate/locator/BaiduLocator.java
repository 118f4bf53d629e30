/*
 * Locator backed by the Baidu LocationClient. The constructor configures the client, start
 * registers this object as receiver and requests a location, and onReceive parses the JSON reply
 * into an android Location. A successful reply is reported to LocationInfoReporter, handed to the
 * listener and then stops the client, so each start yields at most one location.
 */
package com.meituan.android.common.locate.locator;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;

import com.baidu.location.LocServiceMode;
import com.baidu.location.LocationClient;
import com.baidu.location.ReceiveListener;
import com.meituan.android.common.locate.LocationInfoReporter;

import org.json.JSONObject;

public class BaiduLocator extends AbstractLocator implements ReceiveListener {

    public static final String BAIDU_PROVIDER = "baidu";

    public static final String COOR_TYPE = "gcj02";

    private final LocationInfoReporter locationInfoReporter;

    private final LocationClient locationClient;

    public BaiduLocator(LocationInfoReporter locationInfoReporter, Context context) {
        this.locationInfoReporter = locationInfoReporter;
        locationClient = new LocationClient(context);
        // GPS is turned off, and coordinates are requested as gcj02 with address detail down to
        // street number.
        locationClient.closeGPS();
        locationClient.setCoorType(COOR_TYPE);
        locationClient.setAddrType("country|province|city|district|street|street_number");
        locationClient.setServiceMode(LocServiceMode.Immediat);
    }

    @Override
    public void start() {
        try {
            locationClient.addRecerveListener(this);
            locationClient.start();
            // A failure at any step is logged, and stop unwinds the partial start.
            locationClient.getLocation();
        } catch (Exception e) {
            Log.d("locate", e.getLocalizedMessage(), e);
            stop();
        }
    }

    @Override
    public void stop() {
        try {
            locationClient.removeReceiveListeners();
            locationClient.stop();
        } catch (Exception e) {
            Log.d("locate", e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void onReceive(String result) {
        try {
            // A null reply or the "InternetException" string triggers another request instead of
            // giving up.
            if (result == null || "InternetException".equals(result)) {
                locationClient.getLocation();
                return;
            }
            JSONObject jsonObject = new JSONObject(result);
            JSONObject contentJSON = jsonObject.optJSONObject("content");
            JSONObject resultJSON = jsonObject.optJSONObject("result");
            String error = resultJSON.optString("error");
            // Only a result.error of "161" produces a location; any other value is dropped with no
            // retry, and the client keeps running until stop.
            if ("161".equals(error)) {
                // content.radius becomes the accuracy, point.x the longitude and point.y the
                // latitude; the time is the local receive time, not one taken from the reply.
                double radius = contentJSON.optDouble("radius");
                JSONObject pointJSON = contentJSON.optJSONObject("point");
                double longitude = pointJSON.optDouble("x");
                double latitude = pointJSON.optDouble("y");
                Location location = new Location(BAIDU_PROVIDER);
                location.setTime(System.currentTimeMillis());
                location.setAccuracy((float) radius);
                location.setLatitude(latitude);
                location.setLongitude(longitude);
                Bundle args = new Bundle();
                args.putString("locationType", "mars");
                location.setExtras(args);
                locationInfoReporter.reportLocationInfo(location);
                listener.onLocationGot(location);
                // Stopping right after the first success keeps later replies from reaching the
                // listener.
                stop();
            }
        } catch (Exception e) {
            // Malformed JSON or a missing object ends up here and is only logged.
            Log.d("locate", e.getLocalizedMessage(), e);
        }
    }

}
