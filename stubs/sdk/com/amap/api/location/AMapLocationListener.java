// Stand-in for the AMap location SDK: AMapLocationListener, which gets the fixes as AMapLocations.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
