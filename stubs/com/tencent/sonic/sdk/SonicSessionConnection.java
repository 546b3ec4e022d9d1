/* Stand-in for Tencent VasSonic (com.tencent.sonic.sdk): the source of a session's document; connect()
 * returns 0 on success, then the response stream, code and headers are read. The Intent carries the
 * request's Cookie and User-Agent. */
package com.tencent.sonic.sdk;

import android.content.Intent;

import java.io.BufferedInputStream;
import java.util.List;
import java.util.Map;

public abstract class SonicSessionConnection {
    protected final SonicSession session;
    protected final Intent intent;
    protected BufferedInputStream responseStream;

    public SonicSessionConnection(SonicSession session, Intent intent) {
        this.session = session;
        this.intent = intent != null ? intent : new Intent();
    }

    public synchronized int connect() {
        return internalConnect();
    }

    public synchronized BufferedInputStream getResponseStream() {
        if (responseStream == null) {
            responseStream = internalGetResponseStream();
        }
        return responseStream;
    }

    /** Name of the response header that carries the document's eTag. */
    public String getCustomHeadFieldEtagKey() {
        return internalGetCustomHeadFieldEtag();
    }

    protected abstract int internalConnect();

    protected abstract BufferedInputStream internalGetResponseStream();

    protected abstract String internalGetCustomHeadFieldEtag();

    public abstract void disconnect();

    public abstract int getResponseCode();

    public abstract Map<String, List<String>> getResponseHeaderFields();

    public abstract String getResponseHeaderField(String key);
}
