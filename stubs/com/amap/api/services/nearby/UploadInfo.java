/* Stand-in for AMap search (com.amap.api.services.nearby.UploadInfo): a user's position for nearby search. */
package com.amap.api.services.nearby;

import com.amap.api.services.core.LatLonPoint;

public class UploadInfo {
    private int coordType;
    private LatLonPoint point;
    private String userID;

    public void setCoordType(int coordType) {
        this.coordType = coordType;
    }

    public int getCoordType() {
        return coordType;
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public void setPoint(LatLonPoint point) {
        this.point = point;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
