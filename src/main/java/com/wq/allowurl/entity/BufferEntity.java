/*
 * Holds a caller's data and listener through soft references, so queuing does not keep them alive.
 * notifyListener passes the url on and skips a listener that has been collected.
 */
package com.wq.allowurl.entity;

import com.wq.allowurl.callback.OnAllowUrlSuccessListener;

import java.lang.ref.SoftReference;

public class BufferEntity<T> {

    private SoftReference<T> data = null;

    private SoftReference<OnAllowUrlSuccessListener<T>> listenerRef;

    public BufferEntity(T data, OnAllowUrlSuccessListener<T> listenerRef) {
        this.data = new SoftReference<>(data);
        this.listenerRef = new SoftReference<>(listenerRef);

    }

    public void notifyListener(String url) {
        if (listenerRef != null && listenerRef.get() != null) {
            OnAllowUrlSuccessListener<T> listener = listenerRef.get();
            // If the data has been collected, the listener receives null for it.
            listener.onSuccess(this.data == null ? null : this.data.get(), url);
        }
    }
}
