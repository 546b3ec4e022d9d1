/* Stand-in for ChipsLayoutManager (com.beloo.widget.chipslayoutmanager): a RecyclerView layout manager that
 * places items left to right and wraps them into rows (the default row strategy), each item placed in its
 * row by its gravity (resolver first, else the child gravity); the rows scroll vertically when enabled. */
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {
    private int childGravity = Gravity.CENTER_VERTICAL;
    private boolean scrollingEnabled = true;
    private IChildGravityResolver gravityResolver;
    private int scrollOffset, contentHeight;

    private ChipsLayoutManager() {
    }

    public static Builder newBuilder(Context context) {
        return new ChipsLayoutManager().new Builder();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Lays out every item at once and recycles no views that are off screen, unlike the
        // library, which recycles views as it scrolls.
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        int left = getPaddingLeft(), right = getWidth() - getPaddingRight();
        int x = left, rowTop = getPaddingTop(), rowHeight = 0, rowStart = 0;
        View[] views = new View[count];
        int[] xs = new int[count];
        for (int i = 0; i < count; i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int w = getDecoratedMeasuredWidth(view) + margins(view, true);
            int h = getDecoratedMeasuredHeight(view) + margins(view, false);
            if (x + w > right && x > left) { // wrap: place the finished row
                placeRow(views, xs, rowStart, i, rowTop, rowHeight);
                rowTop += rowHeight;
                x = left;
                rowHeight = 0;
                rowStart = i;
            }
            views[i] = view;
            xs[i] = x;
            x += w;
            rowHeight = Math.max(rowHeight, h);
        }
        placeRow(views, xs, rowStart, count, rowTop, rowHeight);
        contentHeight = rowTop + rowHeight + getPaddingBottom();
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - getHeight()));
        offsetChildrenVertical(-scrollOffset);
    }

    private int margins(View view, boolean horizontal) {
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return horizontal ? lp.leftMargin + lp.rightMargin : lp.topMargin + lp.bottomMargin;
    }

    private void placeRow(View[] views, int[] xs, int from, int to, int rowTop, int rowHeight) {
        for (int i = from; i < to; i++) {
            View view = views[i];
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            int w = getDecoratedMeasuredWidth(view), h = getDecoratedMeasuredHeight(view);
            int gravity = gravityResolver != null ? gravityResolver.getItemGravity(i) : childGravity;
            int space = rowHeight - h - lp.topMargin - lp.bottomMargin;
            int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            int top = rowTop + lp.topMargin + (vertical == Gravity.BOTTOM ? space
                    : vertical == Gravity.TOP ? 0 : space / 2);
            int l = xs[i] + lp.leftMargin;
            layoutDecorated(view, l, top, l + w, top + h);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int max = Math.max(0, contentHeight - getHeight());
        int consumed = Math.max(-scrollOffset, Math.min(dy, max - scrollOffset));
        scrollOffset += consumed;
        offsetChildrenVertical(-consumed);
        return consumed;
    }

    public class Builder {
        /** Vertical gravity of every item in its row (Gravity.TOP, CENTER, BOTTOM). */
        public Builder setChildGravity(int gravity) {
            childGravity = gravity;
            return this;
        }

        public Builder setScrollingEnabled(boolean isScrollingEnabled) {
            scrollingEnabled = isScrollingEnabled;
            return this;
        }

        /** Takes priority over setChildGravity. */
        public Builder setGravityResolver(IChildGravityResolver resolver) {
            gravityResolver = resolver;
            return this;
        }

        /** Rows of items (HORIZONTAL = 1) is the layout made here. */
        public Builder setOrientation(int orientation) {
            // Ignores the orientation in this stub, unlike the library, which can also lay items
            // out in columns.
            return this;
        }

        /** Items are packed from the start of each row (STRATEGY_DEFAULT = 1). */
        public Builder setRowStrategy(int rowStrategy) {
            // Ignores the strategy in this stub; the library also has strategies that spread items
            // over the row or centre them in it.
            return this;
        }

        /**
         * Ignored in this stub; in the library it decides whether the row strategy also applies to
         * the last row.
         */
        public Builder withLastRow(boolean withLastRow) {
            return this;
        }

        public ChipsLayoutManager build() {
            return ChipsLayoutManager.this;
        }
    }
}
