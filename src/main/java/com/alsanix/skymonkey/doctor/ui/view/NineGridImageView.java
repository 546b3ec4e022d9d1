/*
 * Lays out up to nine images in a grid sized from the available width. setImagesData trims the
 * list, picks the column count and attaches image views from a reusable cache, asking the adapter
 * to create any missing views and load each item. onMeasure derives one square cell size and the
 * row count from the child count, and onLayout places the children row by row using that cell size
 * and the gap.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alsanix.skymonkey.doctor.adapter.NineGridImageViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows up to 9 images in a grid with a 3dp gap: one image as a larger square, 2 or 4 images in
 * two columns, any other count in three columns. The adapter creates the image views and loads
 * each item into its view.
 */
public class NineGridImageView<T> extends ViewGroup {
    private static final int MAX_COUNT = 9;
    private final int gap;
    /**
     * Views created by the adapter are kept across calls and reused, so a later, longer list only
     * creates the extra ones.
     */
    private final List<ImageView> imageViews = new ArrayList<>();
    private NineGridImageViewAdapter<T> adapter;
    private List<T> images = new ArrayList<>();
    /**
     * Set by setImagesData and read by onMeasure and onLayout.
     */
    private int columns = 1;
    private int cellSize;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NineGridImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        gap = (int) (3 * context.getResources().getDisplayMetrics().density);
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        this.adapter = adapter;
    }

    /**
     * Items after the ninth are ignored. Set the adapter first.
     */
    public void setImagesData(List<T> data) {
        // The list is copied, so later changes to the caller's list do not affect the grid; null
        // gives an empty grid.
        images = data == null ? new ArrayList<T>() : new ArrayList<>(data.subList(0, Math.min(data.size(), MAX_COUNT)));
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = images.size();
        // 2 and 4 images give 2 columns; 3 and 5 to 9 images give 3; 0 images give 3 with no
        // children.
        columns = count == 1 ? 1 : (count == 2 || count == 4) ? 2 : 3;
        for (int i = 0; i < count; i++) {
            if (i >= imageViews.size()) {
                imageViews.add(adapter.createImageView(getContext()));
            }
            ImageView imageView = imageViews.get(i);
            addView(imageView, generateDefaultLayoutParams());
            adapter.loadImage(getContext(), imageView, images.get(i));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), getPaddingTop() + getPaddingBottom());
            return;
        }
        // With width 300px and gap 9px, one image gets (300-9)*2/3 = 194px, and any other count
        // gets (300-18)/3 = 94px. That holds in two-column mode too, so that grid leaves the third
        // column's space empty. Math.max keeps the cell at zero when padding or an unspecified
        // width leaves less than the gaps.
        cellSize = Math.max(0, count == 1 ? (width - gap) * 2 / 3 : (width - 2 * gap) / 3);
        // Ceiling division: 5 images in 3 columns give 2 rows.
        int rows = (count + columns - 1) / columns;
        int cellSpec = MeasureSpec.makeMeasureSpec(cellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        int height = rows * cellSize + (rows - 1) * gap + getPaddingTop() + getPaddingBottom();
        // The width always takes the spec's size, while the height honours the parent's limit
        // through resolveSize.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % columns) * (cellSize + gap);
            int top = getPaddingTop() + (i / columns) * (cellSize + gap);
            getChildAt(i).layout(left, top, left + cellSize, top + cellSize);
        }
    }
}
