/*
 * Centre-crops the source to the requested size, then rounds its corners through the shared
 * roundCorners helper, which GlideBitmapTransform also uses. The radius is converted from dp to
 * pixels once, at construction.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

/**
 * Glide transformation: centre-crop to the target size, then round all corners by radius dp.
 */
public class GlideTransform extends BitmapTransformation {
    private final float radius;

    public GlideTransform(Context context, int radiusDp) {
        super(context);
        radius = radiusDp * context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        // The pooled bitmap may be null, in which case centerCrop allocates its own. centerCrop
        // can also return the source itself when it already has the requested size.
        Bitmap cropped = TransformationUtils.centerCrop(pool.get(outWidth, outHeight, Bitmap.Config.ARGB_8888),
                toTransform, outWidth, outHeight);
        Bitmap rounded = roundCorners(pool, cropped, radius, 0);
        // The intermediate crop is handed back to the pool, or recycled if the pool refuses it.
        // The source bitmap is never released here.
        if (cropped != toTransform && !pool.put(cropped)) {
            cropped.recycle();
        }
        return rounded;
    }

    /**
     * Copies source into a bitmap of the same size whose corners are cut to radius, inset by
     * margin on every side.
     */
    static Bitmap roundCorners(BitmapPool pool, Bitmap source, float radius, float margin) {
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        // Clearing matters because a pooled bitmap can carry pixels from earlier use.
        result.eraseColor(0);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader maps source pixels one to one, so the margin trims the edges rather than
        // shrinking the picture. With width 100 and margin 6, only x 6 to 94 is drawn with rounded
        // corners, and the border stays transparent.
        new Canvas(result).drawRoundRect(new RectF(margin, margin, width - margin, height - margin),
                radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        return "GlideTransform(radius=" + radius + ")";
    }
}
