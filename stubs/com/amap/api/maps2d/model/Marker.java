/* Stand-in for AMap 2D map (com.amap.api.maps2d.model.Marker): a marker kept by the map. showInfoWindow asks
   the map's InfoWindowAdapter for the window and shows it on the map view. */
package com.amap.api.maps2d.model;

public class Marker {
    /** The map side of showInfoWindow. */
    public interface InfoWindowHost {
        void showInfoWindow(Marker marker);
    }

    private final InfoWindowHost map;
    private final MarkerOptions options;

    public Marker(InfoWindowHost map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }
}
