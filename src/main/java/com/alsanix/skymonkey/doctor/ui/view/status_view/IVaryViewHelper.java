/*
 * Contract for swapping which view fills a container slot: implementations inflate layouts, show a
 * given view in place of the current one, and bring back the original.
 */
package com.alsanix.skymonkey.doctor.ui.view.status_view;

import android.content.Context;
import android.view.View;

public interface IVaryViewHelper {
    Context getContext();
    View getView();
    /**
     * 显示出新的View，隐藏旧View
     */
    void showView(View view);

    /**
     * 获取原始View
     */
    View getCurrentView();

    /**
     * 加载布局
     */
    View inflate2(int layoutId);

    /**
     * 显示原View
     */
    void showOriginal();

    /**
     * 显示指定的layout
     *
     * @param layoutId layoutId to show
     */
    void showLayout(int layoutId);
}
