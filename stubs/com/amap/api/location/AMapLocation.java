/* Stand-in for AMap location (com.amap.api.location.AMapLocation): a location fix with its address. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String province;
    private String city;
    private String district;
    private String street;
    private String streetNum;
    private String cityCode;
    private String adCode;
    private String aoiName;
    private String address;

    AMapLocation(boolean withAddress) {
        super("lbs");
        setLatitude(Double.parseDouble(setting("latitude", "39.9139")));
        setLongitude(Double.parseDouble(setting("longitude", "116.4108")));
        setAccuracy(Float.parseFloat(setting("accuracy", "10")));
        setTime(System.currentTimeMillis());
        if (withAddress) {
            province = setting("province", "北京市");
            city = setting("city", "北京市");
            district = setting("district", "东城区");
            street = setting("street", "王府井大街");
            streetNum = setting("streetNum", "138号");
            cityCode = setting("cityCode", "010");
            adCode = setting("adCode", "110101");
            aoiName = setting("aoiName", "王府井");
            address = setting("address", province.equals(city) ? city + district + street + streetNum
                    : province + city + district + street + streetNum);
        }
    }

    /** The location setting: System property amap.<name>. */
    private static String setting(String name, String defaultValue) {
        return System.getProperty("amap." + name, defaultValue);
    }

    /**
     * Always 0 here, so no fix ever fails. AMap gives a nonzero code, with matching error info,
     * for a failed fix.
     */
    public int getErrorCode() {
        return 0;
    }

    public String getErrorInfo() {
        return "success";
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getStreet() {
        return street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public String getAoiName() {
        return aoiName;
    }

    public String getAddress() {
        return address;
    }
}
