/* Stand-in for AMap 2D map (com.amap.api.maps2d.model.BitmapDescriptorFactory): makes marker icons. */
package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
