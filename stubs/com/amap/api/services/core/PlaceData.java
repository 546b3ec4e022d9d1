/* Stand-in for AMap search (com.amap.api.services): the places that POI search and input tips search, read from
   the class-path file /com/amap/api/services/places.json (id, name, type, address, province, city, cityCode,
   district, adCode, lat, lng). */
package com.amap.api.services.core;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PlaceData {
    private static List<PoiItem> places;

    private PlaceData() {
    }

    private static synchronized List<PoiItem> places() {
        if (places == null) {
            List<PoiItem> loaded = new ArrayList<>();
            try (InputStream in = PlaceData.class.getResourceAsStream("/com/amap/api/services/places.json")) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                JSONArray array = new JSONArray(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
                for (int i = 0; i < array.length(); i++) {
                    JSONObject p = array.getJSONObject(i);
                    loaded.add(new PoiItem(p.getString("id"), p.getString("name"), p.getString("type"),
                            p.getString("address"), p.getString("province"), p.getString("city"),
                            p.getString("cityCode"), p.getString("district"), p.getString("adCode"),
                            new LatLonPoint(p.getDouble("lat"), p.getDouble("lng"))));
                }
            } catch (Exception e) {
                throw new IllegalStateException("places.json is missing from the class path or unreadable", e);
            }
            places = Collections.unmodifiableList(loaded);
        }
        return places;
    }

    private static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty();
    }

    /**
     * Places matching the keyword (in name, type, address, city or district), the category (in the type), the
     * city (name, city code, adcode, or a name that begins with the city's) and, with a center, within radius metres of it, nearest first.
     */
    public static List<PoiItem> search(String keyword, String category, String city, LatLonPoint center, int radius) {
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem p : places()) {
            boolean keywordMatches = isEmpty(keyword) || p.getTitle().contains(keyword) || p.getTypeDes().contains(keyword)
                    || p.getSnippet().contains(keyword) || p.getCityName().contains(keyword) || keyword.contains(p.getCityName())
                    || p.getAdName().contains(keyword);
            boolean categoryMatches = isEmpty(category) || p.getTypeDes().contains(category);
            boolean cityMatches = isEmpty(city) || city.equals(p.getCityName()) || city.equals(p.getCityCode())
                    || city.equals(p.getAdCode()) || p.getCityName().startsWith(city) || city.startsWith(p.getCityName());
            boolean inBound = center == null || center.distanceTo(p.getLatLonPoint()) <= radius;
            if (keywordMatches && categoryMatches && cityMatches && inBound) {
                found.add(p);
            }
        }
        if (center != null) {
            found.sort((a, b) -> Double.compare(center.distanceTo(a.getLatLonPoint()), center.distanceTo(b.getLatLonPoint())));
        }
        return found;
    }
}
