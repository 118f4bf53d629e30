/*
 * Pairs a Location with a cached flag and the time it was got; listeners receive it through
 * LocationInfoListener.
 */
package com.meituan.android.common.locate;

import android.location.Location;

/**
 * A fix as MasterLocator hands it to its listeners.
 */
public class LocationInfo {

    public interface LocationInfoListener {
        /**
         * @return true to stay registered, false to be removed
         */
        boolean onLocationGot(LocationInfo locationInfo);
    }

    /**
     * Each listener gets its own LocationInfo, so reassigning this field does not reach other
     * listeners, though the Location object itself is shared.
     */
    public Location location;

    /**
     * True when this is the fix MasterLocator kept from before, handed to a newly added listener.
     */
    public boolean isCachedLocation;

    /**
     * When MasterLocator got the fix, in ms since the epoch.
     */
    public long locationGotTime;

    public LocationInfo(Location location, boolean isCachedLocation, long locationGotTime) {
        this.location = location;
        this.isCachedLocation = isCachedLocation;
        this.locationGotTime = locationGotTime;
    }

}
