/*
 * Two argument-less callbacks with no result; the implementer decides what refresh and load-more
 * do.
 */
package com.alsanix.skymonkey.doctor.ui.view;

/**
 * Called by HorizontalRefreshLayout when the content is pulled past its start edge (refresh) or
 * its end edge (load more) and released.
 */
public interface RefreshCallBack {
    void onRefresh();

    void onLoadMore();
}
