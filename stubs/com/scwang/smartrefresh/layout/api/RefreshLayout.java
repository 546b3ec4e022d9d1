/* Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout): the layout as its listeners see it. */
package com.scwang.smartrefresh.layout.api;

/**
 * Only this method is declared here; the library's RefreshLayout also declares finishRefresh,
 * finishLoadmore, autoRefresh and many setters.
 */
public interface RefreshLayout {
    /** true: every page is loaded, load-more is no longer offered. */
    RefreshLayout setLoadmoreFinished(boolean finished);
}
