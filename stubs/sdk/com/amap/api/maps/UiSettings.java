// Stand-in for the AMap map SDK: UiSettings, the map's controls (the plain map draws none).
package com.amap.api.maps;

public class UiSettings {

    public void setCompassEnabled(boolean enabled) {
    }
}
