/*
 * ViewPager with a scrollable flag that stays false unless it is passed to the constructor taking
 * a boolean or set through setScroll. While the flag is false, the pager neither intercepts nor
 * handles swipes but still reports the touches as consumed.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoViewPager extends ViewPager{

    private boolean scrollable;

    public boolean isScrollable() {
        return scrollable;
    }

    public NoViewPager(Context context) {
        this(context,null);
    }

    public NoViewPager(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public NoViewPager(Context context, boolean scrollable) {
        super(context);
        this.scrollable = scrollable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onTouchEvent(ev);
        }
        // Returning true swallows touches that reach the pager itself, so they do not fall through
        // to views behind it.
        return true;
    }

    public void setScroll(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
