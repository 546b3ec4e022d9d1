/*
 * Flow layout for label views with a fixed gap between children and between rows. The row limit
 * comes from lineLimit(), so single-line mode overrides maxLines. onMeasure sizes the content and
 * records how many children fitted. onLayout repeats the same wrapping rule in pixel coordinates
 * and collapses the children that did not fit. Views are supplied as a list through setAllViews,
 * and a change to either limit requests a new layout.
 */
package com.alsanix.skymonkey.doctor.ui.view.autoflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Flow layout for label views: children run left to right with an 8dp gap and wrap into rows,
 * limited to one row in single-line mode or to maxLines rows otherwise. Children beyond the limit
 * are not shown; the last measure pass that had children records in mViewCount how many fitted
 * and in hasMoreData() whether some were left out.
 */
public class AutoFlowLayout extends ViewGroup {
    /**
     * Number of children shown by the last measure pass that had children.
     */
    public int mViewCount;
    private boolean moreData;
    private boolean singleLine;
    private int maxLines;
    /**
     * 8dp in pixels; used both between neighbours in a row and between rows.
     */
    private final int gap;

    public AutoFlowLayout(Context context) {
        this(context, null);
    }

    public AutoFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gap = (int) (8 * context.getResources().getDisplayMetrics().density);
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
        requestLayout();
    }

    /**
     * Row limit outside single-line mode; 0 or less means no limit.
     */
    public void setMaxLines(int maxLines) {
        this.maxLines = maxLines;
        requestLayout();
    }

    public boolean hasMoreData() {
        return moreData;
    }

    /**
     * mViewCount and hasMoreData() keep their old values, because a measure pass with no children
     * leaves them unchanged.
     */
    public void clearViews() {
        removeAllViews();
    }

    /**
     * Shows exactly these views, taking each away from any parent it still has.
     */
    public void setAllViews(List<View> views) {
        removeAllViews();
        for (View view : views) {
            // addView throws IllegalStateException for a view that still has a parent, so the view
            // is detached first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            addView(view);
        }
    }

    private int lineLimit() {
        return singleLine ? 1 : maxLines;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxRowWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : widthSize - getPaddingLeft() - getPaddingRight();
        int limit = lineLimit();
        int rowWidth = 0, rowHeight = 0, usedWidth = 0, totalHeight = 0, rows = 0, shown = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // measureChild takes this layout's padding into account but not child margins; margins
            // play no part in this layout.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            // A child fits when the row, plus one gap, plus the child stays within the row width.
            // With a 300px row, an 8px gap and three 100px children: 100, then 208, then 316 >
            // 300, so the third child wraps.
            if (rowWidth > 0 && rowWidth + gap + childWidth > maxRowWidth) {
                // Each finished row adds its height plus one gap below it.
                totalHeight += rowHeight + gap;
                rows++;
                rowWidth = 0;
                rowHeight = 0;
            }
            // Stops at the first child of the row past the limit; shown then counts only the
            // children placed within the limit.
            if (limit > 0 && rows >= limit) {
                break;
            }
            rowWidth += (rowWidth > 0 ? gap : 0) + childWidth;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
            usedWidth = Math.max(usedWidth, rowWidth);
            shown++;
        }
        if (getChildCount() > 0) {
            mViewCount = shown;
            moreData = shown < getChildCount();
        }
        // At the limit, the gap below the last shown row is not needed and is taken back off.
        // Otherwise the unfinished last row is added. Example: limit 1 and 20px rows give 20 + 8 =
        // 28 at the wrap, then 28 - 8 = 20.
        totalHeight = rows >= limit && limit > 0 ? totalHeight - gap : totalHeight + rowHeight;
        int width = widthMode == MeasureSpec.EXACTLY ? widthSize
                : usedWidth + getPaddingLeft() + getPaddingRight();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec),
                resolveSize(Math.max(totalHeight, 0) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int limit = lineLimit();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0, rows = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int childWidth = child.getMeasuredWidth();
            // x already includes the gap after the previous child, so this matches onMeasure's
            // rowWidth + gap + childWidth test.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + gap;
                rowHeight = 0;
                rows++;
            }
            if (limit > 0 && rows >= limit) {
                // Children past the limit get empty bounds, so they take no space and draw
                // nothing.
                child.layout(0, 0, 0, 0);
                continue;
            }
            child.layout(x, y, x + childWidth, y + child.getMeasuredHeight());
            x += childWidth + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
