package com.alsanix.skymonkey.doctor.ui.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.alsanix.skymonkey.doctor.R;

/**
 * A load-more footer for the BaseRecyclerViewAdapterHelper adapter. Each id below must exist in
 * my_view_load_more, because the base class looks them up there.
 */
public class MyLoadMoreView extends LoadMoreView {
    @Override
    public int getLayoutId() {
        return R.layout.my_view_load_more;
    }

    /**
     * The id value of the view of loading status
     */
    @Override
    protected int getLoadingViewId() {
        return R.id.load_more_loading_view;
    }

    /**
     * The id value of the view which is showed when loading failed
     */
    @Override
    protected int getLoadFailViewId() {
        return R.id.load_more_load_fail_view;
    }

    /**
     * The id value of the view which is showed when loading completed
     */
    @Override
    protected int getLoadEndViewId() {
        return R.id.load_more_load_end_view;
    }
}
