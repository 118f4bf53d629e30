/*
 * Network locator that sends cell and Wi-Fi readings to a remote service and turns the reply into
 * a Location. start posts once and then listens for phone-state changes and Wi-Fi scan results.
 * Each change goes through notifyChange, which keeps at most one request in flight and folds
 * changes that arrive meanwhile into one follow-up post. The request runs in an AsyncTask, and its
 * result, possibly null, reaches the listener on the main thread. handleResponse parses the reply
 * for HttpClient.execute and throws IOException on a missing body or bad JSON, which the task
 * turns into null.
 */
package com.meituan.android.common.locate.locator;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.meituan.android.common.locate.provider.RadioInfoProvider;
import com.meituan.android.common.locate.provider.WifiInfoProvider;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GearsLocator extends AbstractLocator implements ResponseHandler<Location> {

    public static final String GEARS_PROVIDER = "Gears";

    private static final String GEARS_URL = "http://api.locate.example/locate/v1/location/bynet";

    private final RadioInfoProvider radioInfoProvider;

    private final WifiInfoProvider wifiInfoProvider;

    private final TelephonyManager telephonyManager;

    private final WifiManager wifiManager;

    private final HttpClient httpClient;

    private final Context context;

    /**
     * Replaced by access_token from each reply when present; otherwise the previous value stays.
     */
    private String token;

    /**
     * Makes start and stop idempotent: repeated calls return early.
     */
    private boolean running;

    /**
     * True from post until that task's onPostExecute; guards the single request in flight.
     */
    private boolean postIsRunning;

    /**
     * Set when a change arrives during a request and consumed by onPostExecute to post once more.
     * Example: three signal changes during one request cause exactly one extra request.
     */
    private boolean changed;

    /**
     * Every service, signal-strength or cell-location callback counts as a change; whether
     * anything is sent is left to the providers' change check in post.
     */
    private PhoneStateListener phoneStateListener = new PhoneStateListener() {
        @Override
        public void onServiceStateChanged(ServiceState serviceState) {
            notifyChange();
        }

        @Override
        public void onSignalStrengthsChanged(SignalStrength signalStrength) {
            notifyChange();
        }

        @Override
        public void onCellLocationChanged(CellLocation cellLocation) {
            notifyChange();
        }
    };

    private BroadcastReceiver wifiResultBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("locate", "Wifi Scan Result Available");
            notifyChange();
        }
    };

    public GearsLocator(Context context, HttpClient httpClient) {
        this.context = context;
        this.httpClient = httpClient;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        radioInfoProvider = new RadioInfoProvider(context);
        wifiInfoProvider = new WifiInfoProvider(context);
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        try {
            // The first post happens before listeners are registered, so a location is requested
            // even if no change ever arrives.
            notifyChange();

            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS | PhoneStateListener.LISTEN_CELL_LOCATION | PhoneStateListener.LISTEN_SERVICE_STATE);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            context.registerReceiver(wifiResultBroadcastReceiver, intentFilter);
        } catch (Exception e) {
            Log.d("locate", e.getLocalizedMessage(), e);
        }
    }

    @Override
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        try {
            // Only the listeners are removed; a request already running still completes and
            // reports through onPostExecute.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            context.unregisterReceiver(wifiResultBroadcastReceiver);
        } catch (Exception e) {
            Log.d("locate", e.getLocalizedMessage(), e);
        }
    }

    private void notifyChange() {
        if (postIsRunning) {
            changed = true;
        } else {
            post();
        }
    }

    private void post() {
        postIsRunning = true;
        AsyncTask<Void, Void, Location> asyncTask = new AsyncTask<Void, Void, Location>() {

            @Override
            protected Location doInBackground(Void... voids) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("version", "1.1.0");
                    jsonObject.put("host", "maps.google.com");
                    jsonObject.put("request_address", true);
                    // Each provider adds its data to the body and says whether its readings
                    // changed. The non-short-circuit | makes the Wi-Fi provider run even when the
                    // cell one already reported a change. This local changed shadows the field.
                    boolean changed = radioInfoProvider.addCellInfo(jsonObject);
                    changed = wifiInfoProvider.addWifiInfo(jsonObject) | changed;
                    // When neither changed, nothing is sent and the task yields null, which still
                    // reaches the listener.
                    if (changed) {
                        HttpPost httpPost = new HttpPost(GEARS_URL);
                        StringEntity httpEntity = new StringEntity(jsonObject.toString(), "UTF-8");
                        httpPost.setEntity(httpEntity);
                        // The reply is parsed by handleResponse on this background thread.
                        return httpClient.execute(httpPost, GearsLocator.this);
                    }
                } catch (Exception e) {
                    Log.d("locate", e.getLocalizedMessage(), e);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Location location) {
                listener.onLocationGot(location);
                // Clearing the flag before re-posting lets post set it again. A pending change
                // triggers one new request built from fresh readings, not one request per change.
                postIsRunning = false;
                if (changed) {
                    changed = false;
                    post();
                }
            }
        };
        //noinspection deprecation
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
            // Up to GINGERBREAD_MR1, execute() already runs tasks in parallel. Later versions run
            // execute() serially, so the pool executor is named to keep this task from waiting
            // behind other AsyncTasks.
            asyncTask.execute();
        } else {
            asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    @Override
    public Location handleResponse(HttpResponse httpResponse) throws ClientProtocolException, IOException {
        // A missing response or body becomes an IOException, which the catch in doInBackground
        // turns into a null result.
        if (httpResponse == null || httpResponse.getEntity() == null) {
            throw new IOException("entity is null");
        }
        //noinspection deprecation
        String content = EntityUtils.toString(httpResponse.getEntity());
        try {
            JSONObject jsonObject = new JSONObject(content);
            token = jsonObject.optString("access_token", token);
            jsonObject = jsonObject.getJSONObject("data");
            JSONObject location = jsonObject.getJSONObject("coords");
            if (location == null) {
                throw new JSONException("address format error");
            }
            Location ret = new Location(GEARS_PROVIDER);
            ret.setLatitude(location.optDouble("lat"));
            ret.setLongitude(location.getDouble("lng"));
            ret.setAltitude(location.optDouble("altitude"));
            // Accuracy is truncated toward zero, e.g. 35.8 becomes 35; a missing value (NaN)
            // becomes 0.
            ret.setAccuracy(Double.valueOf(location.optDouble("accuracy")).intValue());
            ret.setTime(System.currentTimeMillis());
            // The provider set at construction is replaced by coords.fromWhere, or by an empty
            // string when absent, so GEARS_PROVIDER does not survive into the result.
            ret.setProvider(location.optString("fromWhere"));
            Bundle args = new Bundle();
            args.putString("locationID", jsonObject.optString("locationID"));
            args.putString("locationType", "mars");
            ret.setExtras(args);
            return ret;
        } catch (JSONException e) {
            // JSON errors are rethrown as IOException so execute propagates one checked type,
            // which the task logs before yielding null.
            throw new IOException(e.getMessage());
        }
    }

}
