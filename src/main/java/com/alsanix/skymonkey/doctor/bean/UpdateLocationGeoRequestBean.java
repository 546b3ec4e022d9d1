/*
 * Builds a location report once through the constructor; the fields have no accessors, and only
 * toString exposes them.
 */
package com.alsanix.skymonkey.doctor.bean;

import java.util.List;

/**
 * 上报医生位置：coordinates 为 [经度, 纬度]
 */
public class UpdateLocationGeoRequestBean {
    private int uid;
    private int userType;
    private int state;
    private List<Double> coordinates;

    public UpdateLocationGeoRequestBean(int uid, int userType, int state, List<Double> coordinates) {
        this.uid = uid;
        this.userType = userType;
        this.state = state;
        this.coordinates = coordinates;
    }

    @Override
    public String toString() {
        // Builds a one-line form when coordinates is an ArrayList: uid 7, userType 1, state 0 and
        // coordinates 116.4, 39.9 give UpdateLocationGeoRequestBean{uid=7, userType=1, state=0,
        // coordinates=[116.4, 39.9]}. A null list prints as null.
        return "UpdateLocationGeoRequestBean{" +
                "uid=" + uid +
                ", userType=" + userType +
                ", state=" + state +
                ", coordinates=" + coordinates +
                '}';
    }
}
