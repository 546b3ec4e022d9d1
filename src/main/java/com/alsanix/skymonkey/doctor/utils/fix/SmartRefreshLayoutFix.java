/*
 * The listener is registered first, so later pull gestures reach it too, and it is then called
 * once, synchronously, on the caller's thread.
 */
package com.alsanix.skymonkey.doctor.utils.fix;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * autoRefresh() only reaches the listener once the layout has been drawn, so a refresh asked for
 * from onResume could be lost. This sets the listener and runs it directly.
 */
public class SmartRefreshLayoutFix {

    public static void applyRefreshListener(SmartRefreshLayout refreshLayout, OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
        // The direct call is skipped while a refresh is already running, so the listener is not
        // started a second time.
        if (!refreshLayout.isRefreshing()) {
            listener.onRefresh(refreshLayout);
        }
    }
}
