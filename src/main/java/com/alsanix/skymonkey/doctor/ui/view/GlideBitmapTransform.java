/*
 * Glide transformation that converts its dp radius and margin to pixels once and delegates the
 * drawing to GlideTransform.roundCorners. The output therefore keeps the source bitmap's size and
 * ignores the requested width and height.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide transformation that rounds the corners of the loaded bitmap at its own size, leaving a
 * transparent margin around it.
 */
public class GlideBitmapTransform extends BitmapTransformation {

    /**
     * Which corners are rounded.
     */
    public enum CornerType {
        ALL
    }

    private final float radius;
    private final float margin;
    private final CornerType cornerType;

    /**
     * radius and margin are in dp.
     */
    public GlideBitmapTransform(Context context, int radius, int margin, CornerType cornerType) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        this.radius = radius * density;
        this.margin = margin * density;
        // cornerType only feeds the id string; ALL is its only value.
        this.cornerType = cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return GlideTransform.roundCorners(pool, toTransform, radius, margin);
    }

    @Override
    public String getId() {
        // Glide uses this string to tell transformed results apart, so it includes every setting
        // that changes the output.
        return "GlideBitmapTransform(radius=" + radius + ", margin=" + margin + ", " + cornerType + ")";
    }
}
