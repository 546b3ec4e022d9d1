package com.wq.allowurl;

import com.wq.allowurl.base.AbsRuleHandler;
import com.wq.allowurl.callback.NetFrameworkCallBack;
import com.wq.allowurl.callback.OnAllowUrlSuccessListener;
import com.wq.allowurl.entity.BufferEntity;
import com.wq.allowurl.inter.IAllowUrDiskFramework;
import com.wq.allowurl.inter.IAllowUrNetFramework;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Shares one url request among the callers of the same rule key.
 *
 * @param <T> buffer data,you can use for call back
 * @param <P> params data of request,AbsRuleHandler<P>
 */
class GetAllowUrlBuffer<P, T> implements NetFrameworkCallBack {

    private IAllowUrNetFramework<P> netFramework;

    private IAllowUrDiskFramework diskFramework;

    private String allowUrl;

    private AbsRuleHandler<P> handler;

    private boolean requesting;

    /**
     * Entries are held only softly, so a waiting caller can be dropped under memory pressure and
     * never answered.
     */
    private List<SoftReference<BufferEntity<T>>> entries = new ArrayList<>();

    GetAllowUrlBuffer(IAllowUrNetFramework<P> netFramework, IAllowUrDiskFramework diskFramework, AbsRuleHandler<P> handler) {
        this.netFramework = netFramework;
        this.diskFramework = diskFramework;
        this.handler = handler;
    }

    private void addEntry(T data, OnAllowUrlSuccessListener<T> listener) {
        entries.add(new SoftReference(new BufferEntity(data, listener)));
    }

    /**
     * Answers with the stored url, or queues the caller and starts a net request if none is running.
     * @param data params data,you can use for call back,this is data param
     * @param listener  {@link OnAllowUrlSuccessListener}
     */
    void request(T data, OnAllowUrlSuccessListener<T> listener) {

        if (diskFramework != null) {
            // The disk is read only while no url is held. A null read is retried on the next
            // request.
            if (allowUrl == null) {
                allowUrl = diskFramework.read(handler);
                handler.setUrl(allowUrl);
            }
        }
        // Not cacheable means answered at once with the stored url, possibly null, without queuing
        // or going to the net.
        if (!handler.isCacheable()) {
            if(listener!=null)
            listener.onSuccess(data,allowUrl);
            return;
        }

        addEntry(data, listener);
        // Only one net request runs per key. Later callers just queue and are answered when it
        // succeeds.
        if (requesting) return;
        if (netFramework != null) {
            requesting = true;
            netFramework.request(handler, this);
        }
    }

    /**
     * Listeners run before entries are cleared; a null url keeps them queued for the next request.
     * Every result, null included, is then handed to the disk framework.
     */
    @Override
    public void onSuccess(String s) {
        try {
            allowUrl = s;
            handler.setUrl(allowUrl);
            requesting = false;
            if (allowUrl != null) {
                for (SoftReference<BufferEntity<T>> entry : entries) {
                    if (entry.get() != null)
                        entry.get().notifyListener(allowUrl);
                }
                entries.clear();
            }
            if (diskFramework != null) {
                diskFramework.write(handler, allowUrl);
            }
        } catch (Exception e) {
            // Any exception, including one thrown by a listener, resets requesting so the next
            // request can start a new net call.
            e.printStackTrace();
            onFailure();
        }
    }

    /**
     * Queued entries are kept, so the next successful request also answers them.
     */
    @Override
    public void onFailure() {
        requesting = false;
    }

}
