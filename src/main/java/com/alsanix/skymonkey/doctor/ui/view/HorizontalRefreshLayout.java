/*
 * Frame layout that turns horizontal over-scroll of its content into refresh and load-more
 * gestures. onInterceptTouchEvent claims a drag once it is mostly horizontal and the content
 * cannot scroll any further toward that edge. onTouchEvent then moves the content by half the
 * finger travel and reports the pull to that edge's header. A release past one header width calls
 * beginRefresh, which parks the content one header width in and calls the callback; the refreshing
 * flag then blocks further drags until onRefreshComplete slides the content back.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.alsanix.skymonkey.doctor.ui.view.refreshhead.MaterialRefreshHeader;

/**
 * Holds one horizontally scrolling content view (e.g. a ViewPager). Pulling the content past its
 * start edge and releasing beyond the header width refreshes; past its end edge, loads more. The
 * header stays visible until onRefreshComplete().
 */
public class HorizontalRefreshLayout extends FrameLayout {
    public static final int START = 0;
    public static final int END = 1;
    /**
     * setRefreshMode value for both edges; START or END allows that edge only.
     */
    public static final int MODE_BOTH = 2;

    /**
     * Indexed by START and END; an edge with no header can never be pulled.
     */
    private final MaterialRefreshHeader[] headers = new MaterialRefreshHeader[2];
    private final View[] headerViews = new View[2];
    private final int headerSize;
    private final int touchSlop;
    private RefreshCallBack callback;
    private int refreshMode = MODE_BOTH;
    private boolean refreshing;
    private float downX, downY;
    /**
     * Edge of the drag in progress, or -1 when there is none. The intercept step sets it and
     * onTouchEvent reads it.
     */
    private int dragEdge = -1;

    public HorizontalRefreshLayout(Context context) {
        this(context, null);
    }

    public HorizontalRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerSize = (int) (56 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setRefreshMode(int mode) {
        this.refreshMode = mode;
    }

    public void setRefreshCallback(RefreshCallBack callback) {
        this.callback = callback;
    }

    /**
     * Installs header for the START or END edge.
     */
    public void setRefreshHeader(MaterialRefreshHeader header, int edge) {
        // Replacing a header removes the old view first, so each edge holds at most one. edge must
        // be START or END.
        if (headerViews[edge] != null) {
            removeView(headerViews[edge]);
        }
        headers[edge] = header;
        headerViews[edge] = header.getView(this);
        LayoutParams params = new LayoutParams(headerSize, LayoutParams.MATCH_PARENT,
                (edge == START ? Gravity.START : Gravity.END) | Gravity.CENTER_VERTICAL);
        // Index 0 keeps the headers below the content, which is drawn on top and slides aside to
        // reveal them. getContentView relies on the content not being a header view.
        addView(headerViews[edge], 0, params);
    }

    /**
     * Shows the start header (start true) or the end header spinning and calls the callback.
     */
    public void startAutoRefresh(boolean start) {
        int edge = start ? START : END;
        // Ignored while a refresh is running or when that edge has no header; refreshMode is not
        // consulted here.
        if (headers[edge] != null && !refreshing) {
            beginRefresh(edge);
        }
    }

    /**
     * Also called after a short or cancelled drag, so it resets both headers, not only the one
     * that refreshed.
     */
    public void onRefreshComplete() {
        refreshing = false;
        View content = getContentView();
        if (content != null) {
            content.animate().translationX(0).setDuration(200).start();
        }
        for (MaterialRefreshHeader header : headers) {
            if (header != null) {
                header.onComplete();
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While refreshing, no new drag can start until onRefreshComplete runs.
        if (!isEnabled() || refreshing || getContentView() == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // A new gesture starts with no edge claimed.
                dragEdge = -1;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // The move must exceed the touch slop and be more horizontal than vertical, so
                // vertical scrolling passes through to the content.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    View content = getContentView();
                    // A rightward drag (dx > 0) pulls the start edge only when the content is
                    // already at its start; a leftward drag pulls the end edge only when the
                    // content is at its end.
                    if (dx > 0 && canPull(START) && !content.canScrollHorizontally(-1)) {
                        dragEdge = START;
                    } else if (dx < 0 && canPull(END) && !content.canScrollHorizontally(1)) {
                        dragEdge = END;
                    }
                }
                break;
            default:
                break;
        }
        return dragEdge != -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragEdge == -1) {
            return super.onTouchEvent(ev);
        }
        View content = getContentView();
        // The content moves half as far as the finger, capped at two header widths. With a 56dp
        // header at density 3 (168px), a 400px finger drag gives an offset of 200, under the 336
        // cap, and onDrag receives about 1.19.
        float dx = (ev.getX() - downX) / 2;
        float offset = dragEdge == START ? Math.max(0, Math.min(dx, headerSize * 2))
                : Math.min(0, Math.max(dx, -headerSize * 2));
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(offset);
                headers[dragEdge].onDrag(Math.abs(offset) / headerSize);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int edge = dragEdge;
                dragEdge = -1;
                // A refresh needs an ACTION_UP at least one header width out. A cancel always
                // springs back, whatever the offset.
                if (Math.abs(offset) >= headerSize && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                    beginRefresh(edge);
                } else {
                    onRefreshComplete();
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * The edge must have a header, and refreshMode must be MODE_BOTH or equal to that edge.
     */
    private boolean canPull(int edge) {
        return headers[edge] != null && (refreshMode == MODE_BOTH || refreshMode == edge);
    }

    /**
     * refreshing is set before the callback runs, so a callback that finishes at once through
     * onRefreshComplete leaves the layout idle.
     */
    private void beginRefresh(int edge) {
        refreshing = true;
        View content = getContentView();
        if (content != null) {
            content.animate().translationX(edge == START ? headerSize : -headerSize).setDuration(200).start();
        }
        headers[edge].onRefreshing();
        if (callback != null) {
            if (edge == START) {
                callback.onRefresh();
            } else {
                callback.onLoadMore();
            }
        }
    }

    private View getContentView() {
        // Scans from the top-most child down and returns the first child that is not a header, or
        // null when only headers are present.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (child != headerViews[START] && child != headerViews[END]) {
                return child;
            }
        }
        return null;
    }
}
