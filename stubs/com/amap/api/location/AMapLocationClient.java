/* Stand-in for AMap location (com.amap.api.location.AMapLocationClient): startLocation reports the location of
   the setting (System properties amap.latitude, amap.longitude, amap.city, amap.district, amap.address ...;
   plain defaults) on the main thread, once or every interval as the option asks, until stopLocation. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(option.needAddress));
            }
            if (!option.onceLocation) {
                mainHandler.postDelayed(this, option.interval);
            }
        }
    };

    /**
     * The context is ignored here. AMap's client needs it to reach the device's location services.
     */
    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        mainHandler.removeCallbacks(locate);
        mainHandler.post(locate);
    }

    public void stopLocation() {
        mainHandler.removeCallbacks(locate);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
