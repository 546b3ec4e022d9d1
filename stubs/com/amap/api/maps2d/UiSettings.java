/* Stand-in for AMap 2D map (com.amap.api.maps2d.UiSettings): map controls; the plain map view draws none. */
package com.amap.api.maps2d;

/**
 * Both setters do nothing in this stub, unlike AMap, where they show or hide the zoom buttons and
 * the my-location button.
 */
public class UiSettings {
    UiSettings() {
    }

    public void setZoomControlsEnabled(boolean enabled) {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
    }
}
