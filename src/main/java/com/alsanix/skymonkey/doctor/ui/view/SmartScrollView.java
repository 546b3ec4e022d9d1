/*
 * Scroll view that tells one listener when the scroll offset arrives at the top or the bottom
 * edge. Each scroll change recomputes both edge states and compares them with the states
 * remembered from the previous change. A callback fires only on the transition into an edge, not
 * on every scroll while there.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports reaching its top or its bottom, once each time the edge is reached.
 */
public class SmartScrollView extends ScrollView {
    private ISmartScrollChangedListener scrollChangedListener;
    /**
     * Starts true so that no top callback fires before the view has first scrolled away from the
     * top.
     */
    private boolean atTop = true;
    private boolean atBottom;

    public interface ISmartScrollChangedListener {
        void onScrollToBottom();

        void onScrollToTop();
    }

    public SmartScrollView(Context context) {
        super(context);
    }

    public SmartScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SmartScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setScanScrollChangedListener(ISmartScrollChangedListener listener) {
        this.scrollChangedListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        boolean top = t <= 0;
        // Bottom is reached when the offset plus the visible height covers the first child's
        // height plus vertical padding. With no child, bottom is never reached.
        boolean bottom = getChildCount() > 0
                && t + getHeight() >= getChildAt(0).getHeight() + getPaddingTop() + getPaddingBottom();
        if (scrollChangedListener != null) {
            if (top && !atTop) {
                scrollChangedListener.onScrollToTop();
            }
            if (bottom && !atBottom) {
                scrollChangedListener.onScrollToBottom();
            }
        }
        // The flags update even with no listener set, so a listener added later is not told about
        // an edge already reached.
        atTop = top;
        atBottom = bottom;
    }
}
