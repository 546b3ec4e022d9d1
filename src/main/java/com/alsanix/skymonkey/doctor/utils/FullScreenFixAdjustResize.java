/*
 * Keeps a full-screen activity's content above the soft keyboard by resizing its root content view
 * to the window's visible height. assistActivity builds an instance that stays reachable only
 * through the global-layout listener registered on the first child of android.R.id.content. On
 * each layout pass the visible display frame is measured. When its height differs from the last
 * pass, the child's layout height is set to it and a relayout is requested.
 */
package com.alsanix.skymonkey.doctor.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * fix activity full screen keyboard overlap  android软件盘弹出的时候遮挡输入框的问题
 */

public class FullScreenFixAdjustResize {

    private View contentView;

    //上次计算得到的可见区域高度
    private int previousHeight;

    private FrameLayout.LayoutParams layoutParams;

    public static void assistActivity(Activity activity) {
        new FullScreenFixAdjustResize(activity);
    }

    private FullScreenFixAdjustResize(Activity activity) {
        initContentView(activity);
    }


    private void initContentView(Activity activity) {
        FrameLayout content = activity
                .findViewById(android.R.id.content);
        // setContentView must already have run, otherwise the content frame has no child here.
        contentView = content.getChildAt(0);

        //修改指定View OnGlobalLayoutListener
        contentView.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        adjustContentHeight();
                    }
                });

        layoutParams = (FrameLayout.LayoutParams) contentView
                .getLayoutParams();

    }

    private void adjustContentHeight() {
        //获取View可见区域得高度
        int currentHeight = computeVisibleHeight();
        //高度不一样
        if (currentHeight != previousHeight) {
            //全屏高度
            int heightTotal = contentView.getRootView().getHeight();
            int heightDiffer = heightTotal - currentHeight;
            //判断键盘是否显示
            if (heightDiffer > heightTotal / 4) {
                layoutParams.height = heightTotal - heightDiffer;
            } else {
                layoutParams.height = currentHeight;
            }
            //修改界面
            contentView.requestLayout();
            previousHeight = currentHeight;
        }
    }

    private int computeVisibleHeight() {
        Rect r = new Rect();
        contentView.getWindowVisibleDisplayFrame(r);
        return r.bottom - r.top;
    }
}
