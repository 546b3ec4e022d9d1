package com.alsanix.skymonkey.doctor.cache;

/**
 * Implemented by RealTimeMemoryCache items that choose their sort order.
 */
public interface ICacheInsertSequence {
    /**
     * @return 1 ascending by key, 0 descending by key
     */
    int getSequence();
}
