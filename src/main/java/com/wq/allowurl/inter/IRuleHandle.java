package com.wq.allowurl.inter;

/**
 * Handlers sharing a key share one buffer and its first handler.
 */
public interface IRuleHandle {
    /**
     * true to request the url through the net framework, false to answer with the stored url
     */
    boolean isCacheable();

    /**
     * the key is the unique identification
     */
    String getKey();

    void setUrl(String url);

    String getUrl();

}
