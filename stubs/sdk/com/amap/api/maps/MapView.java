// Stand-in for the AMap map SDK: MapView, a plain View (no tiles are drawn) that owns the AMap
// whose markers, lines and camera the screens set.
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {

    private final AMap map = new AMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return map;
    }

    /**
     * Empty here, whereas the SDK's MapView needs these calls to run, pause, save and free its
     * map.
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        // The map lets go of its location source with the view.
        map.setMyLocationEnabled(false);
    }
}
