/* Stand-in for AMap 2D map (com.amap.api.maps2d.AMap): a map without tiles that keeps its markers, camera and
   my-location fix; the my-location layer takes fixes from the LocationSource, and info windows are shown in
   the map's plain view (SupportMapFragment). */
package com.amap.api.maps2d;

import android.location.Location;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap implements Marker.InfoWindowHost {
    public static final int MAP_TYPE_NORMAL = 1;

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final List<Marker> markers = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(39.9087, 116.3975), 10);
    private ViewGroup mapView;
    private View infoWindow;
    private InfoWindowAdapter infoWindowAdapter;
    private LocationSource locationSource;
    private OnMyLocationChangeListener myLocationChangeListener;
    private Location myLocation;

    private final LocationSource.OnLocationChangedListener myLocationLayer = location -> {
        myLocation = location;
        if (myLocationChangeListener != null) {
            myLocationChangeListener.onMyLocationChange(location);
        }
    };

    void setMapView(ViewGroup mapView) {
        this.mapView = mapView;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /** Every marker: the plain map shows them all. */
    public List<Marker> getMapScreenMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        markers.clear();
        removeInfoWindow();
    }

    public void animateCamera(CameraUpdate update) {
        // The camera is set at once here, with none of the animated move AMap gives it.
        cameraPosition = update.position;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Location getMyLocation() {
        return myLocation;
    }

    /**
     * The type is ignored here. AMap uses it to switch, for example, between normal and satellite
     * maps.
     */
    public void setMapType(int type) {
    }

    public void setLocationSource(LocationSource source) {
        this.locationSource = source;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (locationSource == null) {
            return;
        }
        if (enabled) {
            locationSource.activate(myLocationLayer);
        } else {
            locationSource.deactivate();
        }
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.myLocationChangeListener = listener;
    }

    /** Markers are not drawn on the plain map, so they are never clicked. */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        this.infoWindowAdapter = adapter;
    }

    @Override
    public void showInfoWindow(Marker marker) {
        removeInfoWindow();
        if (infoWindowAdapter == null || mapView == null) {
            return;
        }
        infoWindow = infoWindowAdapter.getInfoWindow(marker);
        if (infoWindow == null) {
            infoWindow = infoWindowAdapter.getInfoContents(marker);
        }
        if (infoWindow != null) {
            // The window is added to the map view's own layout, not placed above the marker as
            // AMap draws it.
            mapView.addView(infoWindow);
        }
    }

    private void removeInfoWindow() {
        if (infoWindow != null && mapView != null) {
            mapView.removeView(infoWindow);
        }
        infoWindow = null;
    }
}
