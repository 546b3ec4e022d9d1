/* Stand-in for AMap search (com.amap.api.services.core.PoiItem): a place found by a search. */
package com.amap.api.services.core;

public class PoiItem {
    private final String poiId;
    private final String title;
    private final String typeDes;
    private final String snippet;
    private final String provinceName;
    private final String cityName;
    private final String cityCode;
    private final String adName;
    private final String adCode;
    private final LatLonPoint latLonPoint;

    /**
     * Package-private and taking every field, unlike AMap's PoiItem, whose public constructor
     * takes only id, point, title and snippet, with setters for the rest.
     */
    PoiItem(String poiId, String title, String typeDes, String snippet, String provinceName, String cityName,
            String cityCode, String adName, String adCode, LatLonPoint latLonPoint) {
        this.poiId = poiId;
        this.title = title;
        this.typeDes = typeDes;
        this.snippet = snippet;
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.cityCode = cityCode;
        this.adName = adName;
        this.adCode = adCode;
        this.latLonPoint = latLonPoint;
    }

    public String getPoiId() {
        return poiId;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeDes() {
        return typeDes;
    }

    public String getSnippet() {
        return snippet;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdCode() {
        return adCode;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    @Override
    public String toString() {
        return title;
    }
}
