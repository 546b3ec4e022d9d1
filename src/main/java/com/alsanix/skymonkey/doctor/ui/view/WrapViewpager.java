/*
 * View pager that sizes its height from the children it currently holds rather than from the
 * height spec its parent gives.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that takes the height of its tallest page instead of filling its parent, so it can
 * sit inside a ScrollView.
 */
public class WrapViewpager extends ViewPager {

    public WrapViewpager(Context context) {
        super(context);
    }

    public WrapViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        // Only pages currently added as child views take part, so the height follows those pages.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An UNSPECIFIED height spec lets each page report its natural height, unconstrained
            // by the parent.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        // With no children, or only zero-height ones, the parent's original height spec is kept.
        if (height > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
