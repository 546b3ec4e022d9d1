/*
 * Stores one map search result in public fields: title, city, address, adcode, city code, a
 * LatLonPoint and a selection flag. The constructor sets all but isSelect, which starts false, and
 * toJson hands the whole object to GsonUtil.toJson2.
 */
package com.alsanix.skymonkey.doctor.bean;

import com.amap.api.services.core.LatLonPoint;
import com.alsanix.skymonkey.doctor.utils.GsonUtil;

public class MapSearchResultEntity {

    public MapSearchResultEntity(String title, String city, String address, String adcode, String cityCode, LatLonPoint point) {

        this.title = title;
        this.title = title;
        this.city = city;
        this.address = address;
        this.adcode = adcode;
        this.point = point;
        this.cityCode = cityCode;
    }


    public String title;//标题
    public String city;//城市
    public String address;//地址
    public String adcode;
    public String cityCode;//城市code
    public LatLonPoint point;
    public boolean isSelect;//是否被选中

    public String toJson() {
        return GsonUtil.toJson2(this);
    }


    @Override
    public String toString() {
        // Labels the title as name= and leaves out isSelect.
        return "MapSearchResultEntity{" +
                "name='" + title + '\'' +
                ", city='" + city + '\'' +
                ", address='" + address + '\'' +
                ", adcode='" + adcode + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", point=" + point +
                '}';
    }
}
