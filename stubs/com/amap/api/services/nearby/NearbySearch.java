/* Stand-in for AMap search (com.amap.api.services.nearby.NearbySearch): nearby-user positions, kept in memory
   (no nearby server): auto upload asks the callback for the position every interval on the main thread. */
package com.amap.api.services.nearby;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NearbySearch {
    private static NearbySearch instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, UploadInfo> uploaded = new ConcurrentHashMap<>();
    private String userID;

    public static synchronized NearbySearch getInstance(Context context) {
        if (instance == null) {
            instance = new NearbySearch();
        }
        return instance;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void startUploadNearbyInfoAuto(final UploadInfoCallback callback, final int intervalMillis) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                UploadInfo info = callback.OnUploadInfoCallback();
                if (info != null && info.getUserID() != null) {
                    // The position is kept only in this process's memory, unlike AMap, which
                    // uploads it to its nearby server.
                    uploaded.put(info.getUserID(), info);
                }
                mainHandler.postDelayed(this, Math.max(7000, intervalMillis));
            }
        });
    }

    /** Removes the position of the user set with setUserID. */
    public void clearUserInfoAsyn() {
        // Runs at once on the calling thread and calls no listener in this stub, unlike AMap,
        // which clears the record on its server.
        if (userID != null) {
            uploaded.remove(userID);
        }
    }
}
