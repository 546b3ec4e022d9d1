/* Stand-in for Tencent VasSonic (com.tencent.sonic.sdk): the source of a session's document; connect()
 * returns 0 on success, then the response stream, code and headers are read. The Intent carries the
 * request's Cookie and User-Agent; SessionConnectionDefaultImpl fetches the URL over HTTP(S). */
package com.tencent.sonic.sdk;

import android.content.Intent;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * SessionConnectionDefaultImpl sends only the Cookie and User-Agent from the Intent and sets no
 * timeouts. It adds none of the Sonic request headers, such as the cached eTag, that the library's
 * default connection sends.
 */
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

    /** Fetches the session's URL over HTTP(S) with the request's Cookie and User-Agent. */
    public static class SessionConnectionDefaultImpl extends SonicSessionConnection {
        private HttpURLConnection connection;

        public SessionConnectionDefaultImpl(SonicSession session, Intent intent) {
            super(session, intent);
        }

        @Override
        protected int internalConnect() {
            try {
                connection = (HttpURLConnection) new URL(session.url).openConnection();
                String cookie = intent.getStringExtra("Cookie");
                if (cookie != null) {
                    connection.setRequestProperty("Cookie", cookie);
                }
                connection.setRequestProperty("User-Agent", intent.getStringExtra("User-Agent"));
                connection.connect();
                return 0;
            } catch (IOException e) {
                return -1;
            }
        }

        @Override
        protected BufferedInputStream internalGetResponseStream() {
            try {
                return new BufferedInputStream(connection.getInputStream());
            } catch (IOException e) {
                return null;
            }
        }

        @Override
        protected String internalGetCustomHeadFieldEtag() {
            return "eTag";
        }

        @Override
        public void disconnect() {
            if (connection != null) {
                connection.disconnect();
            }
        }

        @Override
        public int getResponseCode() {
            try {
                return connection.getResponseCode();
            } catch (IOException e) {
                return -1;
            }
        }

        @Override
        public Map<String, List<String>> getResponseHeaderFields() {
            return connection.getHeaderFields();
        }

        @Override
        public String getResponseHeaderField(String key) {
            return connection.getHeaderField(key);
        }
    }
}
