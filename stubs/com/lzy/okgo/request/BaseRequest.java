/* Stand-in for OkGo 2.x (com.lzy.okgo): the request being built (url, tag, headers); execute() sends it
 * with OkHttp and calls the callback on the main thread: onSuccess for a 2xx response, onError with the
 * (buffered) response for any other status, onError with a null response when the call failed. */
package com.lzy.okgo.request;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Unlike OkGo 2.x, this stub carries no params, cache mode or retry count; only url, tag and
 * headers reach the request.
 */
@SuppressWarnings("unchecked")
public abstract class BaseRequest<R extends BaseRequest> {
    private String url;
    private Object tag;
    private final Map<String, String> headers = new LinkedHashMap<>();

    protected BaseRequest(String url) {
        this.url = url;
    }

    public R tag(Object tag) {
        this.tag = tag;
        return (R) this;
    }

    public R url(String url) {
        this.url = url;
        return (R) this;
    }

    public R headers(String key, String value) {
        headers.put(key, value);
        return (R) this;
    }

    public String getUrl() {
        return url;
    }

    /** Sets the HTTP method and body. */
    protected abstract Request.Builder method(Request.Builder builder);

    public <T> void execute(final AbsCallback<T> callback) {
        Request.Builder builder = new Request.Builder().url(url).tag(tag);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        OkGo.getInstance().getOkHttpClient().newCall(method(builder).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // OkGo 2.x reports only 404 and 5xx statuses as errors and passes other responses
                // on to convertSuccess; this stub sends every non-2xx response to onError, with
                // the body buffered so it can still be read there.
                if (!response.isSuccessful()) {
                    try {
                        MediaType type = response.body().contentType();
                        byte[] bytes = response.body().bytes();
                        response = response.newBuilder().body(ResponseBody.create(type, bytes)).build();
                    } catch (IOException e) {
                        deliverError(callback, call, null, e);
                        return;
                    }
                    deliverError(callback, call, response, new IllegalStateException("HTTP " + response.code() + " " + response.message()));
                    return;
                }
                try {
                    final T data = callback.convertSuccess(response);
                    final Call c = call;
                    final Response r = response;
                    OkGo.getInstance().getDelivery().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!c.isCanceled()) {
                                callback.onSuccess(data, c, r);
                            }
                        }
                    });
                } catch (Exception e) {
                    deliverError(callback, call, response, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliverError(final AbsCallback<?> callback, final Call call, final Response response, final Exception e) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    callback.onError(call, response, e);
                }
            }
        });
    }
}
