/*
 * Default policy: fresh locations are always adopted, cached ones only while young enough, and
 * only "mark" locations are good enough to deliver at once.
 */
package com.meituan.android.common.locate.loader.strategy;

import com.meituan.android.common.locate.LocationInfo;
import com.meituan.android.common.locate.loader.LocationAdopter;

public class Normal implements LocationAdopter {

    @Override
    public boolean adopt(LocationInfo locationInfo) {
        if (locationInfo.isCachedLocation) {
            if ("mark".equals(locationInfo.location.getProvider())) {
                // Example: a cached "mark" location 20 minutes old is adopted; a cached one from
                // any other provider exactly 5 minutes old is not, since the test is >=.
                if (System.currentTimeMillis() - locationInfo.locationGotTime >= MARK_VALIDITY) {
                    return false;
                }
            } else if (System.currentTimeMillis() - locationInfo.locationGotTime >= CACHE_VALIDITY) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean goodEnough(LocationInfo locationInfo) {
        return "mark".equals(locationInfo.location.getProvider());
    }

}
