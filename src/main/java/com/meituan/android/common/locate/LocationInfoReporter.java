/*
 * Collects a fix's provider, coordinates and accuracy, or a JSON object's text, into an attribute
 * map and logs it under one event name.
 */
package com.meituan.android.common.locate;

import android.location.Location;

import com.meituan.android.common.analyse.MtAnalyzer;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports raw fixes as "locate" analytics events, once analytics has been initialised.
 */
public class LocationInfoReporter {

    public void reportLocationInfo(Location location) {
        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put("provider", location.getProvider());
        attributes.put("lat", location.getLatitude());
        attributes.put("lng", location.getLongitude());
        attributes.put("accuracy", location.getAccuracy());
        report(attributes);
    }

    public void reportGoogleLocationInfo(JSONObject jsonObject) {
        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put("provider", "google");
        // String.valueOf makes a null object log as the text null instead of throwing.
        attributes.put("info", String.valueOf(jsonObject));
        report(attributes);
    }

    private void report(Map<String, Object> attributes) {
        // Before MtAnalyzer.init the instance is null, and the attributes are dropped without any
        // error.
        if (MtAnalyzer.getInstance() != null) {
            MtAnalyzer.getInstance().getAnalyzer().logEvent("locate", attributes);
        }
    }

}
