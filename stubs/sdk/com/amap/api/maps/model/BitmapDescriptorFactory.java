// Stand-in for the AMap map SDK: BitmapDescriptorFactory.
package com.amap.api.maps.model;

import android.view.View;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(resourceId, null);
    }

    public static BitmapDescriptor fromView(View view) {
        // The view is only kept, with resource id 0; AMap draws it into a bitmap.
        return new BitmapDescriptor(0, view);
    }
}
