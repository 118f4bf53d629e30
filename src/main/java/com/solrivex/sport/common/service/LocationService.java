/*
 * Keeps the last known position in a private preferences store named LOCATION_STORE, so every
 * instance made from a Context reads the same saved point. setLocation writes latitude and
 * longitude as floats and getLocation rebuilds a Location from them.
 */
package com.solrivex.sport.common.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import com.google.inject.Inject;

import java.util.Observable;

public final class LocationService extends Observable {

	public static final String LOCATION_STORE = "locationStore";

	private SharedPreferences sharedPreferences;

	@Inject
	private LocationService(Context context) {
		this.sharedPreferences = context.getSharedPreferences(LOCATION_STORE,
				Context.MODE_PRIVATE);
	}

	private static LocationService instance;

	public static LocationService getInstance(Context context) {
		if (instance == null) {
			instance = new LocationService(context);
		}
		return instance;
	}

	public void setLocation(Location location) {
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putFloat("lat", (float) location.getLatitude());
		editor.putFloat("lng", (float) location.getLongitude());
		editor.commit();
	}

	public Location getLocation() {
		float lat = sharedPreferences.getFloat("lat", 0);
		float lng = sharedPreferences.getFloat("lng", 0);
		// Missing keys read back as 0, so a stored 0 on either axis also counts as no fix and
		// yields null.
		if (lat != 0 && lng != 0) {
			Location location = new Location("");
			location.setLatitude(lat);
			location.setLongitude(lng);
			return location;
		}
		return null;
	}

}
