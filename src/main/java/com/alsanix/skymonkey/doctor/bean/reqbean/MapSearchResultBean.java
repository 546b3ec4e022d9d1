/*
 * Holds seven public string fields describing a place, which callers may read or overwrite
 * directly. toJson passes the whole object to GsonUtil.toJson2.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

import com.alsanix.skymonkey.doctor.utils.GsonUtil;

public class MapSearchResultBean {
    public String title;
    public String city;
    public String address;
    public String adcode;
    public String cityCode;
    public String hospitalLon;
    public String hospitalLat;

    /**
     * The parameter order puts hospitalLat before hospitalLon, unlike the field order. Callers
     * must therefore pass latitude sixth and longitude seventh, or the two values end up swapped.
     */
    public MapSearchResultBean(String title, String city, String address, String adcode, String cityCode, String hospitalLat, String hospitalLon) {
        this.title = title;
        this.city = city;
        this.address = address;
        this.adcode = adcode;
        this.cityCode = cityCode;
        this.hospitalLon = hospitalLon;
        this.hospitalLat = hospitalLat;
    }

    /**
     * Returns whatever GsonUtil.toJson2 produces for this object, including any fields changed
     * directly after construction.
     */
    public String toJson() {
        return GsonUtil.toJson2(this);
    }

    @Override
    public String toString() {
        return "MapSearchResultBean{" +
                "title='" + title + '\'' +
                ", city='" + city + '\'' +
                ", address='" + address + '\'' +
                ", adcode='" + adcode + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", hospitalLat='" + hospitalLat + '\'' +
                ", hospitalLon='" + hospitalLon + '\'' +
                '}';
    }
}
