/*
 * Adopts like Normal, but any adopted cached location is delivered at once instead of waiting.
 */
package com.meituan.android.common.locate.loader.strategy;

import com.meituan.android.common.locate.LocationInfo;

public class UseCache extends Normal {

    @Override
    public boolean goodEnough(LocationInfo locationInfo) {
        return super.goodEnough(locationInfo) || locationInfo.isCachedLocation;
    }

}
