/* Stand-in for AMap search (com.amap.api.services.help.Tip): a suggested place. */
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

public class Tip {
    private final PoiItem place;

    Tip(PoiItem place) {
        this.place = place;
    }

    public String getName() {
        return place.getTitle();
    }

    public String getPoiID() {
        return place.getPoiId();
    }

    public String getDistrict() {
        return place.getProvinceName() + place.getAdName();
    }

    public String getAddress() {
        return place.getSnippet();
    }

    public String getAdcode() {
        return place.getAdCode();
    }

    public LatLonPoint getPoint() {
        return place.getLatLonPoint();
    }

    @Override
    public String toString() {
        return "name:" + getName() + " district:" + getDistrict() + " adcode:" + getAdcode();
    }
}
