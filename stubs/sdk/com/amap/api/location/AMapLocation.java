// Stand-in for the AMap location SDK: AMapLocation, a position fix as the SDK hands it over.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }
}
