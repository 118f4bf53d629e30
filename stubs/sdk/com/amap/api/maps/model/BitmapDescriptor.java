// Stand-in for the AMap map SDK: BitmapDescriptor, a marker image: a drawable resource or a view.
package com.amap.api.maps.model;

import android.view.View;

public class BitmapDescriptor {

    private final int resourceId;
    private final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    public int getResourceId() {
        return resourceId;
    }

    public View getView() {
        return view;
    }
}
