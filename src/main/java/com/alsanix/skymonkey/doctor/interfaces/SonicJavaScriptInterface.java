/*
 * Builds the JSON that a page reads through getPerformance: the load start time that was stored in
 * the activity's intent under PARAM_LOAD_URL_TIME, and whether a session client was supplied. The
 * intent and client are fixed at construction, so the answer reflects whatever the intent holds
 * when the page asks.
 */
package com.alsanix.skymonkey.doctor.interfaces;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.alsanix.skymonkey.doctor.ui.SonicSessionClientImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "sonic" object of WebViewActivity's pages: gives the page the load timing the activity
 * stored in its intent.
 */
public class SonicJavaScriptInterface {
    public static final String PARAM_LOAD_URL_TIME = "loadUrlTime";

    private final SonicSessionClientImpl sessionClient;
    private final Intent intent;

    public SonicJavaScriptInterface(SonicSessionClientImpl sessionClient, Intent intent) {
        this.sessionClient = sessionClient;
        this.intent = intent;
    }

    /**
     * JSON with the time the url load started (ms) and whether a Sonic session serves the page.
     */
    @JavascriptInterface
    public String getPerformance() {
        JSONObject result = new JSONObject();
        try {
            // When the extra was never put, getLongExtra yields -1, so the page can tell "unknown"
            // from a real time.
            result.put(PARAM_LOAD_URL_TIME, intent.getLongExtra(PARAM_LOAD_URL_TIME, -1));
            // True only when the constructor got a non-null client; the client itself is never
            // called here.
            result.put("sonic", sessionClient != null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result.toString();
    }
}
