/*
 * Locator that takes locations from LocationManager for a configured provider and converts each
 * through a remote address service before handing it to the listener. onLocationChanged tags and
 * reports every raw location. Only one conversion runs at a time: location holds the one being
 * converted and pendingLocation the newest that arrived meanwhile. flyToMars runs the HTTP GET in
 * an AsyncTask, uses handleResponse to build the converted Location, and chains the next
 * conversion from onPostExecute.
 */
package com.meituan.android.common.locate.locator;

import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import com.meituan.android.common.locate.LocationInfoReporter;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SystemLocator extends AbstractLocator implements android.location.LocationListener, ResponseHandler<Location> {

    private static final String GEO_GPS_MEITUAN_URL = "http://api.locate.example/locate/v1/addr/gps/";

    private final LocationManager locationManager;

    private final HttpClient httpClient;

    private final LocationInfoReporter locationInfoReporter;

    private final String gpsProvider;

    /**
     * Non-null exactly while a conversion runs; read by the background task and by handleResponse.
     */
    private Location location;

    /**
     * Only the newest is kept. Example: readings B, C and D arriving during A's conversion leave
     * only D to be converted next.
     */
    private Location pendingLocation;

    public SystemLocator(LocationManager locationManager, HttpClient httpClient, LocationInfoReporter locationInfoReporter, String gpsProvider) {
        this.locationManager = locationManager;
        this.httpClient = httpClient;
        this.locationInfoReporter = locationInfoReporter;
        this.gpsProvider = gpsProvider;
    }

    @Override
    public void onLocationChanged(Location location) {
        Bundle args = new Bundle();
        args.putString("locationType", "gps");
        // Replaces any extras the location carried with a single locationType of "gps".
        location.setExtras(args);
        if (this.location == null) {
            this.location = location;
            flyToMars();
        } else {
            pendingLocation = location;
        }
        // Every raw location is reported, including ones later dropped by the pending overwrite.
        locationInfoReporter.reportLocationInfo(location);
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

    @Override
    public void start() {
        try {
            // Updates at least 1000 ms and 10 m apart; a failure such as an unknown provider is
            // only logged.
            locationManager.requestLocationUpdates(gpsProvider, 1000L, 10.0F, this);
        } catch (Exception e) {
            Log.e("locate", e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void stop() {
        try {
            locationManager.removeUpdates(this);
        } catch (Exception e) {
            Log.e("locate", e.getLocalizedMessage(), e);
        }
    }

    @Override
    public Location handleResponse(HttpResponse httpResponse) throws ClientProtocolException, IOException {
        // On a missing body or bad JSON the unconverted location is returned, so the listener
        // still gets a result.
        if (httpResponse != null && httpResponse.getEntity() != null) {
            try {
                //noinspection deprecation
                JSONObject jsonObject = new JSONObject(EntityUtils.toString(httpResponse.getEntity())).getJSONObject("data");
                // Copies time, accuracy and the other fields of the raw location; only latitude,
                // longitude and extras are replaced.
                Location location = new Location(this.location);
                location.setLatitude(jsonObject.optDouble("lat"));
                location.setLongitude(jsonObject.optDouble("lng"));
                Bundle args = new Bundle();
                args.putString("locationType", "mars");
                location.setExtras(args);
                return location;
            } catch (JSONException e) {
                Log.d("locate", e.getLocalizedMessage(), e);
            }
        }
        return this.location;
    }

    private void flyToMars() {
        AsyncTask<Void, Void, Location> asyncTask = new AsyncTask<Void, Void, Location>() {
            @Override
            protected Location doInBackground(Void... voids) {
                // The path carries "lat,lng" and the accuracy as a parameter, e.g.
                // 39.9,116.4?accuracy=20.0.
                HttpGet httpGet = new HttpGet(GEO_GPS_MEITUAN_URL + location.getLatitude() + "," + location.getLongitude() + "?accuracy=" + location.getAccuracy());
                try {
                    return httpClient.execute(httpGet, SystemLocator.this);
                } catch (Exception e) {
                    Log.d("locate", e.getLocalizedMessage(), e);
                }
                // A network failure falls back to the raw location.
                return location;
            }

            @Override
            protected void onPostExecute(Location location) {
                // The pending location is promoted before the listener runs, so the next
                // conversion starts regardless. A null pending leaves location null, so the next
                // onLocationChanged starts a fresh conversion.
                SystemLocator.this.location = pendingLocation;
                pendingLocation = null;
                if (SystemLocator.this.location != null) {
                    flyToMars();
                }
                listener.onLocationGot(location);
            }
        };
        //noinspection deprecation
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            asyncTask.execute();
        } else {
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

}
