/*
 * Entry point of the allow-url lookup. A lazily created singleton holds the IO given to setIo,
 * which must run before the first load. load keeps one GetAllowUrlBuffer per handler key in a
 * static map, so callers with the same key share one buffer and its request state.
 */
package com.wq.allowurl;

import android.text.TextUtils;

import com.wq.allowurl.base.AbsRuleHandler;
import com.wq.allowurl.callback.OnAllowUrlSuccessListener;
import com.wq.allowurl.inter.IO;

import java.util.HashMap;
import java.util.Map;

public class AllowUrl {

    private static AllowUrl instance;

    private static Map<String, GetAllowUrlBuffer> buffers;

    private IO io;

    private AllowUrl() {

    }

    public static AllowUrl getInstance() {
        if (instance == null) {
            synchronized (AllowUrl.class) {
                if (instance == null) {
                    instance = new AllowUrl();
                }
            }
        }
        return instance;
    }

    /**
     * get allow url
     * @param handler  {@link AbsRuleHandler}, its key identifies the shared buffer
     * @param data params data,you can use for call back,this is data param
     * @param listener {@link OnAllowUrlSuccessListener}
     */
    public static <T> void load(AbsRuleHandler handler, T data, OnAllowUrlSuccessListener<T> listener) {
        IO io = AllowUrl.getInstance().io;
        if (io == null)
            throw new NullPointerException("please call AllowUrl.create().io() when application init");

        String key = handler.getKey();
        // A null or empty key skips the buffers and answers at once with an empty url.
        if (TextUtils.isEmpty(key)) {
            listener.onSuccess(data, "");
            return;
        }

        if (buffers == null)
            buffers = new HashMap<>();
        // A buffer takes the net and disk frameworks current when it is built, so a later setIo
        // leaves existing buffers unchanged.
        if (buffers.get(key) == null) {
            GetAllowUrlBuffer bf = new GetAllowUrlBuffer(io.getNetFramework(), io.getDiskFramework(), handler);
            buffers.put(key, bf);
        }

        buffers.get(key).request(data, listener);
    }

    public void setIo(IO ioInterface) {
        this.io = ioInterface;
    }

}
