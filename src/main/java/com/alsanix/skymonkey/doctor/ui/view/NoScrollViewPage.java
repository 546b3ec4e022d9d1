/*
 * ViewPager whose finger swiping stays off until setPagingEnabled(true) is called, while page
 * changes made in code still work.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPage extends ViewPager {

    private  boolean pagingEnabled=false;


    public NoScrollViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);

    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (pagingEnabled) {
            return super.onTouchEvent(event);
        }
        // Returning false leaves the gesture unhandled, so it goes back to the parent views.
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (pagingEnabled) {
            return super.onInterceptTouchEvent(event);
        }
        return false;
    }

    public void setPagingEnabled(boolean enabled) {
        this.pagingEnabled = enabled;
    }


}
