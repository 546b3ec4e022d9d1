/* Stand-in for AMap search (com.amap.api.services.help.Inputtips): suggests places of the place data for the
   typed keyword, reported (code 1000) on the main thread. */
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {
    private static final int MAX_TIPS = 10;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tipList, int rCode);
    }

    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final List<Tip> tips = new ArrayList<>();
        // Searches the local place data at once on the calling thread and always reports 1000,
        // unlike AMap, which sends the query to its online service and can report error codes.
        for (PoiItem place : PlaceData.search(query.keyword, null, query.city, null, 0)) {
            if (tips.size() < MAX_TIPS) {
                tips.add(new Tip(place));
            }
        }
        final InputtipsListener target = listener;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(() -> target.onGetInputtips(tips, 1000));
        }
    }
}
