/*
 * Policy that rejects any cached location obtained before this adopter was built, forcing a new
 * reading; only "mark" locations deliver at once.
 */
package com.meituan.android.common.locate.loader.strategy;

import com.meituan.android.common.locate.LocationInfo;
import com.meituan.android.common.locate.loader.LocationAdopter;

public class Refresh implements LocationAdopter {

    /**
     * Cached locations must have a locationGotTime strictly after this instant.
     */
    private final long createTime = System.currentTimeMillis();

    @Override
    public boolean adopt(LocationInfo locationInfo) {
        return !locationInfo.isCachedLocation || locationInfo.locationGotTime > createTime;
    }

    @Override
    public boolean goodEnough(LocationInfo locationInfo) {
        return "mark".equals(locationInfo.location.getProvider());
    }

}
