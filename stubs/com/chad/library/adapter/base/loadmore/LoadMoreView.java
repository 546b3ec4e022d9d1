/* Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library): a load-more footer described by a
 * layout and the ids of its loading / failed / end views. */
package com.chad.library.adapter.base.loadmore;

public abstract class LoadMoreView {
    public abstract int getLayoutId();

    protected abstract int getLoadingViewId();

    protected abstract int getLoadFailViewId();

    protected abstract int getLoadEndViewId();
}
