/* Stand-in for AMap 2D map (com.amap.api.maps2d.SupportMapFragment): a fragment whose view is a plain
   FrameLayout holding the map (AMap). */
package com.amap.api.maps2d;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final AMap map = new AMap();

    public AMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view stays an empty FrameLayout in this stub, unlike AMap, whose fragment view draws
        // the map.
        FrameLayout mapView = new FrameLayout(inflater.getContext());
        map.setMapView(mapView);
        return mapView;
    }

    @Override
    public void onDestroyView() {
        map.setMapView(null);
        super.onDestroyView();
    }
}
