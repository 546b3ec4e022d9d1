/*
 * Base rule handler holding request data of type P and the url last set. Subclasses supply
 * isCacheable and getKey, which pick the buffer and the request path.
 */
package com.wq.allowurl.base;

import com.wq.allowurl.inter.IRuleHandle;

public abstract class AbsRuleHandler<P> implements IRuleHandle {

    private P data;
    private String url;

    public AbsRuleHandler(P data) {
        this.data = data;
    }

    public void setData(P data) {
        this.data = data;
    }

    public P getData() {
        return data;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return this.url;
    }
}
