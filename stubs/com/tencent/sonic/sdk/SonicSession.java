/* Stand-in for Tencent VasSonic (com.tencent.sonic.sdk): fetches the document of one URL on the runtime's
 * thread (from the cache interceptor, else from the session connection) and, once its client is ready,
 * loads it into the client's WebView: by URL with the document served through requestResource (local
 * server mode) or as data with the URL as base; without a document the URL is loaded normally. */
package com.tencent.sonic.sdk;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class SonicSession {
    private static final String TAG = "SonicSession";
    final String url;
    private final SonicSessionConfig config;
    private final SonicRuntime runtime;
    private final CountDownLatch dataReady = new CountDownLatch(1);
    private final HashMap<String, String> headers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile String html;
    private volatile boolean clientReady, served;
    private SonicSessionClient client;

    SonicSession(String url, SonicSessionConfig config, SonicRuntime runtime) {
        this.url = url;
        this.config = config;
        this.runtime = runtime;
    }

    public boolean bindClient(SonicSessionClient client) {
        if (this.client != null) {
            return false;
        }
        this.client = client;
        client.bindSession(this);
        return true;
    }

    public SonicSessionClient getSessionClient() {
        return client;
    }

    void start() {
        runtime.postTaskToThread(new Runnable() {
            @Override
            public void run() {
                try {
                    html = loadDocument();
                } catch (Exception e) {
                    runtime.log(TAG, Log.ERROR, "load " + url + " failed: " + e);
                } finally {
                    dataReady.countDown();
                }
            }
        }, 0);
    }

    /**
     * The fetched document and headers are never written to the cache directory, and no template
     * or data diff is made. VasSonic instead stores each response and compares it against later
     * sessions for the same URL.
     */
    private String loadDocument() throws Exception {
        for (SonicCacheInterceptor i = config.cacheInterceptor; i != null; i = i.getNext()) {
            String cached = i.getCacheData(this);
            if (cached != null) {
                return cached;
            }
        }
        if (config.connectionInterceptor == null || !runtime.isNetworkValid()) {
            return null;
        }
        Intent intent = new Intent();
        intent.putExtra("Cookie", runtime.getCookie(url));
        intent.putExtra("User-Agent", runtime.getUserAgent());
        SonicSessionConnection connection = config.connectionInterceptor.getConnection(this, intent);
        if (connection == null) {
            return null;
        }
        try {
            int code = connection.connect();
            if (code != 0 || connection.getResponseCode() != 200 || connection.getResponseStream() == null) {
                notifyError(code != 0 ? code : connection.getResponseCode());
                return null;
            }
            Map<String, List<String>> fields = connection.getResponseHeaderFields();
            if (fields != null) {
                for (Map.Entry<String, List<String>> field : fields.entrySet()) {
                    if (field.getKey() != null && field.getValue() != null && !field.getValue().isEmpty()) {
                        headers.put(field.getKey(), field.getValue().get(0));
                    }
                }
                List<String> cookies = fields.get("Set-Cookie");
                if (cookies != null) {
                    runtime.setCookie(url, cookies);
                }
            }
            String etagKey = connection.getCustomHeadFieldEtagKey();
            String etag = etagKey == null ? null : connection.getResponseHeaderField(etagKey);
            if (etag != null && !etag.isEmpty()) {
                headers.put(etagKey, etag);
            }
            return read(connection.getResponseStream());
        } finally {
            connection.disconnect();
        }
    }

    private void notifyError(final int code) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                runtime.notifyError(client, url, code);
            }
        });
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    void onClientReady() {
        if (clientReady || client == null) {
            return;
        }
        clientReady = true;
        String document = html;
        if (document != null && !config.supportLocalServer) {
            served = true;
            client.loadDataWithBaseUrlAndHeader(url, document, "text/html", "utf-8", url, new HashMap<>(headers));
        } else {
            client.loadUrl(url, null);
        }
    }

    /** In local server mode the first request of the session's URL gets the session's document. */
    Object onClientRequestResource(String requestUrl) {
        if (served || !config.supportLocalServer || !sameUrl(requestUrl)) {
            return null;
        }
        try {
            dataReady.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        String document = html;
        if (document == null) {
            return null;
        }
        served = true;
        return runtime.createWebResourceResponse("text/html", "utf-8",
                new ByteArrayInputStream(document.getBytes(StandardCharsets.UTF_8)), new HashMap<>(headers));
    }

    /** Ends the session: a document still loading is no longer handed to the client. */
    public void destroy() {
        served = true;
        clientReady = true;
    }

    void onClientPageFinished(String finishedUrl) {
        runtime.log(TAG, Log.INFO, "page finished: " + finishedUrl);
    }

    private boolean sameUrl(String other) {
        return other != null && strip(other).equals(strip(url));
    }

    private static String strip(String u) {
        int hash = u.indexOf('#');
        return hash >= 0 ? u.substring(0, hash) : u;
    }
}
