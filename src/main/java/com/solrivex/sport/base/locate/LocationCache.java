/*
 * Keeps the last location pushed by a MasterLocator so it can be read at any moment without
 * waiting. The constructor registers the listener, and getCachedLocation returns null until the
 * first update arrives.
 */
package com.solrivex.sport.base.locate;

import android.location.Location;

import com.meituan.android.common.locate.LocationInfo;
import com.meituan.android.common.locate.MasterLocator;

public class LocationCache implements LocationInfo.LocationInfoListener {
    private Location location;
    public static final int LOADER_ID_LOCATE = 10;
    public static final int LOADER_ID_ADDR = 11;

    public LocationCache(MasterLocator locator) {
        locator.addListener(this, true);
    }

    @Override
    public boolean onLocationGot(LocationInfo locationInfo) {
        location = locationInfo.location;
        return true;
    }

    public Location getCachedLocation() {
        return location;
    }
}
