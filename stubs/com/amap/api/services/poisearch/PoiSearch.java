/* Stand-in for AMap search (com.amap.api.services.poisearch.PoiSearch): searches the place data (PlaceData) by
   keyword, category, city and bound, a page at a time (page numbers from 0), and reports the page (code 1000)
   on the main thread. */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PoiSearch {
    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        final String keyword;
        final String category;
        final String city;
        int pageSize = 20;
        int pageNum;

        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = Math.max(1, pageSize);
        }

        public void setPageNum(int pageNum) {
            this.pageNum = Math.max(0, pageNum);
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    /** Runs on the main thread after the caller returns, inside the bound set before this call. */
    public void searchPOIAsyn() {
        SearchBound bound = this.bound;
        mainHandler.post(() -> {
            if (listener != null) {
                // This stub runs the search on the main thread and always reports code 1000,
                // AMap's success code, whereas AMap searches off the main thread and reports other
                // codes when a search fails.
                listener.onPoiSearched(search(bound), 1000);
            }
        });
    }

    private PoiResult search(SearchBound bound) {
        List<PoiItem> all = PlaceData.search(query.keyword, query.category, query.city,
                bound == null ? null : bound.center, bound == null ? 0 : bound.radius);
        int from = Math.min(all.size(), query.pageNum * query.pageSize);
        List<PoiItem> page = all.subList(from, Math.min(all.size(), from + query.pageSize));
        int pageCount = (all.size() + query.pageSize - 1) / query.pageSize;
        List<SuggestionCity> suggestions = new ArrayList<>();
        if (all.isEmpty() && query.city != null && !query.city.isEmpty()) {
            Map<String, SuggestionCity> cities = new LinkedHashMap<>();
            for (PoiItem p : PlaceData.search(query.keyword, query.category, null, null, 0)) {
                cities.put(p.getCityName(), new SuggestionCity(p.getCityName(), p.getCityCode(), p.getAdCode()));
            }
            suggestions.addAll(cities.values());
        }
        return new PoiResult(query, page, pageCount, suggestions);
    }
}
