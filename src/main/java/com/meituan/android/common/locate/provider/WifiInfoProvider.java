/*
 * Turns the access points of the last wifi scan into JSON, adds them to a request, and compares
 * their text with the previous call's to report a change.
 */
package com.meituan.android.common.locate.provider;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds the access points of the last wifi scan to a Gears request.
 */
public class WifiInfoProvider {

    private final WifiManager wifiManager;

    private String lastWifiTowers;

    public WifiInfoProvider(Context context) {
        // The application context is used for the wifi service, so no activity is kept alive.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * @return true when there are access points and they differ from the ones added last time
     */
    public boolean addWifiInfo(JSONObject jsonObject) throws JSONException {
        JSONArray wifiTowers = new JSONArray();
        // Reads the results of the last scan; this call does not start a new scan.
        List<ScanResult> scanResults = wifiManager.getScanResults();
        if (scanResults != null) {
            for (ScanResult scanResult : scanResults) {
                JSONObject wifiTower = new JSONObject();
                wifiTower.put("mac_address", scanResult.BSSID);
                wifiTower.put("signal_strength", scanResult.level);
                wifiTower.put("ssid", scanResult.SSID);
                wifiTowers.put(wifiTower);
            }
        }
        if (wifiTowers.length() > 0) {
            jsonObject.put("wifi_towers", wifiTowers);
        }
        String wifiTowersString = wifiTowers.toString();
        // The comparison is on the whole text, so a changed signal level or a different result
        // order alone also counts as changed.
        boolean changed = wifiTowers.length() > 0 && !wifiTowersString.equals(lastWifiTowers);
        lastWifiTowers = wifiTowersString;
        return changed;
    }

}
