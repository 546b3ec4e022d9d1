/*
 * Gives Glide a cache key that drops the query string from URLs carrying a token parameter, so one
 * image fetched with different tokens shares one cache entry; other URLs keep the default key.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.text.TextUtils;

import com.bumptech.glide.load.model.GlideUrl;

public class QNCacheGlideUrl extends GlideUrl {
	private String url;
	
	public QNCacheGlideUrl(String url) {
		super(url);
		this.url = url;
	}
	@Override
	public String getCacheKey() {
			if (hasToken() && !TextUtils.isEmpty(getUrlWithoutQuery())){
                  return getUrlWithoutQuery();
			}else
				return super.getCacheKey();
	}
	/**
	 * Returns null when the URL has no "?", and getCacheKey then falls back to the default key.
	 */
	private String getUrlWithoutQuery() {
        int i = url.indexOf("?");
        return i != -1 ? url.substring(0, i) : null;
    }
	    public boolean hasToken() {
	        return !TextUtils.isEmpty(url) && (url.contains("&token=") || url.contains("?token="));
	    }

}
