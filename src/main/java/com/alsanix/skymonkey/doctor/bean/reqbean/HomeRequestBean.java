/*
 * Holds a latitude and a longitude as doubles; both default to 0.0 when unset.
 */
package com.alsanix.skymonkey.doctor.bean.reqbean;

public class HomeRequestBean {
    private double lat;
    private double lon;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
