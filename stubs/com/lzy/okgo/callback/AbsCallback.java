/* Stand-in for OkGo 2.x (com.lzy.okgo): a request callback; convertSuccess turns the response into T on
 * the network thread, the other methods run on the main thread. */
package com.lzy.okgo.callback;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {
    public abstract T convertSuccess(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** response is null when no response arrived (network error); else it is the non-2xx response, body readable. */
    public void onError(Call call, Response response, Exception e) {
        Log.w("OkGo", "request failed: " + (call != null ? call.request().url() : "") + " " + e);
    }

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }
}
