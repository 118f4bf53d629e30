/*
 * Policy a loader asks about each LocationInfo it receives. adopt decides whether the location may
 * be kept at all, and goodEnough decides whether a kept location ends the wait at once;
 * implementations compare cache ages with the constants here.
 */
package com.meituan.android.common.locate.loader;

import com.meituan.android.common.locate.LocationInfo;

public interface LocationAdopter {

    /**
     * marks cached 30 minutes ago is still OK for a fresh location request
     */
    public static final long MARK_VALIDITY = 30 * 60 * 1000L;

    /**
     * generic location cached 5 minutes ago is OK for a fresh location request
     */
    public static final long CACHE_VALIDITY = 5 * 60 * 1000L;

    /**
     * whether the location can be used
     * @param locationInfo the location info getting from MasterLocator
     * @return true if can use, otherwise false
     */
    public boolean adopt(LocationInfo locationInfo);

    /**
     * whether this location is good enough to be delivered at once
     * @param locationInfo the location info getting from MasterLocator
     * @return true if this location is good enough
     */
    public boolean goodEnough(LocationInfo locationInfo);

}
