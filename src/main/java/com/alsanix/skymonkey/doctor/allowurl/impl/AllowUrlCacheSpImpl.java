/*
 * Stores one URL string per rule key in the app's private SharedPreferences file "qn_urls",
 * serving as the disk layer for the allow-URL handlers. The key comes from handler.getKey(), so
 * write and read meet on the same entry only when the handler gives the same key.
 */
package com.alsanix.skymonkey.doctor.allowurl.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.wq.allowurl.base.AbsRuleHandler;
import com.wq.allowurl.inter.IAllowUrDiskFramework;

public class AllowUrlCacheSpImpl implements IAllowUrDiskFramework {
    private static final String PREF_NAME = "qn_urls";
    private final SharedPreferences prefs;
    private final SharedPreferences.Editor editor;
    /**
     * Built on the first getInstance call. The constructor stays public, so other callers can
     * still create separate instances over the same file.
     */
    private static AllowUrlCacheSpImpl instance;

    public static AllowUrlCacheSpImpl getInstance(Context context){
        if(instance == null)
            instance = new AllowUrlCacheSpImpl(context);
        return instance;
    }

    public AllowUrlCacheSpImpl(Context context) {
        if (context == null) {throw new NullPointerException("context can't null !!");}
        // Uses the application context, so the preferences do not hold on to an Activity. Every
        // instance that opens "qn_urls" sees the same data.
        prefs = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    @Override
    public void write( AbsRuleHandler handler, String cacheUrl) {
        // apply() updates the in-memory map at once and writes to disk in the background, so a
        // read right after this one sees the value.
        editor.putString(handler.getKey(), cacheUrl).apply();
    }

    @Override
    public String read( AbsRuleHandler handler) {
        // Returns null when nothing is stored under the key.
        return prefs.getString(handler.getKey(), null);
    }
}
