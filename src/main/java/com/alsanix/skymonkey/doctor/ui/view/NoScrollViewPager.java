/*
 * ViewPager that can block finger swiping while still letting down and up events through, so
 * children still receive taps. The noScroll flag comes from an XML attribute, defaults to true,
 * and can be changed with setNoScroll.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.alsanix.skymonkey.doctor.R;

public class NoScrollViewPager extends ViewPager {

    private boolean noScroll = true;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A pager built in code with no attributes keeps the true default and does not swipe.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NoScrollViewPager);
            noScroll = ta.getBoolean(0, true);    //从xml读取是否禁止滑动
            ta.recycle();    //注意回收
        }
    }

    public NoScrollViewPager(Context context) {
        this(context, null);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Only move events are filtered; down and up still reach ViewPager, so its touch state
        // stays consistent.
        if (ev.getAction() ==MotionEvent.ACTION_MOVE) {
            return noScroll?false:super.onTouchEvent(ev);
        }

        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // While scrolling is blocked the pager never intercepts a move, which leaves the drag
            // to its children.
            return !noScroll && super.onInterceptTouchEvent(ev);
        }

        return super.onInterceptTouchEvent(ev);

    }
}
