/* Stand-in for Tencent VasSonic (com.tencent.sonic.sdk): supplies a cached document for a session; null
 * asks the next interceptor in the chain. */
package com.tencent.sonic.sdk;

public abstract class SonicCacheInterceptor {
    private final SonicCacheInterceptor nextInterceptor;

    public SonicCacheInterceptor(SonicCacheInterceptor next) {
        nextInterceptor = next;
    }

    public SonicCacheInterceptor getNext() {
        return nextInterceptor;
    }

    public abstract String getCacheData(SonicSession session);
}
