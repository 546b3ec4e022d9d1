/* Stand-in for UTDID (com.ta.utdid2.aid.AidManager): the app-specific device id (AID) of an app name, token and
   utdid; with no AID server it is derived from them and kept in the app's SharedPreferences. */
package com.ta.utdid2.aid;

import android.content.Context;
import android.content.SharedPreferences;

import com.ut.device.AidCallback;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class AidManager {
    private static final int EVENT_REQUEST_SUCCESS = 1001;
    private static final int EVENT_REQUEST_FAILED = 1002;
    private static AidManager instance;

    private final SharedPreferences prefs;

    private AidManager(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("utdid_aid", Context.MODE_PRIVATE);
    }

    public static synchronized AidManager getInstance(Context context) {
        if (instance == null) {
            instance = new AidManager(context);
        }
        return instance;
    }

    /** "" when the app name or token is missing. */
    public synchronized String getValue(String appName, String token, String utdid) {
        if (appName == null || appName.isEmpty() || token == null || token.isEmpty()) {
            return "";
        }
        String key = appName + "|" + token;
        String aid = prefs.getString(key, null);
        if (aid == null) {
            aid = UUID.nameUUIDFromBytes((key + "|" + utdid).getBytes(StandardCharsets.UTF_8)).toString();
            prefs.edit().putString(key, aid).apply();
        }
        return aid;
    }

    /**
     * The callback runs on the calling thread before requestAid returns, whereas UTDID asks its
     * server for the AID and answers later.
     */
    public void requestAid(String appName, String token, String utdid, AidCallback callback) {
        String aid = getValue(appName, token, utdid);
        callback.onAidEventChanged(aid.isEmpty() ? EVENT_REQUEST_FAILED : EVENT_REQUEST_SUCCESS, aid);
    }
}
